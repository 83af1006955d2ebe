/*
 * Writes tagged fields into an Android Parcel. Each field starts with an int whose low 16 bits
 * hold the field id and whose high 16 bits hold the byte size, or 0xFFFF when the real size
 * follows as a second int. Fixed-size values write their size up front through writeHeader.
 * Variable-size values call startVariableHeader, write their data, then let finishVariableHeader
 * patch the size in, so each start needs a matching finish on the same parcel. Nullable variants
 * write an empty header for null only when nullCheck is true, and nothing otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SafeParcelWriter {
    /**
     * Writes the marker int and a zero placeholder, then returns the position just after the
     * placeholder; finishVariableHeader needs that value to find the placeholder at pos - 4.
     */
    public static int startVariableHeader(Parcel parcel, int fieldId) {
        parcel.writeInt(fieldId | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Begins an outer header with the fixed id 0x4F45; it is closed with finishHeader.
     */
    public static int startHeader(Parcel parcel) {
        return startVariableHeader(parcel, 0x4F45);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int fieldId, T[] values, int flags, boolean nullCheck) {
        if (values == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        // Layout is header, element count, then per element either 0 for null or a size-prefixed
        // element from writeParcelableWithSize.
        int pos = startVariableHeader(parcel, fieldId);
        int len = values.length;
        parcel.writeInt(len);

        for (int i = 0; i < len; i++) {
            T value = values[i];
            if (value == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, value, flags);
            }
        }

        finishVariableHeader(parcel, pos);
    }

    /**
     * Reserves an int at the current position, writes the value, then seeks back to store the
     * number of bytes written and returns to the end. With the slot at 100 and a value of 12 bytes
     * written from 104, the slot gets 12 and the position ends at 116.
     */
    public static <T extends Parcelable> void writeParcelableWithSize(Parcel parcel, T value, int flags) {
        int variableSizeHolderPos = parcel.dataPosition();

        // The 1 is only a placeholder and is overwritten with the size below.
        parcel.writeInt(1);
        int startSize = parcel.dataPosition();

        value.writeToParcel(parcel, flags);
        int currentPos = parcel.dataPosition();
        parcel.setDataPosition(variableSizeHolderPos);
        parcel.writeInt(currentPos - startSize);
        parcel.setDataPosition(currentPos);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int fieldId, List<T> list, boolean nullCheck) {
        if (list == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        int len = list.size();
        parcel.writeInt(len);

        for (int i = 0; i < len; i++) {
            T parcelable = list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Unlike writeParcelableArray, list elements are always written with flags 0.
                writeParcelableWithSize(parcel, parcelable, 0);
            }
        }

        finishVariableHeader(parcel, pos);
    }

    /**
     * Booleans take a full 4-byte int, 1 for true and 0 for false.
     */
    public static void writeBoolean(Parcel parcel, int fieldId, boolean value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBooleanObject(Parcel parcel, int fieldId, Boolean obj, boolean nullCheck) {
        if (obj == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(obj ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int fieldId, Bundle bundle, boolean nullCheck) {
        if (bundle == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeBundle(bundle);
        finishVariableHeader(parcel, pos);
    }

    /**
     * Bytes, like shorts in writeShort, are widened to a full int, so the header records size 4
     * and negative values are sign-extended.
     */
    public static void writeByte(Parcel parcel, int fieldId, byte value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeByteArray(Parcel parcel, int fieldId, byte[] bytes, boolean nullCheck) {
        if (bytes == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
        } else {
            int pos = startVariableHeader(parcel, fieldId);
            parcel.writeByteArray(bytes);
            finishVariableHeader(parcel, pos);
        }
    }

    /**
     * Writes the count, then each inner array through Parcel.writeByteArray with no per-element
     * header.
     */
    public static void writeByteArrays(Parcel parcel, int fieldId, byte[][] values, boolean nullCheck) {
        if (values == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        int len = values.length;
        parcel.writeInt(len);

        for (int i = 0; i < len; i++) {
            parcel.writeByteArray(values[i]);
        }

        finishVariableHeader(parcel, pos);
    }

    public static void writeDouble(Parcel parcel, int fieldId, double value) {
        writeHeader(parcel, fieldId, 8);
        parcel.writeDouble(value);
    }

    public static void writeDoubleObject(Parcel parcel, int fieldId, Double obj, boolean nullCheck) {
        if (obj == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        writeHeader(parcel, fieldId, 8);
        parcel.writeDouble(obj);
    }

    public static void writeFloat(Parcel parcel, int fieldId, float value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeFloat(value);
    }

    public static void writeFloatObject(Parcel parcel, int fieldId, Float obj, boolean nullCheck) {
        if (obj == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        writeHeader(parcel, fieldId, 4);
        parcel.writeFloat(obj);
    }

    public static void writeBinder(Parcel parcel, int fieldId, IBinder binder, boolean nullCheck) {
        if (binder == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeStrongBinder(binder);
        finishVariableHeader(parcel, pos);
    }

    public static void writeInt(Parcel parcel, int fieldId, int value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(Parcel parcel, int fieldId, int[] values, boolean nullCheck) {
        if (values == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeIntArray(values);
        finishVariableHeader(parcel, pos);
    }

    /**
     * For the list [7, 9] this writes the header, then 2, 7 and 9, and finishVariableHeader
     * records a size of 12.
     */
    public static void writeIntList(Parcel parcel, int fieldId, List<Integer> list, boolean nullCheck) {
        if (list == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        int len = list.size();
        parcel.writeInt(len);

        for (int i = 0; i < len; i++) {
            parcel.writeInt(list.get(i));
        }

        finishVariableHeader(parcel, pos);
    }

    public static void writeIntegerObject(Parcel parcel, int fieldId, Integer obj, boolean nullCheck) {
        if (obj == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(obj);
    }

    @SuppressWarnings("rawtypes")
    public static void writeList(Parcel parcel, int fieldId, List list, boolean nullCheck) {
        if (list == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeList(list);
        finishVariableHeader(parcel, pos);
    }

    public static void writeLong(Parcel parcel, int fieldId, long value) {
        writeHeader(parcel, fieldId, 8);
        parcel.writeLong(value);
    }

    public static void writeLongObject(Parcel parcel, int fieldId, Long obj, boolean nullCheck) {
        if (obj == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        writeHeader(parcel, fieldId, 8);
        parcel.writeLong(obj);
    }

    public static void writeParcel(Parcel parcel, int fieldId, Parcel parcel2, boolean nullCheck) {
        if (parcel2 == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        // Copies all of parcel2 from offset 0, whatever its current read position.
        parcel.appendFrom(parcel2, 0, parcel2.dataSize());
        finishVariableHeader(parcel, pos);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags, boolean nullCheck) {
        if (value == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        // No size prefix is written before the value here; the enclosing header's size covers it.
        value.writeToParcel(parcel, flags);
        finishVariableHeader(parcel, pos);
    }

    public static void writeShort(Parcel parcel, int fieldId, short value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeString(Parcel parcel, int fieldId, String value, boolean nullCheck) {
        if (value == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeString(value);
        finishVariableHeader(parcel, pos);
    }

    public static void writeStringArray(Parcel parcel, int fieldId, String[] values, boolean nullCheck) {
        if (values == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeStringArray(values);
        finishVariableHeader(parcel, pos);
    }

    public static void writeStringList(Parcel parcel, int fieldId, List<String> list, boolean nullCheck) {
        if (list == null) {
            if (nullCheck) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int pos = startVariableHeader(parcel, fieldId);
        parcel.writeStringList(list);
        finishVariableHeader(parcel, pos);
    }

    /**
     * fieldId must fit in the low 16 bits, because it is OR-ed with the size shifted into the high
     * half. For fieldId 3 and size 4 the single int is 0x00040003. A size of 65535 would equal the
     * 0xFFFF marker and larger sizes do not fit, so both use the two-int form.
     */
    public static void writeHeader(Parcel parcel, int fieldId, int size) {
        if (size >= 65535) {
            parcel.writeInt(fieldId | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(fieldId | (size << 16));
        }
    }

    /**
     * Closes a header opened by startHeader, exactly as finishVariableHeader does.
     */
    public static void finishHeader(Parcel parcel, int pos) {
        finishVariableHeader(parcel, pos);
    }

    /**
     * pos is the value returned by startVariableHeader, and the size written at pos - 4 excludes
     * the header itself. A header ending at 8 followed by 12 bytes of data gives currentPos 20 and
     * a stored size of 12, after which the position returns to 20.
     */
    public static void finishVariableHeader(Parcel parcel, int pos) {
        int currentPos = parcel.dataPosition();
        parcel.setDataPosition(pos - 4);
        parcel.writeInt(currentPos - pos);
        parcel.setDataPosition(currentPos);
    }
}
