/*
 * Supplies Coil's NetworkFetcher factory backed by OkHttp. The factory receives
 * createDefaultNetworkClient as a function reference, and any Call.Factory can be wrapped in
 * CallFactoryNetworkClient.
 */
package unnamed

import coil3.network.NetworkFetcher
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import okhttp3.Call
import okhttp3.OkHttpClient

object NetworkClients {

    @JvmStatic
    fun defaultFactory(): NetworkFetcher.Factory = NetworkFetcher.Factory(::createDefaultNetworkClient)

    /**
     * Each call constructs a new OkHttpClient rather than reusing one.
     */
    @JvmStatic
    fun createDefaultNetworkClient(): NetworkClient = createNetworkClient(OkHttpClient())

    @JvmStatic
    fun createNetworkClient(networkService: Call.Factory): NetworkClient =
        CallFactoryNetworkClient(networkService)
}
