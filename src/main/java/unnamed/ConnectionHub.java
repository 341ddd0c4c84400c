package unnamed;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

/** The app's shared HTTP connections: closeAll cancels the calls in flight and closes the pooled connections. */
public final class ConnectionHub {
    private static final ConnectionHub INSTANCE = new ConnectionHub();

    public static ConnectionHub getInstance() {
        return INSTANCE;
    }

    public void closeAll() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.dispatcher().cancelAll();
        client.connectionPool().evictAll();
    }
}
