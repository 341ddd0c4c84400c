/*
 * Base for API facades: keeps a RetrofitImpl and, through getApi, lets subclasses create proxies
 * for Retrofit service interfaces.
 */
package com.melvivan.module.community.http;

public abstract class CommunityApi {
    private final RetrofitImpl mRetrofit;

    protected CommunityApi(RetrofitImpl mRetrofit) {
        this.mRetrofit=mRetrofit;
    }

    protected <T> T getApi(Class<T> api){
        return mRetrofit.getRetrofit().create(api);
    }
}
