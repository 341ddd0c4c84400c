package com.melvivan.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Helpers for the app's raw audio clips. */
public class AudioUtils {
    private AudioUtils() {
    }

    /**
     * Reads a WAV (RIFF/WAVE) header from the stream, skipping every chunk before "data", so the
     * stream is left at the first PCM sample.
     *
     * @return the size in bytes of the data chunk
     * @throws IOException if the stream is not a WAV file or ends inside the header
     */
    public static int readHeader(InputStream in) throws IOException {
        byte[] b = new byte[8];
        readFully(in, b, 4);
        if (!"RIFF".equals(new String(b, 0, 4, "US-ASCII"))) throw new IOException("not a RIFF file");
        readFully(in, b, 4);
        readFully(in, b, 4);
        if (!"WAVE".equals(new String(b, 0, 4, "US-ASCII"))) throw new IOException("not a WAVE file");
        while (true) {
            readFully(in, b, 8);
            String id = new String(b, 0, 4, "US-ASCII");
            int size = (b[4] & 0xff) | (b[5] & 0xff) << 8 | (b[6] & 0xff) << 16 | (b[7] & 0xff) << 24;
            if ("data".equals(id)) return size;
            long skip = size + (size & 1);
            while (skip > 0) {
                long n = in.skip(skip);
                if (n <= 0) {
                    if (in.read() < 0) throw new EOFException();
                    n = 1;
                }
                skip -= n;
            }
        }
    }

    private static void readFully(InputStream in, byte[] b, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(b, off, len - off);
            if (n < 0) throw new EOFException();
            off += n;
        }
    }
}
