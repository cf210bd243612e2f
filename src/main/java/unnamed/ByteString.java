package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteString {

    public static final ByteString EMPTY = new ByteString(new byte[0]);
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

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

    public static int mask(byte b) {
        int[] keys = {};
        int k0 = keys[0];
        int k1 = keys[1];
        int k2 = keys[2];
        int k3 = keys[3];
        int k4 = keys[4];
        int k5 = keys[5];
        int k6 = keys[6];
        int k7 = keys[7];
        int mixed = BitMix.mix(k1 & ~k0 | k2, k0 & k3 | k4, k5, k6);
        return b & (k7 % 837626799 ^ mixed);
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

        if (((n - (index + 1)) | index) >= 0) {
            return arr[index];
        }

        if (index < 0) {
            int bufLen = BuilderCapacity.compute(index, 11);
            StringBuilder sb = new StringBuilder(bufLen);

            String msg1 = TextDecoder.decode("");

            sb.append(msg1)
                    .append(index);

            throw new ArrayIndexOutOfBoundsException(sb.toString());
        }

        int bufLen = BuilderCapacity.compute(n, BuilderCapacity.compute(index, 18));
        StringBuilder sb = new StringBuilder(bufLen);

        String msg1 = TextDecoder.decode("");
        String msg2 = TextDecoder.decode("");

        sb.append(msg1)
                .append(index)
                .append(msg2)
                .append(n);

        String msg = sb.toString();
        throw new ArrayIndexOutOfBoundsException(msg);
    }

    public String decodeToString() {
        int off = 0;
        int len = data.length;

        Charset charset = Charset.forName(TextDecoder.decode(""));

        String result = new String(data, off, len, charset);
        return result;
    }

    public ByteString concat(ByteString other) {
        int otherLen = other.data.length;
        int thisLen = data.length;

        byte[] merged = new byte[thisLen + otherLen];
        System.arraycopy(data, 0, merged, 0, thisLen);
        System.arraycopy(other.data, 0, merged, thisLen, otherLen);

        ByteString result = of(merged);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) obj;
        return Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        int arrayHash = Arrays.hashCode(data);
        return Integer.hashCode(arrayHash);
    }

    @Override
    public String toString() {
        int[] keys = {};
        int k0 = keys[0];
        int k1 = keys[1];
        int k2 = keys[2];
        int k3 = keys[3];
        int k4 = keys[4];
        int k5 = keys[5];
        int k6 = keys[6];
        int k7 = keys[7];
        int mixed = BitMix.mix(k1 & ~k0 | k2, k0 & k3 | k4, k5, k6);
        int offset = k7 % 981766422;

        String arrayString = Arrays.toString(data);
        int capacity = String.valueOf(arrayString).length() + (offset ^ mixed);

        StringBuilder sb = new StringBuilder(capacity);

        sb.append(TextDecoder.decode(""));
        sb.append(arrayString);
        sb.append(TextDecoder.decode(""));

        return sb.toString();
    }
}
