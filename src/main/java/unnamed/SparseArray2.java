/*
 * Sparse container of int keys paired with SparseItem values in two parallel arrays, where only
 * the first size slots count. It offers size queries, indexed reads, deep cloning, and equality
 * and hashing based on contents.
 */
package unnamed;

public final class SparseArray2 implements Cloneable {
    public int[] keys;
    public int size;
    public SparseItem[] values;

    static {
        new SparseItem();
    }

    public SparseArray2() {
        this(10);
    }

    public SparseArray2(int i) {
        // round the byte size up to the next (2^n - 12)
        int idealIntArraySize = i * 4;
        // Example: i=10 gives 40 bytes; candidates 4 and 20 are too small and 52 fits, so both
        // arrays get 13 slots. i=0 gives 1 slot. If no candidate fits, i*4 is kept.
        for (int bits = 4; bits < 32; bits++) {
            int candidate = (1 << bits) - 12;
            if (idealIntArraySize <= candidate) {
                idealIntArraySize = candidate;
                break;
            }
        }
        this.keys = new int[(idealIntArraySize / 4)];
        this.values = new SparseItem[(idealIntArraySize / 4)];
        this.size = 0;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final int size() {
        return this.size;
    }

    public final SparseItem valueAt(int i) {
        // No check against size: an index from size up to capacity returns whatever that slot
        // holds, null in a fresh array.
        return this.values[i];
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        int size = this.size;
        // The copy's capacity comes from size, not from the source's capacity. Each value is
        // cloned, so the copies share no items, and null slots stay null.
        SparseArray2 copy = new SparseArray2(size);
        System.arraycopy(this.keys, 0, copy.keys, 0, size);
        for (int i = 0; i < size; i++) {
            if (this.values[i] != null) {
                copy.values[i] = (SparseItem) this.values[i].clone();
            }
        }
        copy.size = size;
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SparseArray2)) {
            return false;
        }
        SparseArray2 other = (SparseArray2) obj;
        // Only the first size entries are compared, so spare capacity does not affect equality.
        // Keys are checked before values.
        int size = this.size;
        if (size != other.size) {
            return false;
        }
        int[] ownKeys = this.keys;
        int[] otherKeys = other.keys;
        boolean keysEqual = true;
        for (int i = 0; i < size; i++) {
            if (ownKeys[i] != otherKeys[i]) {
                keysEqual = false;
                break;
            }
        }
        if (keysEqual) {
            SparseItem[] ownValues = this.values;
            SparseItem[] otherValues = other.values;
            int size2 = this.size;
            boolean valuesEqual = true;
            for (int i2 = 0; i2 < size2; i2++) {
                if (!ownValues[i2].equals(otherValues[i2])) {
                    valuesEqual = false;
                    break;
                }
            }
            return valuesEqual;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 17;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Each slot mixes its key and then its value into the running hash with factor 31,
            // starting from 17. Only the first size slots count.
            i = ((i * 31) + this.keys[i2]) * 31 + this.values[i2].hashCode();
        }
        return i;
    }
}
