/*
 * Returns a read-only view of a list. Null becomes the shared empty list, so the result is never
 * null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListUtils {

    public static <T> List<T> unmodifiableOrEmpty(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        } else {
            return Collections.unmodifiableList(list);
        }
    }

}
