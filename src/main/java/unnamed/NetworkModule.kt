/*
 * Builds the HTTP stack in steps: an OkHttp client carrying headerFactory.b() and c() as
 * interceptors, a JSON converter factory, and a Retrofit instance that joins both with the named
 * base URL.
 */
package unnamed

import javax.inject.Named
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import zendesk.messaging.android.internal.rest.HeaderFactory

class NetworkModule {

    fun createOkHttpClient(
        headerFactory: HeaderFactory
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptors(headerFactory.b(), headerFactory.c())
            .build()
    }

    fun createConverterFactory(json: Json): Converter.Factory {
        // Request and response bodies are converted with the given Json configuration and tagged
        // application/json.
        return json.asConverterFactory("application/json".toMediaType())
    }

    fun createRetrofit(
        @Named(RestApiModule.NAMED_API_BASE_URL) baseUrl: String,
        okHttpClient: OkHttpClient,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
    }

    companion object
}
