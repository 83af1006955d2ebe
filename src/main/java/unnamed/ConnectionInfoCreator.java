/*
 * Rebuilds a zzb from a Parcel by walking field headers up to the end position returned by
 * SafeParcelReader.O. Field 1 is kept as a Bundle and field 2 as a Feature array, and both are
 * passed to the zzb constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzb;

public final class ConnectionInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        Bundle bundle = null;
        Feature[] features = null;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            // Any other field id goes to the default branch. A field that never appears leaves its
            // value null, and a repeated id keeps the last value read.
            switch(SafeParcelReader.w(header)) {
                case 1: {
                    bundle = SafeParcelReader.f(parcel, header);
                    break;
                }

                case 2: {
                    features = SafeParcelReader.t(parcel, header, Feature.CREATOR);
                    break;
                }

                default: {
                    SafeParcelReader.N(parcel, header);
                }
            }
        }

        SafeParcelReader.v(parcel, end);
        return new zzb(bundle, features);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array of zzb, the same type createFromParcel returns.
        return new zzb[size];
    }
}
