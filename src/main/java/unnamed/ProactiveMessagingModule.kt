/*
 * Dagger module supplying a key-value store, a clock and the Retrofit-built
 * ProactiveMessagingService. The store comes from StorageFactory under the proactivemessaging
 * name, with a JSON converter and the app's storage config. The clock returns
 * System.currentTimeMillis on each call.
 */
package unnamed

import com.melvivan.application.AppConfig

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit
import retrofit2.create
import zendesk.android.internal.proactivemessaging.ProactiveMessagingService

@Module
internal class ProactiveMessagingModule {
    @Provides
    @Named
    fun provideMessagingService(
        context: Context,
        appConfig: AppConfig,
    ): KeyValueStore =
        StorageFactory.instance.create(
            "zendesk.android.internal.proactivemessaging",
            context,
            UiState.Ready(JsonConverter()),
            appConfig.storageConfig(),
        )

    @Named
    @Provides
    fun provideClock(): () -> Long = { System.currentTimeMillis() }

    @Provides
    fun provideService(retrofit: Retrofit): ProactiveMessagingService = retrofit.create()

    companion object
}
