/*
 * Throws the parser's ParseException with msg followed by c cast to char. Values above 0xFFFF lose
 * their high bits.
 */
package unnamed;

import com.google.android.gms.common.server.response.FastParser;

public final class ParseExceptionThrower {
    public static void throwParseError(String msg, int c) throws FastParser.ParseException {
        StringBuilder sb = new StringBuilder(msg);
        sb.append((char) c);
        throw new FastParser.ParseException(sb.toString());
    }
}
