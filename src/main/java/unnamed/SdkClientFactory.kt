/*
 * Builds an ApiService by creating an ApiServiceComponent from config, context and scope, then
 * taking its apiService.
 */
package unnamed

import android.content.Context

object SdkClientFactory {
    fun createClient(
        config: ClientConfig,
        context: Context,
        scope: cw0,
    ): ApiService = ApiServiceComponent.factory()
        .create(config, context, scope)
        .apiService()
}
