/*
 * Declares what a serializable message provides: its encoded size, writing to a zzbn output, new
 * or copied builders, and a zzbb form.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.zzbb;
import com.google.android.gms.internal.clearcut.zzbn;

import java.io.IOException;

public interface ProtoMessage3 extends ProtoMessageBase {

    int getSerializedSize();

    void writeTo(zzbn output) throws IOException;

    ProtoBuilder newBuilder();

    ProtoBuilder toBuilder();

    zzbb toByteString();

}
