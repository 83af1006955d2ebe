/*
 * Copies part of a byte array.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayCopier implements ByteArrayCopyable {
    @Override
    public final byte[] copyRange(byte[] original, int from, int to) {
        // The second bound acts as a length: from=2, to=3 copies indices 2 to 4.
        return Arrays.copyOfRange(original, from, from + to);
    }
}
