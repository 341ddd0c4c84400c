/*
 * Sends one form post per chat call and reads the streamed reply line by line on OkHttp's
 * background thread. Every callback is posted to the main looper in the order the lines arrive, so
 * pieces reach onSuccess in order, and onComplete or onError, when sent, comes after all of them.
 */
package unnamed

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.melvivan.application.ElnetroApp
import com.melvivan.utils.LanguageUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The assistant's chat with the server (ai/chat on the app's API host): the rider's words and
 * position go up, the answer streams back as server-sent events ("data: piece" lines, "[DONE]"
 * last). Each piece, the end and any failure are reported on the main thread.
 */
class ChatClient {
    /**
     * OkHttp applies the read timeout to each socket read, so it limits the gap between streamed
     * lines, not the length of the whole reply.
     */
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun chat(text: String, location: Location?, callback: CompletionCallback) {
        val form = FormBody.Builder().add("text", text)
        if (location != null) {
            form.add("latitude", location.latitude.toString()).add("longitude", location.longitude.toString())
        }
        // The lang field is sent only when the application context is available.
        ElnetroApp.appContext?.let { form.add("lang", LanguageUtils.getLanguage(it)) }
        val request = Request.Builder().url(ApiHosts.getBaseUrl() + "ai/chat").post(form.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(e.message ?: "network error") }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early returns.
                response.use {
                    if (!it.isSuccessful) {
                        mainHandler.post { callback.onError("HTTP " + it.code) }
                        return
                    }
                    // When there is no body, the call ends without any callback.
                    val source = it.body?.source() ?: return
                    try {
                        while (true) {
                            val line = source.readUtf8Line() ?: break
                            // "data: Hello" yields "Hello"; blank and "event:" lines are skipped;
                            // "data: [DONE]" ends the loop.
                            if (!line.startsWith("data:")) continue
                            val piece = line.removePrefix("data:").trim()
                            if (piece == "[DONE]") break
                            // Bare "data:" lines produce an empty piece and are skipped.
                            if (piece.isNotEmpty()) mainHandler.post { callback.onSuccess(piece) }
                        }
                    } catch (e: IOException) {
                        // Pieces already posted stay delivered; after a mid-stream read error,
                        // onError replaces onComplete.
                        mainHandler.post { callback.onError(e.message ?: "network error") }
                        return
                    }
                    // Also reached when the stream ends without a [DONE] line.
                    mainHandler.post { callback.onComplete() }
                }
            }
        })
    }
}
