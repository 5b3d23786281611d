/*
 * Static byte helpers: byte-order swaps for short, int and long, a byte-range comparison, an
 * offset and count bounds check that throws, and a way to throw any throwable without declaring
 * it.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static short reverseBytesShort(short s) {
        // Masking to 0xFFFF keeps sign bits out of the shifted high byte. For example, 0x80FF
        // becomes 0xFF80.
        int unsigned = s & 0xFFFF;
        return (short) (((s & 0x00FF) << 8) | (unsigned >>> 8));
    }

    public static int reverseBytesInt(int i) {
        return ((i >>> 24) ) |
            ((i >> 8) & 0xFF00) |
            ((i << 8) & 0xFF0000) |
            ((i << 24));
    }

    public static long reverseBytesLong(long v) {
        return ( v >>> 56)                    |
            ((v >>> 40) & 0xff00L)          |
            ((v >>> 24) & 0xff0000L)        |
            ((v >>> 8)  & 0xff000000L)      |
            ((v << 8)   & 0xff00000000L)    |
            ((v << 24)  & 0xff0000000000L)  |
            ((v << 40)  & 0xff000000000000L)|
            ( v << 56);
    }

    /**
     * Bounds are not checked, so ranges past either array throw ArrayIndexOutOfBoundsException. A
     * byteCount of 0 returns true.
     */
    public static boolean regionMatches(byte[] one, int oneOffset, byte[] another, int anotherOffset,
        int byteCount) {
        for (int i = 0; i < byteCount; ++i) {
            if (one[i + oneOffset] != another[i + anotherOffset]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing the two values catches a negative in either with one test. Subtracting avoids
        // overflow in offset + count. For example, length 10, offset 4, count 7 gives 6 < 7 and
        // throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s",
                arrayLength, offset, count));
        }
    }

    /**
     * Because of erasure the cast in sneakyThrow is unchecked, so the original throwable escapes
     * unchanged. The throw null line is never reached.
     */
    public static void rethrowUnchecked(Throwable t) {
        ByteUtils.<RuntimeException>sneakyThrow(t);
        throw null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
