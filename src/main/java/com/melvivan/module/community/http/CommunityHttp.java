/*
 * Supplies the community module's Retrofit setup. getDefault lazily builds one shared instance
 * from a Builder with default settings, and a Builder can also make further instances with another
 * base URL or debug flag. Every instance is wired with a HttpResponseInterceptor.
 */
package com.melvivan.module.community.http;

import com.melvivan.api.interceptor.HttpResponseInterceptor;
import com.melvivan.module.community.config.CommunityConfig;
import com.melvivan.utils.LogUtils;

import retrofit2.Retrofit;

public class CommunityHttp extends RetrofitImpl {
    /**
     * Volatile so that the double-checked locking in getDefault publishes a fully built instance;
     * only the first caller to enter LOCK while it is null builds it.
     */
    private static volatile RetrofitImpl sInstance = null;
    private static final Object LOCK = new Object();

    public CommunityHttp(Retrofit retrofit) {
        super(retrofit);
    }

    public static RetrofitImpl getDefault() {
        if(sInstance==null) {
            synchronized (LOCK) {
                if(sInstance==null) {
                    sInstance=new Builder().builder();
                }
            }
        }
        return sInstance;
    }

    public static class Builder {
        private boolean isDebug = LogUtils.isDebug;
        /**
         * Computed from isDebug when the Builder is created, so a later debug() call does not
         * change it. With LogUtils.isDebug false, new Builder().debug(true) still targets
         * RELEASE_BASE_URL + "/v1/".
         */
        private String baseURL = (isDebug ? CommunityConfig.DEBUG_BASE_URL : CommunityConfig.RELEASE_BASE_URL)
                + CommunityConfig.URL_VERSION;

        public Builder baseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public Builder debug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public RetrofitImpl builder() {
            return new CommunityHttp(createRetrofit(isDebug, baseURL, new HttpResponseInterceptor()));
        }
    }
}
