/*
 * Decides whether the device is online from the active network's capabilities.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class NetworkConnectivityChecker(
    private val connectivityManager: ConnectivityManager,
) : OnlineChecker {
    override fun isOnline(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        // With no active network the capabilities are null, so the result is false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
