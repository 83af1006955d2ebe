/*
 * Iterates over the contents of a zzbb as boxed Byte values, moving a cursor from zero up to the
 * size read once at construction.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.zzbb;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteArrayIterator implements Iterator {
    public final zzbb bytes;
    public int position = 0;
    public final int size;

    public ByteArrayIterator(zzbb bytes) {
        this.bytes = bytes;
        this.size = bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        return Byte.valueOf(nextByte());
    }

    public final byte nextByte() {
        try {
            zzbb data = this.bytes;
            int i = this.position;
            // The cursor advances before bytes.j is called with the old index, so a failed call
            // still moves it on. The IndexOutOfBoundsException is rethrown as the
            // NoSuchElementException that Iterator.next is specified to throw.
            this.position = i + 1;
            return data.j(i);
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
