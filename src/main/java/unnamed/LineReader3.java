package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads LF or CR+LF terminated lines from a stream through a byte buffer.
 */
public class LineReader3 implements Closeable {
    public final InputStream inputStream;
    public byte[] buffer;
    public int position;
    public int limit;
    public final Charset charset;

    public LineReader3(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public LineReader3(InputStream inputStream, int capacity, Charset charset) {
        // "throw null" raises a NullPointerException.
        if (inputStream == null || charset == null) throw null;
        if (capacity < 0) {
            ActionMethod.throwIllegalArgument("capacity <= 0");
            throw null;
        }
        // Only Charsets.DEFAULT is accepted; any other charset fails at construction.
        if (!(charset.equals(Charsets.DEFAULT))) {
            ActionMethod.throwIllegalArgument("Unsupported encoding");
            throw null;
        }

        this.inputStream = inputStream;
        this.charset = charset;
        // position and limit both start at 0, so the first readLine fills the buffer.
        this.buffer = new byte[capacity];
    }

    /** Fills the internal buffer with data from the underlying stream. */
    public final void fillBuffer() throws IOException {
        // read may return fewer bytes than the buffer holds, so limit marks how many are valid. At
        // end of stream position and limit are left unchanged.
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result != -1) {
            position = 0;
            limit = result;
            return;
        }
        StreamUtil.throwEndOfStream();
    }

    /**
     * Closes the reader by closing the underlying InputStream.
     *
     * @throws IOException for an I/O error
     */
    @Override
    public void close() throws IOException {
        // Locks on the same stream as readLine, so close cannot interleave with a read. A null
        // buffer marks the reader closed, which makes a second close a no-op.
        synchronized (this.inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    /**
     * Returns whether the end of the stream has been reached.
     *
     * @return true if at the end of the stream
     */
    public boolean isEndOfStream() {
        return this.limit == -1;
    }

    /**
     * Reads the next line of text available from the input stream.
     * The line is terminated by LF or CR+LF.  The terminator is not
     * returned as part of the resulting String.
     *
     * @return Next line from input
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            // Are we closed?
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // Read the next batch of text if necessary
            if (position >= limit) {
                fillBuffer();
            }

            // Search for LF
            int pos;
            for (pos = position; pos != limit; pos++) {
                if (buffer[pos] == '\n') {
                    // LF marks the end of the line
                    int start = position;
                    int end = pos;
                    // A CR is stripped only when it directly precedes the LF in this buffer. The
                    // pos != position check stops an empty line, a lone LF, from reading before
                    // position.
                    if ((pos != position) && (buffer[pos - 1] == '\r')) {
                        end--;
                    }
                    String result = new String(buffer, start, end - start, charset.name());
                    // Moves past the LF so the next call starts on the following line.
                    position = pos + 1;
                    return result;
                }
            }

            // No LF in the buffer; collect the line over further reads
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream(80 + (limit - position)) {
                @Override
                public String toString() {
                    int trim = (count > 0 && (buf[count - 1] == '\r')) ? 1 : 0;
                    try {
                        return new String(buf, 0, count - trim, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.logException(e);
                        return null;
                    }
                }
            };

            while (true) {
                // Append the unread part of the buffer
                arrayStream.write(buffer, position, limit - position);

                // Set before refilling so that, if the refill hits end of stream, limit stays -1
                // and isEndOfStream reports true.
                limit = -1;  // "clear" the buffer
                fillBuffer();

                // Search for the LF in the new chunk
                for (pos = position; pos != limit; pos++) {
                    if (buffer[pos] == '\n') {
                        // LF marks the end of the line
                        int length = pos - position;
                        // When the LF is the first byte of the new chunk, there is nothing more to
                        // append.
                        if (pos != position) {
                            arrayStream.write(buffer, position, length);
                        }
                        position = pos + 1;
                        return arrayStream.toString();
                    }
                }
            }
        }
    }
}
