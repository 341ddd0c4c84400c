package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * STAND-IN for okhttputils (stubs/): one built request, its timeouts, and its execution with a
 * callback on the main thread.
 */
public class RequestCall {
    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Runs the request on the calling thread; the caller closes the response. */
    public Response execute() throws IOException {
        call = client().newCall(request);
        return call.execute();
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        return client;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = client();
        final Callback<T> cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        // The id handed to every callback is always 0, whereas okhttputils passes the id set on
        // the request builder.
        final int id = 0;
        call = client.newCall(request);
        OkHttpUtils.getInstance().post(() -> cb.onBefore(request, id));
        // inProgress is never called here, even for multipart uploads whose progress okhttputils
        // reports.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(() -> cb.onError(c, e, id), cb, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (c.isCanceled()) {
                        IOException e = new IOException("Canceled!");
                        deliver(() -> cb.onError(c, e, id), cb, id);
                    } else if (!cb.validateReponse(r, id)) {
                        IOException e = new IOException("request failed , reponse's code is : " + r.code());
                        deliver(() -> cb.onError(c, e, id), cb, id);
                    } else {
                        final T result = cb.parseNetworkResponse(r, id);
                        deliver(() -> cb.onResponse(result, id), cb, id);
                    }
                } catch (Exception e) {
                    deliver(() -> cb.onError(c, e, id), cb, id);
                }
            }
        });
    }

    private static void deliver(Runnable r, Callback<?> cb, int id) {
        OkHttpUtils.getInstance().post(() -> {
            r.run();
            cb.onAfter(id);
        });
    }
}
