/*
 * Stores primitive doubles in a growable array and exposes them through the boxed List API of
 * MutableListBase. Only the first count slots hold elements. Each mutator calls ensureMutable
 * before changing anything, shifts elements with System.arraycopy, and increments modCount on
 * structural changes. Single inserts grow the capacity by about one and a half times, while a bulk
 * append from another DoubleArrayList copies that list's raw array directly.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list of primitive doubles.
 *
 */
public final class DoubleArrayList extends MutableListBase implements CopyableList, RandomAccess {
    /**
     * Backing storage; slots at or beyond count are spare capacity and are not part of the list.
     */
    public double[] array;
    public int count;

    /**
     * Starts empty with a capacity of ten.
     */
    public DoubleArrayList() {
        this(new double[10], 0);
    }

    /**
     * Adopts the array as is, so i must not exceed dArr.length and the caller must not keep using
     * the array.
     */
    public DoubleArrayList(double[] dArr, int i) {
        this.array = dArr;
        this.count = i;
    }

    @Override
    public final CopyableList mutableCopyOfSize(int i) {
        // The new capacity must fit every current element. For example, with count 5, i = 8 gives
        // a length-8 copy holding the same five values, while i = 4 throws.
        if (i >= this.count) {
            return new DoubleArrayList(Arrays.copyOf(this.array, i), this.count);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final void add(int i, Object obj) {
        // The cast runs before the mutability check, so a non-Double argument throws
        // ClassCastException even on an immutable list.
        double doubleValue = ((Double) obj).doubleValue();
        ensureMutable();
        // An index equal to count appends; any index outside 0..count is rejected.
        if (i < 0 || i > this.count) {
            throw new IndexOutOfBoundsException(indexMessage(i));
        }
        // When there is spare room, the tail shifts one slot right in place to free slot i.
        if (this.count < this.array.length) {
            System.arraycopy(this.array, i, this.array, i + 1, this.count - i);
        } else {
            // When the array is full, it grows to count*3/2+1 (10 becomes 16). The prefix and the
            // tail are copied separately so that slot i is left free.
            double[] dArr = new double[(((this.count * 3) / 2) + 1)];
            System.arraycopy(this.array, 0, dArr, 0, i);
            System.arraycopy(this.array, i, dArr, i + 1, this.count - i);
            this.array = dArr;
        }
        this.array[i] = doubleValue;
        this.count++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        ProtoUtil.checkNotNull(collection);
        // Other collections use the base element-by-element path.
        if (!(collection instanceof DoubleArrayList)) {
            return super.addAll(collection);
        }
        DoubleArrayList doubleArrayList = (DoubleArrayList) collection;
        if (doubleArrayList.count == 0) {
            return false;
        }
        // Rejects a combined size that would overflow int before anything is allocated.
        if (Integer.MAX_VALUE - this.count < doubleArrayList.count) {
            throw new OutOfMemoryError();
        }
        int i = this.count + doubleArrayList.count;
        // Grows to exactly the combined size, without the extra room that single inserts leave.
        if (i > this.array.length) {
            this.array = Arrays.copyOf(this.array, i);
        }
        System.arraycopy(doubleArrayList.array, 0, this.array, this.count, doubleArrayList.count);
        this.count = i;
        this.modCount++;
        return true;
    }

    @Override
    public final Object set(int i, Object obj) {
        double doubleValue = ((Double) obj).doubleValue();
        ensureMutable();
        // set does not change the size, so modCount stays unchanged.
        checkIndex(i);
        double d = this.array[i];
        this.array[i] = doubleValue;
        return Double.valueOf(d);
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        double d = this.array[i];
        // Removing the last element needs no shift.
        if (i < this.count - 1) {
            System.arraycopy(this.array, i + 1, this.array, i, this.count - i - 1);
        }
        this.count--;
        this.modCount++;
        return Double.valueOf(d);
    }

    /**
     * Appends without boxing by inserting at index count.
     */
    public final void addDouble(double d) {
        addDoubleAt(this.count, d);
    }

    /**
     * Uses the same insertion and growth rules as add(int, Object), but takes an unboxed value.
     */
    public final void addDoubleAt(int i, double d) {
        ensureMutable();
        if (i < 0 || i > this.count) {
            throw new IndexOutOfBoundsException(indexMessage(i));
        }
        if (this.count < this.array.length) {
            System.arraycopy(this.array, i, this.array, i + 1, this.count - i);
        } else {
            double[] dArr = new double[(((this.count * 3) / 2) + 1)];
            System.arraycopy(this.array, 0, dArr, 0, i);
            System.arraycopy(this.array, i, dArr, i + 1, this.count - i);
            this.array = dArr;
        }
        this.array[i] = d;
        this.count++;
        this.modCount++;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return Double.valueOf(this.array[i]);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Non-DoubleArrayList lists are compared through the base equality.
        if (!(obj instanceof DoubleArrayList)) {
            return super.equals(obj);
        }
        DoubleArrayList doubleArrayList = (DoubleArrayList) obj;
        if (this.count != doubleArrayList.count) {
            return false;
        }
        double[] dArr = doubleArrayList.array;
        for (int i = 0; i < this.count; i++) {
            // Compares with primitive ==, so a list holding NaN does not equal a copy of itself,
            // and 0.0 matches -0.0.
            if (this.array[i] != dArr[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the 31-multiplier scheme of List.hashCode, but hashes each element's raw bit
        // pattern through ProtoUtil.hashLong.
        int i = 1;
        for (int i2 = 0; i2 < this.count; i2++) {
            i = (i * 31) + ProtoUtil.hashLong(Double.doubleToLongBits(this.array[i2]));
        }
        return i;
    }

    @Override
    public final boolean remove(Object obj) {
        ensureMutable();
        for (int i = 0; i < this.count; i++) {
            // Only a Double argument can match, and only its first occurrence is removed.
            if (obj.equals(Double.valueOf(this.array[i]))) {
                System.arraycopy(this.array, i + 1, this.array, i, this.count - i - 1);
                this.count--;
                this.modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final void removeRange(int i, int i2) {
        ensureMutable();
        // Only the order of the bounds is checked. For example, removing [2,5) from 8 elements
        // moves the last 3 down to index 2 and leaves count at 5.
        if (i2 < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        System.arraycopy(this.array, i2, this.array, i, this.count - i2);
        this.count -= i2 - i;
        this.modCount++;
    }

    /**
     * Valid element indices run from 0 to count-1.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i >= this.count) {
            throw new IndexOutOfBoundsException(indexMessage(i));
        }
    }

    public final String indexMessage(int i) {
        int i2 = this.count;
        return new StringBuilder(35).append("Index:").append(i).append(", Size:").append(i2).toString();
    }

    static {
        DoubleArrayList doubleArrayList = new DoubleArrayList();
        doubleArrayList.makeImmutable();
    }
}
