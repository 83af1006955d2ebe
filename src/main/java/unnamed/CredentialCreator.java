/*
 * Rebuilds a zzbe from a safe-parcel encoded Parcel. It reads field headers until the object's
 * declared end, keeps the Credential found under field id 1, and skips every other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.auth.zzbe;

public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if field 1 is absent; a repeated field 1 overwrites the earlier value.
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int item = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(item) != 1) {
                SafeParcelReader.skipUnknownField(parcel, item);
            } else {
                credential = SafeParcelReader.createParcelable(parcel, item, Credential.CREATOR);
            }
        }
        // Throws if reading did not stop exactly at the declared end, so a malformed parcel fails
        // instead of leaving the position misaligned.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbe(credential);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbe[i];
    }
}
