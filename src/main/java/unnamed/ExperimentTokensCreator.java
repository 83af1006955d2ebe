/*
 * Rebuilds ExperimentTokens from a safe-parcel Parcel by reading tagged fields in the order they
 * appear and passing them to the constructor. The value SafeParcelReader.w gives for each header
 * picks the target: 2 fills the name, 3 the single byte array, 8 the int array, and 4, 5, 6, 7 and
 * 9 the arrays of byte arrays. Any other id is passed to SafeParcelReader.N. Fields that never
 * appear stay null, and a repeated id keeps the last value read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.phenotype.ExperimentTokens;

public final class ExperimentTokensCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        String name = null;
        byte[] data = null;
        byte[][] byteArrays4 = null;
        byte[][] byteArrays5 = null;
        byte[][] byteArrays6 = null;
        byte[][] byteArrays7 = null;
        int[] intArray = null;
        byte[][] byteArrays9 = null;
        // The loop continues until the parcel's position reaches end, which is obtained before any
        // field is read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.w(header)) {
                case 2:
                    name = SafeParcelReader.q(parcel, header);
                    break;
                case 3:
                    data = SafeParcelReader.g(parcel, header);
                    break;
                case 4:
                    byteArrays4 = SafeParcelReader.h(parcel, header);
                    break;
                case 5:
                    byteArrays5 = SafeParcelReader.h(parcel, header);
                    break;
                case 6:
                    byteArrays6 = SafeParcelReader.h(parcel, header);
                    break;
                case 7:
                    byteArrays7 = SafeParcelReader.h(parcel, header);
                    break;
                case 8:
                    intArray = SafeParcelReader.k(parcel, header);
                    break;
                case 9:
                    byteArrays9 = SafeParcelReader.h(parcel, header);
                    break;
                default:
                    SafeParcelReader.N(parcel, header);
                    break;
            }
        }
        // SafeParcelReader.v receives the same end after the loop and before the object is built.
        SafeParcelReader.v(parcel, end);
        return new ExperimentTokens(name, data, byteArrays4, byteArrays5, byteArrays6, byteArrays7, intArray, byteArrays9);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array slots start out null, and size is used as given.
        return new ExperimentTokens[size];
    }
}
