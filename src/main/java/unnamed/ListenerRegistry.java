package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screens that are showing register here; they are held weakly, so a destroyed screen drops out
 * by itself.
 */
public final class ListenerRegistry {
    private static final Set<Object> LISTENERS = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<Object, Boolean>()));

    private ListenerRegistry() {
    }

    public static void register(Object listener) {
        if (listener != null) LISTENERS.add(listener);
    }
}
