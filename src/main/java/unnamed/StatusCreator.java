/*
 * Parcelable creator that rebuilds a zzad holding one Status. It walks entries until dataPosition
 * reaches the position O returns, reads entry 1 through Status.CREATOR and passes any other entry
 * to N.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzad;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            if (SafeParcelReader.w(header) != 1) {
                SafeParcelReader.N(parcel, header);
            } else {
                status = SafeParcelReader.p(parcel, header, Status.CREATOR);
            }
        }
        SafeParcelReader.v(parcel, end);
        // If there is no entry 1, status stays null and zzad is built with null.
        return new zzad(status);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzad[i];
    }
}
