package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads '\n'-terminated lines and drops a '\r' just before the '\n'. All reads and close lock on
 * input, so they never interleave.
 */
public class LineReader2 implements Closeable {
    public final Charset charset;
    public final InputStream input;
    public byte[] buffer;
    public int pos;
    public int end;

    public LineReader2(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader2(InputStream in, int capacity, Charset charset) {
        // throw null raises NullPointerException for a missing stream or charset.
        if (in == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            ThrowHelper2.throwIllegalArgument("capacity <= 0");
        }
        // Only Encodings.SUPPORTED is accepted; any other charset is rejected here.
        if (!charset.equals(Encodings.SUPPORTED)) {
            ThrowHelper2.throwIllegalArgument("Unsupported encoding");
        }
        this.input = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        synchronized (this.input) {
            // A null buffer marks the reader closed. A second close does nothing, and readLine
            // then throws.
            if (this.buffer != null) {
                this.buffer = null;
                this.input.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.input) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Refills only once the buffered bytes are used up. pos..end is the unread part.
            if (this.pos >= this.end) {
                fillBuffer();
            }
            int i = this.pos;
            while (i != this.end) {
                if (this.buffer[i] == 10) {
                    // The '\r' is dropped only when it lies in this chunk after pos. For example,
                    // "ab\r\n" gives "ab".
                    int lineEnd = (i == this.pos || this.buffer[i - 1] != 13) ? i : i - 1;
                    String res = new String(this.buffer, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return res;
                }
                i++;
            }
            // Sized for the leftover bytes plus 80. toString drops a trailing '\r', which covers a
            // '\r' that ended one chunk while its '\n' starts the next.
            ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length = (this.count <= 0 || this.buf[this.count - 1] != 13) ? this.count : this.count - 1;
                    try {
                        return new String(this.buf, 0, length, LineReader2.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.logException(e);
                        // An encoding failure makes readLine return null.
                        return null;
                    }
                }
            };
            // The line continues past the buffered data: collect it across refills until '\n'.
            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // The old bytes are already copied into out. If fillBuffer throws, pos >= end
                // makes the next readLine refill instead of re-reading them.
                this.end = -1;
                fillBuffer();
                int j = this.pos;
                while (j != this.end) {
                    if (this.buffer[j] == 10) {
                        if (j != this.pos) {
                            out.write(this.buffer, this.pos, j - this.pos);
                        }
                        // Bytes after the '\n' stay buffered for the next call.
                        this.pos = j + 1;
                        return out.toString();
                    }
                    j++;
                }
            }
        }
    }

    public final void fillBuffer() throws IOException {
        // End of stream is handed to StreamUtil.throwEndOfStream instead of returning null.
        int read = this.input.read(this.buffer, 0, this.buffer.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        StreamUtil.throwEndOfStream();
    }
}
