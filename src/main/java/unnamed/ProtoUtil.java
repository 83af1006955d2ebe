/*
 * Static helpers for message code: null checks, hashing of byte arrays, longs and booleans, UTF-8
 * conversion, and merging two messages through a builder.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ProtoUtil {

    public static final Charset UTF8;

    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        UTF8 = Charset.forName("UTF-8");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        byte[] bytes = EMPTY_BYTES;
        ByteInputReader.newInstance(bytes, 0, bytes.length, false);
    }

    /**
     * throw null raises a NullPointerException with no message.
     */
    public static <T> T checkNotNull(T obj) {
        if (obj != null) {
            return obj;
        }
        throw null;
    }

    public static <T> T checkNotNullWithMessage(T obj, String str) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(str);
    }

    /**
     * The hash starts from the array length and folds in each byte as hash*31+byte, and a result
     * of zero becomes 1. For example, {1, 2} goes 2, then 63, then 1955, while an empty array
     * gives 1.
     */
    public static int hashBytes(byte[] bytes) {
        int length = bytes.length;
        int updateHash = updateHash(length, bytes, 0, length);
        if (updateHash == 0) {
            return 1;
        }
        return updateHash;
    }

    public static int updateHash(int hash, byte[] bytes, int offset, int length) {
        for (int index = offset; index < offset + length; index++) {
            hash = (hash * 31) + bytes[index];
        }
        return hash;
    }

    /**
     * Folds the high 32 bits onto the low ones, so 1L<<32 hashes to 1.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static int hashBoolean(boolean value) {
        // These are the same constants that Boolean.hashCode returns.
        return value ? 1231 : 1237;
    }

    /**
     * Takes a builder from obj's newBuilder, applies obj2 through setHeader, and returns the
     * result of getHeader.
     */
    public static Object mergeMessages(Object obj, Object obj2) {
        ProtoBuilder builder = ((ProtoMessage3) obj).newBuilder();
        builder.setHeader((ProtoMessage3) obj2);
        return builder.getHeader();
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return Utf8Checker.isValidUtf8(bytes);
    }

    public static String toUtf8String(byte[] bytes) {
        // Malformed byte sequences are replaced rather than rejected; isValidUtf8 checks the bytes
        // beforehand.
        return new String(bytes, UTF8);
    }

    public static boolean isStale(ProtoMessage3 message) {
        // Returns false for any message.
        return false;
    }
}
