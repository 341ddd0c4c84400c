package unnamed

import android.content.Context

/**
 * Common definition for initializers
 */
public interface Initializer {
    /**
     * Initialize the unit with [context]
     */
    public fun initialize(context: Context)

    /**
     * Holds the shared [InitializerHost]; a new one is handed out while none is set.
     */
    public companion object {
        // The fallback host is not stored in the field, so every read while unset creates a new
        // host.
        public var instance: InitializerHost? = null
            get() = field ?: InitializerHost()
    }
}
