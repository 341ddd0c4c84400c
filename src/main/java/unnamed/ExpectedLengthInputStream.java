package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and fails at end of stream if fewer than expectedLength bytes were counted.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    public static InputStream wrap(InputStream inputStream, long l) {
        return new ExpectedLengthInputStream(inputStream, l);
    }

    public ExpectedLengthInputStream(InputStream inputStream, long l) {
        super(inputStream);
        this.expectedLength = l;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of bytes still expected and the wrapped stream's estimate: expected
        // 100, read 40, wrapped 10 gives 60.
        return (int) Math.max(this.expectedLength - ((long) this.bytesRead), (long) this.in.available());
    }

    /**
     * A non-negative count is added. A negative one marks end of stream and throws while bytes are
     * still owed. The count is returned unchanged.
     */
    public final int countBytes(int i) throws IOException {
        if (i >= 0) {
            this.bytesRead += i;
        } else if (this.expectedLength - ((long) this.bytesRead) > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
        }
        return i;
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // A single byte counts as 1; -1 means end of stream.
        countBytes(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override
    public synchronized int read(byte[] bArr, int i, int i2) throws IOException {
        return countBytes(super.read(bArr, i, i2));
    }
}
