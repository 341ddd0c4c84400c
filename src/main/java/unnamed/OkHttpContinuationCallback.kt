/*
 * Bridges an OkHttp Call to a continuation: a response resumes it with the Response, and an
 * IOException resumes it with that error. Invoked as a function, it cancels the call and swallows
 * any error that cancelling throws.
 */
package unnamed

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

private class OkHttpContinuationCallback(
    private val call: Call,
    private val continuation: ResumableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    fun cancelCall(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            // failures while cancelling are ignored
        }
    }

    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }

    override fun onFailure(call: Call, e: IOException) {
        // Failures of cancelled calls are dropped, so cancellation is never forwarded as an
        // IOException.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
