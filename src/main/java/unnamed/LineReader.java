/*
 * Reads US-ASCII lines from an InputStream through an 8192-byte buffer, splitting on LF and
 * dropping a CR just before it. readLine first scans the buffered bytes. When a line crosses the
 * buffer end, it gathers the pieces in a growing byte stream and refills until an LF appears.
 * readLine and close both lock on the wrapped stream, and close nulls the buffer, which later
 * readLine calls detect. End of input during a refill goes to EofThrower.throwEof.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public byte[] buffer;
    public int bufferEnd;
    public int bufferPos;
    public final Charset charset;
    public final InputStream stream;
    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    public LineReader(InputStream stream, Charset charset) {
        this(stream, charset, (byte) 0);
    }

    public LineReader(InputStream stream, Charset charset, byte unused) {
        if (stream == null || charset == null) {
            throw null;
        }
        // Only US-ASCII is accepted; any other charset goes to
        // MessageErrorThrower.throwIllegalArgument.
        if (!charset.equals(ASCII_CHARSET)) {
            MessageErrorThrower.throwIllegalArgument("Unsupported encoding");
            throw null;
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    public final String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.bufferPos >= this.bufferEnd) {
                fillBuffer();
            }
            for (int i = this.bufferPos; i != this.bufferEnd; i++) {
                if (this.buffer[i] == 10) {
                    int i2 = this.bufferPos;
                    // Drops a CR (13) right before the LF unless the LF is the first byte of the
                    // line. Example: bytes a, b, 13, 10 with bufferPos 0 give i = 3 and an end of
                    // 2, so the line is "ab" and bufferPos becomes 4.
                    int i3 = (i == i2 || this.buffer[i + (-1)] != 13) ? i : i - 1;
                    String str = new String(this.buffer, this.bufferPos, i3 - i2, this.charset.name());
                    this.bufferPos = i + 1;
                    return str;
                }
            }
            ByteArrayOutputStream aos = new ByteArrayOutputStream(this.bufferEnd - this.bufferPos + 80) {
                @Override // java.io.ByteArrayOutputStream
                public final String toString() {
                    // For a line spanning buffers the CR check happens here instead: a trailing 13
                    // in the collected bytes is dropped.
                    int length = (this.count <= 0 || this.buf[this.count + (-1)] != 13) ? this.count : this.count - 1;
                    try {
                        return new String(this.buf, 0, length, LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        Exceptions.log(e);
                        return null;
                    }
                }
            };
            while (true) {
                aos.write(this.buffer, this.bufferPos, this.bufferEnd - this.bufferPos);
                // Marks the old contents consumed; fillBuffer resets both indices after a
                // successful read.
                this.bufferEnd = -1;
                fillBuffer();
                for (int i4 = this.bufferPos; i4 != this.bufferEnd; i4++) {
                    if (this.buffer[i4] == 10) {
                        // An LF at the very start of the new data ends the line with nothing more
                        // to copy.
                        if (i4 != this.bufferPos) {
                            aos.write(this.buffer, this.bufferPos, i4 - this.bufferPos);
                        }
                        this.bufferPos = i4 + 1;
                        return aos.toString();
                    }
                }
            }
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        synchronized (this.stream) {
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    public final void fillBuffer() throws IOException {
        // A read may return fewer bytes than the buffer holds; bufferEnd records how many are
        // valid.
        int read = this.stream.read(this.buffer, 0, this.buffer.length);
        if (read != -1) {
            this.bufferPos = 0;
            this.bufferEnd = read;
        } else {
            EofThrower.throwEof();
        }
    }
}
