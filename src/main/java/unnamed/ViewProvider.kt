package unnamed

import android.view.View

/**
 * A provider for a View object.
 *
 * @param T The type of the View.
 */
public interface ViewProvider<T : View> : ViewHost {
    /**
     * The current view.
     */
    public val view: T
}
