package com.melvivan.net.http.request;

import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** A request's url and parameters, and the retried call that runs it off the main thread. */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> new Thread(r, "easyhttp"));
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    /** The url, resolved against EasyHttp's base url when it isn't absolute. */
    protected HttpUrl resolveUrl() throws ApiException {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = EasyHttp.getInstance().getBaseUrl();
        HttpUrl resolved = base == null ? null : HttpUrl.get(base).resolve(url);
        if (resolved == null) {
            throw new ApiException(-1, "bad url: " + url, null);
        }
        return resolved;
    }

    /** Runs the request, retrying network failures as EasyHttp is set up to. */
    protected Response call(Request request) throws IOException {
        EasyHttp http = EasyHttp.getInstance();
        int attempt = 0;
        while (true) {
            Call call = http.getOkHttpClient().newCall(request);
            try {
                return call.execute();
            } catch (IOException e) {
                if (++attempt > http.getRetryCount()) {
                    throw e;
                }
                try {
                    Thread.sleep(http.getRetryDelay(attempt));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    protected static void runInBackground(Runnable task) {
        WORKERS.execute(task);
    }

    protected static void onMain(Runnable task) {
        EasyHttp.getInstance().getMainHandler().post(task);
    }
}
