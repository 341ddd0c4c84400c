/*
 * Adapts Retrofit's Callback into two abstract hooks for calls whose body is HttpResp<T>.
 * onFailure first writes one error log when the cause chain looks like a JSON mapping problem,
 * then passes the throwable on to handleFailure. onResponse passes only the parsed body to
 * handleResponse.
 */
package com.melvivan.api.retrofit.newapi.callback

import android.util.Log
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

abstract class HttpRespCallback<T : Any> : Callback<HttpResp<T>> {

    companion object {
        private const val LOG_TAG = "HttpRespCallback"
    }

    abstract fun handleFailure(call: Call<HttpResp<T>>, throwable: Throwable)

    /**
     * resp is Retrofit's body(), so it is null for non-2xx responses and for empty bodies; the
     * status code is not passed on.
     */
    abstract fun handleResponse(call:Call<HttpResp<T>>,resp:HttpResp<T>?)


    /**
     * Prefers the deepest cause's message; for example, an IOException wrapping a cause whose
     * message is "Unterminated object" gives "<cause class>: Unterminated object". If that message
     * is blank, it uses the outer throwable's class, which may be followed by an empty message.
     */
    private fun buildThrowableMessage(throwable: Throwable): String {
        val leaf = generateSequence(throwable) { it.cause }.last()
        val leafMessage = leaf.message
        if (!leafMessage.isNullOrBlank()) {
            return "${leaf.javaClass.simpleName}: $leafMessage"
        }
        val fallbackMessage = throwable.message ?: ""
        return "${throwable.javaClass.simpleName}: $fallbackMessage"
    }

    /**
     * Matches class-name text and message text rather than types, and checks every throwable down
     * the cause chain. For example, "Expected BEGIN_OBJECT but was STRING" matches the message
     * test. Null input returns false.
     */
    private fun isResponseMappingException(throwable: Throwable?): Boolean {
        var current = throwable
        while (current != null) {
            val className = current.javaClass.name
            val message = current.message.orEmpty()
            if (
                className.contains("JsonSyntaxException") ||
                className.contains("JsonParseException") ||
                className.contains("JsonIOException") ||
                (message.contains("Expected ") && message.contains(" but was "))
            ) {
                return true
            }
            current = current.cause
        }
        return false
    }

    private fun logMappingExceptionIfNeeded(call: Call<HttpResp<T>>, throwable: Throwable) {
        if (!isResponseMappingException(throwable)) {
            return
        }

        val request = call.request()
        // Retrofit tags requests built from a service method with an Invocation; without that tag
        // the placeholder names are logged.
        val invocation = request.tag(Invocation::class.java)
        val serviceName = invocation?.method()?.declaringClass?.simpleName ?: "UnknownService"
        val methodName = invocation?.method()?.name ?: "unknownMethod"
        Log.e(
            LOG_TAG,
            "Retrofit response mapping failed, api=$serviceName.$methodName, " +
                "method=${request.method}, url=${request.url}, error=${buildThrowableMessage(throwable)}",
            throwable
        )
    }

    /**
     * Logging runs before the subclass hook, so the log line is written even if handleFailure
     * throws.
     */
    override fun onFailure(call: Call<HttpResp<T>>, throwable: Throwable) {
        logMappingExceptionIfNeeded(call, throwable)
        handleFailure(call, throwable)
    }

    override fun onResponse(call: Call<HttpResp<T>>, response: Response<HttpResp<T>>) {
        handleResponse(call, response.body())
    }

}
