/*
 * Rebuilds a zzai object from a SafeParcel-encoded Parcel and makes typed arrays of it for
 * Android's Parcelable machinery. createFromParcel reads field headers until the object's end
 * position. It keeps the int of field 1, the string of field 2 and the byte array of field 3, then
 * passes all three to the zzai constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.auth.zzai;

public final class AuthInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends; the loop below reads until it.
        int    parcelHeader  = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel stay null or 0 when passed to the constructor.
        byte[]  byteHolder    = null;
        String  stringHolder  = null;
        int     intHolder     = 0;
        while (parcel.dataPosition() < parcelHeader) {
            int  fieldHeader  = SafeParcelReader.readHeader(parcel);
            int  fieldId      = SafeParcelReader.getFieldId(fieldHeader);

            // A repeated field id overwrites the earlier value; ids other than 1, 2 and 3 are
            // skipped by their length.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(
                                parcel,
                                fieldHeader
                        );
                    } else {
                        byteHolder = SafeParcelReader.createByteArray(
                                parcel,
                                fieldHeader
                        );
                    }
                } else {
                    stringHolder = SafeParcelReader.createString(
                            parcel,
                            fieldHeader
                    );
                }
            } else {
                intHolder = SafeParcelReader.readInt(
                        parcel,
                        fieldHeader
                );
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(
                parcel,
                parcelHeader
        );

        return new zzai(
                intHolder,
                stringHolder,
                byteHolder
        );
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzai[size];
    }
}
