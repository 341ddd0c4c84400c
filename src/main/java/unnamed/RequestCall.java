/*
 * Wraps one HTTP request built by a RequestFactory. buildCall makes the okhttp Request and a Call:
 * on the shared HttpClient's OkHttpClient, or, when any timeout is set, on a copy of it with all
 * three timeouts applied. execute runs the call synchronously with no callback. enqueue first
 * calls the callback's onBefore, then hands the whole RequestCall to HttpClient.execute. The
 * timeout setters return this for chaining and take effect only if called before execute or
 * enqueue.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    public RequestFactory requestFactory;
    public long connectTimeout;
    public long writeTimeout;
    public long readTimeout;
    public Call call;
    public Request request;
    public OkHttpClient client;

    public RequestCall(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    public final Request createRequest(ResponseCallback  callback) {
       return requestFactory.buildRequest(callback);
    }

    public Call buildCall(ResponseCallback callback) {
        request = createRequest(callback);
        // Any one positive timeout switches to a per-call client, and the unset ones then take
        // their fallback. For example, with only read set to 5000, read stays 5000 ms while write
        // and connect become 10000 ms. The fields are overwritten, so a later buildCall on this
        // object also takes this branch.
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0) {
            call = HttpClient.getInstance().getOkHttpClient().newCall(request);
        } else {
            // unset timeouts fall back to 10 seconds
            readTimeout = readTimeout <= 0 ? 10000 : readTimeout;
            writeTimeout = writeTimeout <= 0 ? 10000 : writeTimeout;
            connectTimeout = connectTimeout <= 0 ? 10000 : connectTimeout;
            // newBuilder starts from the shared client's configuration, so only the timeouts
            // differ from it.
            OkHttpClient.Builder builder = HttpClient.getInstance().getOkHttpClient().newBuilder();
            client = builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(request);
        }
        return call;
    }

    public RequestCall setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Response execute() throws IOException {
        // Builds with a null callback, so createRequest receives null.
        buildCall(null);
        return call.execute();
    }

    public void enqueue(ResponseCallback callback) {
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(request, getRequestFactory().getId());
        }
        HttpClient.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    public RequestCall setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public RequestCall setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }
}
