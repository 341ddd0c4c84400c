/*
 * Wraps five arbitrary elements, in argument order, into a list via ArrayUtil.asList.
 */
package unnamed;

import java.util.List;

public final class ListFactory {
    public static List listOf(Object element1, Object element2, Object element3, Object element4, Object element5) {
        return ArrayUtil.asList(new Object[]{element1, element2, element3, element4, element5});
    }
}
