package com.melvivan.net.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melvivan.net.http.cache.converter.SerializableDiskConverter;
import com.melvivan.net.http.request.DownloadRequest;
import com.melvivan.net.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's small HTTP client over OkHttp: init once with the Application, configure with the
 * chained setters, then EasyHttp.post(url) or EasyHttp.downLoad(url). A relative url is resolved
 * against the base url. Network failures are retried retryCount times, waiting retryDelay plus
 * retryIncreaseDelay more for each further try. Callbacks arrive on the main thread.
 */
public final class EasyHttp {
    private static volatile EasyHttp instance;
    private static Application context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private String baseUrl;
    private int retryCount;
    private long retryDelay;
    private long retryIncreaseDelay;
    private SerializableDiskConverter cacheDiskConverter;
    private long cacheMaxSize;
    private int cacheVersion;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static Application getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    /** Logs each request and reply under tag when isPrintException is true. */
    public EasyHttp debug(String tag, boolean isPrintException) {
        if (isPrintException) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d(tag, message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            return addInterceptor(logging);
        }
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long millis) {
        clientBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long millis) {
        clientBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long millis) {
        clientBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized EasyHttp setHostnameVerifier(HostnameVerifier verifier) {
        clientBuilder.hostnameVerifier(verifier);
        client = null;
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public EasyHttp setRetryDelay(long millis) {
        retryDelay = millis;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(long millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        cacheDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The wait before retry number attempt (1 for the first retry). */
    public long getRetryDelay(int attempt) {
        return retryDelay + (attempt - 1) * retryIncreaseDelay;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = clientBuilder.build();
        }
        return client;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
