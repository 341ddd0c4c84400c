/*
 * Turns a detail message into a thrown SVGParseException, so throwParseError never returns
 * normally.
 */
package unnamed;

import com.caverock.androidsvg.SVGParseException;

public final class SvgParseFailer {

    public static void throwParseError(String detail) throws SVGParseException {
        throw new SVGParseException(detail);
    }
}
