/*
 * Holds one Retrofit that Strava rest interfaces are created from. createRetrofit builds it: an
 * OkHttpClient, optionally logging, and Gson with a Token adapter. The result is passed to the
 * constructor, and getRetrofit hands it out.
 */
package com.melvivan.api.strava.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvivan.api.strava.authenticaton.model.Token;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.TokenTypeAdapter;

/**
 * A Strava API configuration: the Retrofit instance its rest interfaces are created from. Tokens
 * travel as plain strings (TokenTypeAdapter).
 */
public class Config {
    private final Retrofit retrofit;

    public Config(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Protected and static, so subclasses can build the Retrofit to hand to the constructor.
     */
    protected static Retrofit createRetrofit(boolean debug, String baseURL) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Level.BODY logs the request and response lines, headers and full bodies. Without debug,
        // no logging interceptor is added at all.
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }
        // Token fields are read and written through TokenTypeAdapter instead of Gson's field
        // reflection.
        Gson gson = new GsonBuilder().registerTypeAdapter(Token.class, new TokenTypeAdapter()).create();
        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
