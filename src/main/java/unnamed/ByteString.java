/*
 * Wraps a byte array as a value with content-based equality, hashing and a readable toString. The
 * static factory and toByteArray copy the bytes, while the public constructor keeps the given
 * array, so writes to that array stay visible through data. concat builds a new array from both
 * operands and passes it through the copying factory.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteString {

    public static final ByteString EMPTY = new ByteString(new byte[0]);
    public final byte[] data;

    /**
     * Stores the caller's array as is, with no copy; the shared EMPTY instance is built this way.
     */
    public ByteString(byte[] data) {
        this.data = data;
    }

    /**
     * Returns a wrapper around a fresh copy, so later changes to the argument do not reach the
     * result.
     */
    public static ByteString of(byte[] data) {
        int n = data.length;
        byte[] copy;

        if (n == 0) {
            copy = new byte[0];
        } else {
            copy = new byte[n];
            System.arraycopy(data, 0, copy, 0, n);
        }

        return new ByteString(copy);
    }

    /**
     * Widens a signed byte to its unsigned value, for example (byte) -1 becomes 255.
     */
    public static int mask(byte b) {
        return b & 0xFF;
    }

    public byte[] toByteArray() {
        int n = data.length;
        if (n == 0) {
            return new byte[0];
        }
        byte[] copy = new byte[n];
        System.arraycopy(data, 0, copy, 0, n);
        return copy;
    }

    public byte byteAt(int index) {
        byte[] arr = data;
        int n = arr.length;

        // Single bounds check: for index in 0..n-1 both index and n-index-1 are non-negative, so
        // their OR keeps the sign bit clear. With n = 4, index 4 gives -1 | 4, which is negative,
        // and index -1 is negative itself.
        if (((n - (index + 1)) | index) >= 0) {
            return arr[index];
        }

        if (index < 0) {
            int bufLen = BuilderCapacity.compute(index, 11);
            StringBuilder sb = new StringBuilder(bufLen);

            sb.append("Index is negative: ")
                    .append(index);

            throw new ArrayIndexOutOfBoundsException(sb.toString());
        }

        int bufLen = BuilderCapacity.compute(n, BuilderCapacity.compute(index, 18));
        StringBuilder sb = new StringBuilder(bufLen);

        sb.append("Index ")
                .append(index)
                .append(" out of bounds for length ")
                .append(n);

        throw new ArrayIndexOutOfBoundsException(sb.toString());
    }

    /**
     * Decodes the whole array as UTF-8; the String constructor replaces malformed sequences rather
     * than throwing.
     */
    public String decodeToString() {
        return new String(data, 0, data.length, StandardCharsets.UTF_8);
    }

    public ByteString concat(ByteString other) {
        int otherLen = other.data.length;
        int thisLen = data.length;

        byte[] merged = new byte[thisLen + otherLen];
        System.arraycopy(data, 0, merged, 0, thisLen);
        System.arraycopy(other.data, 0, merged, thisLen, otherLen);

        // The result holds its own array and shares none with either operand.
        return of(merged);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) obj;
        return Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        String arrayString = Arrays.toString(data);
        // Sizes the builder for the array text plus 16, the length of the "ByteString(data="
        // prefix.
        int capacity = String.valueOf(arrayString).length() + 16;

        StringBuilder sb = new StringBuilder(capacity);

        sb.append("ByteString(data=");
        sb.append(arrayString);
        sb.append(")");

        return sb.toString();
    }
}
