/*
 * Asks the user for one Android runtime permission at a time and passes the outcome to a callback.
 * As a lifecycle observer, it registers its result launcher in onCreate, so calling
 * requestPermission before that throws because the lateinit launcher is unset. The callback waits
 * in pendingCallback until the registry returns a result.
 */
package zendesk.messaging.android.internal.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class RuntimePermissionLauncher(
    private val activityResultRegistry: ActivityResultRegistry,
    private val context: Context
) : DefaultLifecycleObserver {

    private lateinit var singlePermissionLauncher: ActivityResultLauncher<String>
    /**
     * Holds only one callback, so a second request made before the first result arrives replaces
     * it.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null

    fun isPermissionGranted(permission: String) = ContextCompat.checkSelfPermission(
        context, permission
    ) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(permission: String, callback: ((isPermissionGranted: Boolean) -> Unit)?) {
        if (isPermissionGranted(permission).not()) {
            pendingCallback = callback
            singlePermissionLauncher.launch(permission)
        } else {
            // A permission that is already granted skips the dialog and reports true at once.
            callback?.invoke(true)
        }
    }

    fun registerPermissionLauncher(owner: LifecycleOwner) {
        singlePermissionLauncher = activityResultRegistry.register(
            SINGLE_PERMISSION_KEY,
            owner,
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            pendingCallback?.invoke(isGranted)
            // Cleared so a later result does not reach this callback again.
            pendingCallback = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        registerPermissionLauncher(owner)
    }

    internal companion object {
        private const val SINGLE_PERMISSION_KEY = "SINGLE_PERMISSION_KEY"
    }
}
