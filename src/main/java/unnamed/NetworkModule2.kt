/*
 * Builds the HTTP stack through singleton providers: a folder under the app cache feeds a
 * disk-cached OkHttpClient, a lenient Json feeds the converter factory, and Retrofit joins that
 * client and factory with the configured base URL. Each provider takes earlier providers' results
 * as parameters, so those must be built first.
 */
package unnamed

import android.content.Context

import java.io.File
import java.time.LocalDateTime
import java.util.Date

import javax.inject.Singleton

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import zendesk.android.internal.network.HeaderFactory
import zendesk.android.internal.proactivemessaging.model.ProactiveMessage

class NetworkModule2
internal constructor() {

    @Singleton
    fun provideCacheDirectory(
        context: Context,
    ): File {
        return File(context.cacheDir, CACHE_DIRECTORY_NAME)
    }

    @Singleton
    fun provideOkHttpClient(
        headerFactory: HeaderFactory,
        cacheDirectory: File,
    ): OkHttpClient {
        // The disk cache is capped at 20 × 1,048,576 = 20,971,520 bytes; the Long multiplier keeps
        // the product out of Int arithmetic.
        return withHeaderInterceptors(
            OkHttpClient.Builder(),
            headerFactory.primaryInterceptor(),
            headerFactory.secondaryInterceptor(),
        ).cache(Cache(cacheDirectory, 20L * MEGABYTE))
            .build()
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Singleton
    internal fun provideJson(): Json {
        return Json {
            isLenient = true
            // Fields the models don't declare are skipped instead of failing decoding.
            ignoreUnknownKeys = true
            // With this off, a null or unknown enum value for a non-null field fails decoding
            // instead of being replaced by the property's default.
            coerceInputValues = false
            explicitNulls = true
            serializersModule =
                SerializersModule {
                    // These serializers apply to properties of these types marked as contextual.
                    contextual(LocalDateTime::class, LocalDateTimeSerializer)
                    contextual(Date::class, DateSerializer)
                    contextual(Any::class, AnySerializer)
                    contextual(ProactiveMessage::class, ProactiveMessageSerializer)
                }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Singleton
    fun provideConverterFactory(json: Json): Converter.Factory {
        return json.asConverterFactory("application/json".toMediaType())
    }

    @Singleton
    internal fun provideRetrofit(
        zendeskConfig: ZendeskComponentConfig,
        okHttpClient: OkHttpClient,
        converterFactory: Converter.Factory,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(zendeskConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
    }

    private companion object {
        const val CACHE_DIRECTORY_NAME = "zendesk.android"
        const val MEGABYTE = 1024 * 1024
    }
}
