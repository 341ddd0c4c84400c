/*
 * Gives each View one coil request manager, cached in a view tag and created lazily.
 */
package unnamed

import android.view.View
import coil3.core.R
import coil3.request.ViewTargetRequestManager

/** Return the [ViewTargetRequestManager] attached to this view, adding one if required. */
@Suppress("NOTHING_TO_INLINE")
inline fun View.requestManager(): ViewTargetRequestManager {
    // The tag is read once without locking; only on a miss is it read again under the view's lock,
    // so concurrent callers cannot create two managers.
    return getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager ?: synchronized(this) {
        (getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager) ?: run {
            ViewTargetRequestManager(this).also {
                addOnAttachStateChangeListener(it)
                setTag(R.id.coil3_request_manager, it)
            }
        }
    }
}
