/*
 * Builds an authentication configuration around a Retrofit instance. create() returns a Builder
 * whose debug flag and base URL may be changed, and build() passes them to createRetrofit and
 * wraps the result.
 */
package com.melvivan.api.strava.common;

import retrofit2.Retrofit;
import unnamed.ApiHosts;

public class AuthenticationConfig extends Config {

    public static class Builder {
        private static final String STRAVA_AUTHORIZATION_URL = "https://www.strava.com";
        private boolean debug = false;
        /**
         * Defaults: Strava web host (or the server the host setting names) and debug off; baseURL() and debug() override them before
         * build().
         */
        private String baseURL = ApiHosts.getServer() != null ? ApiHosts.getServer() : STRAVA_AUTHORIZATION_URL;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder baseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        /**
         * Each call makes a new Retrofit from the builder's current values, so one builder can
         * produce several configs.
         */
        public AuthenticationConfig build() {
            Retrofit retrofit = createRetrofit(debug, baseURL);
            return new AuthenticationConfig(retrofit);
        }

    }


    public static Builder create() {
        return new Builder();
    }

    public AuthenticationConfig(Retrofit retrofit) {
        super(retrofit);
    }

}
