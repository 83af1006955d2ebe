/*
 * Rebuilds a StringToIntConverter from a Parcel. The loop reads field headers until the data
 * position reaches the bound taken first. Field 1 becomes an int and field 2 a list of
 * StringToIntConverter.zaa entries; every other field id goes to the default branch.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field that never appears in the parcel reaches the constructor with its default, 0 or
        // null.
        int i = 0;
        int end = SafeParcelReader.O(parcel);
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.w(header)) {
                case 1:
                    i = SafeParcelReader.G(parcel, header);
                    break;
                case 2:
                    arrayList = SafeParcelReader.u(parcel, header, StringToIntConverter.zaa.CREATOR);
                    break;
                default:
                    SafeParcelReader.N(parcel, header);
                    break;
            }
        }
        SafeParcelReader.v(parcel, end);
        return new StringToIntConverter(i, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        // Only allocates the array; each slot stays null.
        return new StringToIntConverter[i];
    }
}
