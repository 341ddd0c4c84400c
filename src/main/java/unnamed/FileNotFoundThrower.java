/*
 * Always throws FileNotFoundException whose message is the reason immediately followed by the
 * path's string form, with no separator.
 */
package unnamed;

import java.io.FileNotFoundException;

public final class FileNotFoundThrower {
    public static void throwFileNotFound(String reason, Object path) throws FileNotFoundException {
        StringBuilder sb = new StringBuilder(reason);
        sb.append(path);
        throw new FileNotFoundException(sb.toString());
    }
}
