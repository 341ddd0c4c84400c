/*
 * Wraps a view in a ViewTargetImpl and passes useCache through, which is true by default.
 */
package unnamed

import android.view.View

internal fun <T : View> createViewTarget(view: T, useCache: Boolean = true): ViewTarget<T> {
    return ViewTargetImpl(view, useCache)
}
