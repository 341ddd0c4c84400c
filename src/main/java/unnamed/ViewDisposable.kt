/*
 * A view-bound handle that counts as disposed once the view's registry no longer holds it; dispose
 * unregisters only while it is still held.
 */
package unnamed

import android.view.View

class ViewDisposable(val view: View, @Volatile var pendingTarget: Target<*>?) : Disposable {
    fun isDisposed(): Boolean = !ViewRegistry.forView(view).isRegistered(this)

    override fun dispose() {
        if (isDisposed()) return
        ViewRegistry.forView(view).unregister()
    }
}
