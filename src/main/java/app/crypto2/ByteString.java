/*
 * Immutable byte sequence that copies its input when it is created. It compares and hashes by
 * content, and toString renders the bytes as hex.
 */
package app.crypto2;

import com.google.crypto.tink.subtle.Hex;

import java.util.Arrays;

public final class ByteString {
    private final byte[] bytes;

    /**
     * The copy detaches this instance from the caller's array. A negative length fails when the
     * array is allocated, and an out-of-range offset or length fails in System.arraycopy.
     */
    private ByteString(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        this.bytes = copy;
        System.arraycopy(data, offset, copy, 0, length);
    }

    public static ByteString copyOfRange(byte[] data, int offset, int length) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new ByteString(data, offset, length);
    }

    public static ByteString of(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return copyOfRange(data, 0, data.length);
    }

    public int size() {
        return this.bytes.length;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their copied arrays match byte for byte, which keeps equals
        // consistent with the Arrays.hashCode result below.
        if ((obj instanceof ByteString) && Arrays.equals(((ByteString) obj).bytes, this.bytes)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return "Bytes(" + Hex.encode(this.bytes) + ")";
    }
}
