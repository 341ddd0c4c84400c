/*
 * Per-thread UTF-8 helpers: each thread lazily gets its own CharsetDecoder and Charset on first
 * get(), since a CharsetDecoder keeps decoding state and must not be shared between threads.
 */
package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class CharsetHolder {
    public static final ThreadLocal<CharsetDecoder> UTF8_DECODER = new ThreadLocal<CharsetDecoder>() {
        public static CharsetDecoder createDecoder() {
            return Charset.forName("UTF-8").newDecoder();
        }

        @Override
        public final CharsetDecoder initialValue() {
            return createDecoder();
        }
    };
    public static final ThreadLocal<Charset> UTF8_CHARSET = new ThreadLocal<Charset>() {
        public static Charset createCharset() {
            return Charset.forName("UTF-8");
        }

        @Override
        public final Charset initialValue() {
            return createCharset();
        }
    };
    /**
     * This one has no initialValue, so get() returns null on each thread until that thread sets a
     * buffer.
     */
    public static final ThreadLocal<CharBuffer> CHAR_BUFFER = new ThreadLocal<>();
}
