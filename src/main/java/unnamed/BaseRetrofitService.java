/*
 * Builds the Retrofit instance that API services share. createRetrofit sets up an OkHttp client
 * with timeouts, interceptors, optional body logging and a host whitelist verifier, then adds a
 * Gson converter from createGson and an RxJava 2 call adapter. Subclasses receive the finished
 * Retrofit through the constructor and expose it through the field or getRetrofit. Each build also
 * installs the verifier as the process-wide default for HttpsURLConnection.
 */
package unnamed;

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
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofitService {
    public Retrofit retrofit;

    public BaseRetrofitService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * baseUrl is both the Retrofit base URL and an extra allowed host for the verifier; an empty
     * interceptors array leaves only the timestamp interceptor and, in debug, the logger.
     */
    public static Retrofit createRetrofit(boolean isDebug, String baseUrl, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each limit is 30 * 1000 = 30000 ms, i.e. 30 seconds, for connecting, reading and writing
        // alike.
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // Interceptors run in the order added: AppendTimestampInterceptor first, then the caller's
        // ones, so those already see the common headers.
        builder.addInterceptor(new AppendTimestampInterceptor());
        for (Interceptor item : interceptors) {
            builder.addInterceptor(item);
        }
        // Added after all other interceptors, the logger is the innermost application interceptor,
        // so it records requests as the earlier interceptors left them; BODY level prints headers
        // and full bodies.
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        WhitelistHostnameVerifier hostnameVerifier = new WhitelistHostnameVerifier(baseUrl);
        // This setting is static and process-wide: every HttpsURLConnection in the app uses this
        // verifier from now on, and each later createRetrofit call replaces it with one bound to
        // that call's baseUrl.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        builder.hostnameVerifier(hostnameVerifier);
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Registers adapters for the community model types, so the converter reads and writes those
     * types through them in both responses and request bodies; all other types keep Gson's default
     * handling.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(PostTypeEnum.class, new PostTypeAdapter())
                .registerTypeAdapter(SourcePlatformType.class,new SourcePlatformTypeAdapter())
                .registerTypeAdapter(PostStatusType.class, new PostStatusTypeAdapter())
                .registerTypeAdapter(FollowStatus.class, new FollowStatusAdapter())
                .registerTypeAdapter(UserPostMessageType.class, new UserPostMessageTypeAdapter())
                .registerTypeAdapter(LikeStatus.class, new LikeStatusAdapter())
                .registerTypeAdapter(PostShieldState.class, new PostShieldStateAdapter())
                .registerTypeAdapter(PostFavoriteState.class, new PostFavoriteStateAdapter());
        return builder.create();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * A hostname is accepted if it passes any one of three allow checks and also the certificate
     * check at the end.
     */
    public static final class WhitelistHostnameVerifier implements HostnameVerifier {

        /**
         * Entries are matched by substring, not equality: an entry passes a hostname when the
         * entry contains it, so a scheme prefix on an entry does not stop a match, and weibo.com
         * passes because api.weibo.com contains it.
         */
        public static final String[] trustedHosts = new String[]
                {"apiinit.amap.com", "api.weibo.com", "dualstack-mpsapi.amap.com", "offlinedata.alicdn.com",
                        "dualstack-arestapi.amap.com", "https://resources.vendor.example", "adashbc.ut.taobao.com",
                        "scontent-hkg4-2.xx.fbcdn.net", "beacon-api.aliyuncs.com", "graph.facebook.com",
                        "dt.netease.im", "bbs-api.vendor.example", "api.crashlytics.com", "csi.gstatic.com",
                        "wannos.127.net", "clients4.google.com", "ulogs.umeng.com", "ulogs.umengcloud.com",
                        "restapi.amap.com", "graph.qq.com", "openapi.youdao.com", "maps.googleapis.com",
                        "mpush-api.aliyun.com", "api-resources.vendor.example", "api.weixin.qq.com",
                        "loc.map.baidu.com", "log.umsns.com","https://bbs-source.vendor.example",
                        "https://h5-de.vendor.example","https://h5.vendor.example",
                        "https://h5-usa-host.vendor.example","https://api.vendor.example",
                        "https://api-de.vendor.example","https://api-usa.vendor.example",
                        "https://api-test.vendor.example","https://api-hk-test.vendor.example",
                        "http://api-usa-test.vendor.example","https://api-de-test.vendor.example"};
        /**
         * The base URL passed to createRetrofit, used as one more substring match in verify.
         */
        public final String                  host;

        public WhitelistHostnameVerifier(String host) {
            this.host = host;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // TextUtils.isEmpty is true for both null and "", so a missing hostname or missing
            // base URL fails verification at once.
            if (!TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(host)) {
                boolean isTrustedHost = false;
                // 优先判断信任域名
                for (String item : trustedHosts) {
                    if (item.contains(hostname)) {
                        isTrustedHost = true;
                        break;
                    }
                }
                if (!isTrustedHost) {
                    isTrustedHost = host.contains(hostname);
                }
                // Last check: any hostname that contains one of these fragments passes, so
                // img.baidu.com is accepted through the baidu fragment even though it is not in
                // trustedHosts.
                if (!isTrustedHost && (hostname.contains("google.com") || hostname.contains("google.cn") ||
                        hostname.contains("amap") || hostname.contains("gstatic") || hostname.contains("uc")
                        || hostname.contains("qq") || hostname.contains("baidu") || hostname.contains("vendor")
                        || hostname.contains("facebook") || hostname.contains("aliyuncs") || hostname.contains("netease")
                        || hostname.contains("umeng") || hostname.contains("weibo") || hostname.contains("youdao"))) {
                    isTrustedHost = true;
                }
                // the whitelist only narrows the allowed hosts, the certificate must still match the host
                return isTrustedHost && OkHostnameVerifier.INSTANCE.verify(hostname, session);
            } else {
                return false;
            }
        }
    }
}
