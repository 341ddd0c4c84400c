/*
 * Copies an array into a HashSet and returns an unmodifiable view of it. A null element throws
 * NullPointerException, and a duplicate is passed to LogHelper.report, after which null is
 * returned.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ImmutableSets {

    public static Set of(Object[] elements) {
        HashSet set = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                LogHelper.report("duplicate element: ", element);
                return null;
            }
        }
        return Collections.unmodifiableSet(set);
    }

}
