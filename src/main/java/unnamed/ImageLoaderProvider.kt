/*
 * Lazily builds one coil ImageLoader and keeps it for reuse. Its OkHttp client adds an Accept
 * header to each request. It has a 20,000,000-byte disk cache under the app's cache directory, a
 * memory cache sized from the context, and GIF and SVG decoders. On API 28 and up it also
 * registers ImageDecoderDecoder. Coil log output goes to Logger.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import zendesk.logger.Logger

/**
 * Provides the singleton instance of [ImageLoader]
 */
internal object ImageLoaderProvider {
    /**
     * Stays null until the first getImageLoader call builds and stores the loader.
     */
    private var cachedImageLoader: ImageLoader? = null

    private fun createDiskCache(context: Context): DiskCache =
        DiskCache.Builder().apply {
            // Limits the disk cache to 20,000,000 bytes, about 20 MB.
            maxSizeBytes(20000000L)
            directory(context.cacheDir.resolve("zendesk_conversationkit_image_cache"))
        }.build()

    private fun createMemoryCache(context: Context): MemoryCache =
        MemoryCache.Builder(context).build()

    private fun createHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AcceptHeaderInterceptor())
            .build()

    /**
     * Returns the cached [ImageLoader] instance, creating it if necessary.
     */
    fun getImageLoader(context: Context): ImageLoader {
        // Only the first call builds a loader; later calls return the stored one and ignore their
        // context argument. The lambdas passed to the builder are invoked by coil when it needs
        // the client and caches.
        return cachedImageLoader ?: ImageLoader.Builder(context)
            .okHttpClient { createHttpClient() }
            .diskCache { createDiskCache(context) }
            .memoryCache { createMemoryCache(context) }
            .components(
                ComponentRegistry.Builder().apply {
                    // ImageDecoderDecoder relies on the platform ImageDecoder, available from
                    // Android P (API 28); GIF and SVG factories are added on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    }
                    add(GifDecoder.Factory())
                    add(SvgDecoder.Factory())
                }.build()
            )
            .logger(ZendeskLogAdapter())
            .build()
            .also { cachedImageLoader = it }
    }

    private class AcceptHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .addHeader("Accept", "*/*")
                .build()
            return chain.proceed(request)
        }
    }

    private class ZendeskLogAdapter : coil.util.Logger {
        override var level: Int = Log.DEBUG
        override fun log(
            tag: String,
            priority: Int,
            message: String?,
            error: Throwable?
        ) {
            // Forwards only tag and message; priority and error are dropped.
            Logger.f(tag, message)
        }
    }
}
