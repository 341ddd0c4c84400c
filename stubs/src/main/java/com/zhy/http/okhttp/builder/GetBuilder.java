package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * STAND-IN for okhttputils (stubs/): a GET of the given URL.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    public RequestCall build() {
        Request.Builder request = new Request.Builder().url(url).get().tag(tag);
        if (headers != null) {
            request.headers(Headers.of(headers));
        }
        return new RequestCall(request.build());
    }
}
