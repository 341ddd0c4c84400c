/*
 * Creates the ApiService by handing the injected app name, appConfig.config, the context and
 * storage to SdkClientFactory.createClient.
 */
package unnamed

import android.content.Context
import javax.inject.Named

class ClientModule {

    fun provideClient(
        context: Context,
        @Named(value = "app_name") appName: String,
        appConfig: AppConfig2,
        storage: Storage
    ): ApiService = SdkClientFactory.createClient(
        UserServiceConfig(appName, appConfig.config),
        context,
        storage
    )


}
