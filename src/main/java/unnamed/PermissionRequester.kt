/*
 * Requests a single permission by name and optionally reports whether it was granted.
 */
package unnamed

interface PermissionRequester {
    fun launchSinglePermissionRequest(permission: String, callback: ((isGranted: Boolean) -> Unit)? = null)
}
