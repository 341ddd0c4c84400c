/*
 * Checks and requests runtime permissions for an Activity or a Fragment through static companion
 * helpers. Both request paths ask whether any listed permission wants a rationale; only then, and
 * only with a listener, does explain show the dialog and defer the platform request to its confirm
 * button. In every other case the request goes straight to the platform.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.melvivan.R
import com.melvivan.widget.dialog.CommAlertDialog

/**
 * Runtime permission requests. With a listener, a permission the user has already refused once is
 * first explained in a CommAlertDialog: confirming requests it (then listener.onConfirm), cancelling
 * calls listener.onCancel2 and requests nothing. Results arrive in the caller's
 * onRequestPermissionsResult with requestCode (1222, the base screens' code, by default).
 */
class PermissionHelper {
    companion object {
        const val DEFAULT_REQUEST_CODE = 1222

        /**
         * Returns the companion itself, so Java callers can write
         * PermissionHelper.getInstance().hasPermission(...).
         */
        @JvmStatic
        val instance: Companion
            get() = this

        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        @JvmOverloads
        fun requestPermissions(activity: Activity, permissions: Array<String>,
                               listener: CommAlertDialog.ButtonListener?, requestCode: Int = DEFAULT_REQUEST_CODE) {
            // One permission that wants a rationale is enough to show the dialog for the whole
            // array.
            val needsReason = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            // A plain Activity has no support FragmentManager to host the dialog, so it requests
            // directly even when a listener is given.
            if (listener == null || !needsReason || activity !is FragmentActivity) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
                return
            }
            explain(activity, activity.supportFragmentManager, listener) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }
        }

        @JvmStatic
        @JvmOverloads
        @Suppress("DEPRECATION")
        fun requestPermissions(fragment: Fragment, permissions: Array<String>,
                               listener: CommAlertDialog.ButtonListener?, requestCode: Int = DEFAULT_REQUEST_CODE) {
            // The Fragment's own request is used so that results reach the fragment's
            // onRequestPermissionsResult rather than its activity's.
            val needsReason = permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
            if (listener == null || !needsReason) {
                fragment.requestPermissions(permissions, requestCode)
                return
            }
            // The child FragmentManager ties the dialog to the fragment's lifecycle.
            explain(fragment.requireContext(), fragment.childFragmentManager, listener) {
                fragment.requestPermissions(permissions, requestCode)
            }
        }

        private fun explain(context: Context, fm: FragmentManager, listener: CommAlertDialog.ButtonListener,
                            request: () -> Unit) {
            val dialog = CommAlertDialog.withArguments(null)
            dialog.setMessage(context.getString(R.string.permissions_denied))
            dialog.setListener(object : CommAlertDialog.ButtonListener {
                // The request is sent before listener.onConfirm runs, so the listener sees it
                // already under way.
                override fun onConfirm() {
                    request()
                    listener.onConfirm()
                }

                // Nothing is requested here, so no result arrives for requestCode.
                override fun onCancel2() {
                    listener.onCancel2()
                }
            })
            dialog.show(fm, "PermissionHelper")
        }
    }
}
