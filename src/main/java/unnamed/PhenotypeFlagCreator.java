/*
 * Parcelable creator that rebuilds a zzi from a parcel. It reads entries until dataPosition
 * reaches the position O returns, and switches on w of each header to store fields 2 to 9 in
 * locals. It then builds a zzi from those locals.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.phenotype.zzi;

public final class PhenotypeFlagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields not present keep these defaults: null, 0, 0.0 or false. A later entry with the
        // same number overwrites an earlier one.
        int end = SafeParcelReader.O(parcel);
        String stringValue = null;
        String otherStringValue = null;
        byte[] bytesValue = null;
        long longValue = 0;
        double doubleValue = 0.0d;
        boolean booleanValue = false;
        int intValue = 0;
        int otherIntValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.w(header)) {
                case 2:
                    stringValue = SafeParcelReader.q(parcel, header);
                    break;
                case 3:
                    longValue = SafeParcelReader.J(parcel, header);
                    break;
                case 4:
                    booleanValue = SafeParcelReader.x(parcel, header);
                    break;
                case 5:
                    doubleValue = SafeParcelReader.A(parcel, header);
                    break;
                case 6:
                    otherStringValue = SafeParcelReader.q(parcel, header);
                    break;
                case 7:
                    bytesValue = SafeParcelReader.g(parcel, header);
                    break;
                case 8:
                    intValue = SafeParcelReader.G(parcel, header);
                    break;
                case 9:
                    otherIntValue = SafeParcelReader.G(parcel, header);
                    break;
                // Numbers outside 2 to 9 are passed to N and are not stored.
                default:
                    SafeParcelReader.N(parcel, header);
                    break;
            }
        }
        // v is called with the end position once the loop has finished, before the object is
        // built.
        SafeParcelReader.v(parcel, end);
        // Arguments are passed in field-number order, 2 through 9.
        return new zzi(stringValue, longValue, booleanValue, doubleValue, otherStringValue, bytesValue, intValue, otherIntValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzi[i];
    }
}
