/*
 * Writes rows of strings; writeRow forwards each row to writeRowOptions with the flag set to true.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface ArrayWriter extends Closeable, Flushable {
    default void writeRow(String[] line) {
        writeRowOptions(line, true);
    }

    void writeRowOptions(String[] values, boolean charSequences);
}
