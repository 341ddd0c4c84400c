/*
 * Always throws an ExoPlayer ParserException carrying the given message.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

public final class ParserExceptionThrower {
    public static void throwParserException(String message) throws ParserException {
        throw new ParserException(message);
    }
}
