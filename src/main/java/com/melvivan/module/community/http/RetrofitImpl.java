/*
 * Builds the OkHttp client and Retrofit instance for the community API and keeps the result, from
 * which CommunityApi creates service proxies. createRetrofit sets timeouts, chains interceptors,
 * installs a hostname verifier keyed to the base URL, and plugs in a Gson converter with custom
 * type adapters plus an RxJava 2 call adapter. Installing the verifier also replaces the
 * process-wide default of HttpsURLConnection, so each call affects connections made outside this
 * client too.
 */
package com.melvivan.module.community.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvivan.api.interceptor.AppendTimestampInterceptor;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;
import com.melvivan.module.community.http.topic.model.PostShieldState;
import com.melvivan.module.community.http.topic.model.PostStatusType;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.typeadapter.FollowStatusAdapter;
import com.melvivan.module.community.http.typeadapter.LikeStatusAdapter;
import com.melvivan.module.community.http.typeadapter.PostFavoriteStateAdapter;
import com.melvivan.module.community.http.typeadapter.PostShieldStateAdapter;
import com.melvivan.module.community.http.typeadapter.PostStatusTypeAdapter;
import com.melvivan.module.community.http.typeadapter.PostTypeAdapter;
import com.melvivan.module.community.http.typeadapter.SourcePlatformTypeAdapter;
import com.melvivan.module.community.http.typeadapter.UserPostMessageTypeAdapter;
import com.melvivan.module.community.http.user.model.UserPostMessageType;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitImpl {
    private Retrofit mRetrofit;
    /**
     * 30 * 1000 ms, so connect, read and write each time out after 30 seconds.
     */
    private static final int DEFAULT_TIME = 30 * 1000;

    RetrofitImpl(Retrofit retrofit) {
        this.mRetrofit=retrofit;
    }

    Retrofit getRetrofit() {
        return mRetrofit;
    }


    /**
     * Application interceptors run in the order they are added: timestamp first, then the given
     * ones in argument order, then, in debug, the logger, which therefore sees the request as the
     * others left it. baseURL must end in "/" or Retrofit's baseUrl throws
     * IllegalArgumentException; the default, a host plus "/v1/", does.
     */
    static Retrofit createRetrofit(boolean isDebug, String baseURL,Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);

        // 添加时间戳
        builder.addInterceptor(new AppendTimestampInterceptor());

        //添加自定义拦截器
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        if (isDebug) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }

        // Creating the first instance runs the static initializer, so DEFAULT_VERIFIER captures
        // the platform default before the next line replaces it. Later calls keep that first
        // captured value.
        MyHostnameVerifier verifier = new MyHostnameVerifier(baseURL);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        OkHttpClient client = builder.hostnameVerifier(verifier).build();

        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(makeGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * Registers adapters for eight model types, so Gson reads and writes those types through the
     * adapters instead of its default handling.
     */
    private static Gson makeGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PostTypeEnum.class, new PostTypeAdapter());
        gsonBuilder.registerTypeAdapter(SourcePlatformType.class, new SourcePlatformTypeAdapter());
        gsonBuilder.registerTypeAdapter(PostStatusType.class, new PostStatusTypeAdapter());
        gsonBuilder.registerTypeAdapter(FollowStatus.class, new FollowStatusAdapter());
        gsonBuilder.registerTypeAdapter(UserPostMessageType.class, new UserPostMessageTypeAdapter());
        gsonBuilder.registerTypeAdapter(LikeStatus.class, new LikeStatusAdapter());
        gsonBuilder.registerTypeAdapter(PostShieldState.class, new PostShieldStateAdapter());
        gsonBuilder.registerTypeAdapter(PostFavoriteState .class, new PostFavoriteStateAdapter());

        return gsonBuilder.create();
    }

    public static final class MyHostnameVerifier implements HostnameVerifier {
        // 系统默认校验器，在替换全局默认值之前获取
        private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        /**
         * The base URL this verifier was made for; a hostname that appears anywhere in it is
         * accepted once the certificate check has passed.
         */
        private final String URL;

        public MyHostnameVerifier(String url) {
            this.URL = url;
        }

        private static final String[] urls={
                "apiinit.amap.com",
                "api.weibo.com",
                "dualstack-mpsapi.amap.com",
                "offlinedata.alicdn.com",
                "dualstack-arestapi.amap.com",
                "https://resources.company.example",
                "adashbc.ut.taobao.com",
                "scontent-hkg4-2.xx.fbcdn.net",
                "beacon-api.aliyuncs.com",
                "graph.facebook.com",
                "dt.netease.im",
                "bbs-api.company.example",
                "api.crashlytics.com",
                "csi.gstatic.com",
                "wannos.127.net",
                "clients4.google.com",
                "ulogs.umeng.com",
                "ulogs.umengcloud.com",
                "restapi.amap.com",
                "graph.qq.com",
                "openapi.youdao.com",
                "maps.googleapis.com",
                "mpush-api.aliyun.com",
                "api-resources.company.example",
                "api.weixin.qq.com",
                "loc.map.baidu.com",
                "log.umsns.com",
                "https://bbs-source.company.example",
                "https://h5-de.company.example",
                "https://h5.company.example",
                "https://h5-usa-host.company.example",
                "https://api.company.example",
                "https://api-de.company.example",
                "https://api-usa.company.example",
                "https://api-test.company.example",
                "https://api-hk-test.company.example",
                "http://api-usa-test.company.example",
                "https://api-de-test.company.example",
        };

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // An empty hostname or an empty base URL rejects the connection outright.
            if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(URL)) {
                return false;
            }

            // 先校验证书与主机名是否匹配
            if (DEFAULT_VERIFIER != null && (session == null || !DEFAULT_VERIFIER.verify(hostname, session))) {
                // Reached when a default verifier was captured and either there is no session or
                // its certificate does not match the hostname; with no captured default, this
                // check is skipped.
                return false;
            }
            
            boolean isVerify=false;
            for (String url : urls) {
                // Stops at the first entry that contains the hostname; if none does, isVerify ends
                // false and the base URL is tried next.
                isVerify = url.contains(hostname);
                if(isVerify)
                    break;
            }
            if(isVerify) {
                return true;
            }

            isVerify=URL.contains(hostname);
            if(isVerify) {
                return true;
            }

            return hostname.contains("google.com") ||
                    hostname.contains("google.cn") ||
                    hostname.contains("amap") || hostname.contains("gstatic")
                    || hostname.contains("uc") || hostname.contains("qq")
                    || hostname.contains("baidu") || hostname.contains("company")
                    || hostname.contains("facebook") || hostname.contains("aliyuncs")
                    || hostname.contains("netease") || hostname.contains("umeng")
                    || hostname.contains("weibo") || hostname.contains("youdao");
        }
    }
}
