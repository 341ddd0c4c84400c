package unnamed;

import okhttp3.OkHttpClient;

/**
 * Holds the app's shared OkHttp client (configured at start by the Application); requests made
 * before that use a default client.
 */
public class HttpClient {
    private static volatile HttpClient instance;
    private volatile OkHttpClient okHttpClient;

    private HttpClient(OkHttpClient client) {
        this.okHttpClient = client != null ? client : new OkHttpClient();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(null);
                }
            }
        }
        return instance;
    }

    public static void setClient(OkHttpClient client) {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient(client);
            } else if (client != null) {
                instance.okHttpClient = client;
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
