/*
 * Logs OkHttp request failures without changing them. intercept passes the request down the chain.
 * When proceeding throws an IOException, it hands the request and exception to logFailure and then
 * rethrows the same exception. Timeouts get their own message, and other I/O errors are tagged
 * with the exception's simple class name.
 */
package com.melvivan.api.retrofit.newapi.interceptor;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestFailureLoggingInterceptor implements Interceptor {
    private static final String TAG = "RequestFailureLogger";

    private void logFailure(Request request, IOException exception) {
        String url = request.url().toString();
        String method = request.method();
        // SocketTimeoutException is a subclass of IOException, so it is tested first and returns
        // early, which keeps timeouts out of the generic message.
        if (exception instanceof SocketTimeoutException) {
            Log.e(TAG, "Request timeout, method=" + method + ", url=" + url, exception);
            return;
        }

        Log.e(TAG, "Request failed, method=" + method + ", url=" + url
                + ", error=" + exception.getClass().getSimpleName(), exception);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            logFailure(request, e);
            // Rethrowing keeps callers seeing the original failure. Successful responses and
            // non-IOException errors pass through untouched.
            throw e;
        }
    }
}
