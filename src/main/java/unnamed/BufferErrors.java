/*
 * Throws an IndexOutOfBoundsException whose message is the buffer's current text.
 */
package unnamed;

public final class BufferErrors {

    public static void throwIndexOutOfBounds(StringBuffer stringBuffer) {
        throw new IndexOutOfBoundsException(stringBuffer.toString());
    }
}
