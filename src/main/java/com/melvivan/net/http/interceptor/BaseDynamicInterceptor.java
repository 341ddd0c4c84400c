package com.melvivan.net.http.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets a subclass rewrite a request's parameters (the query of a GET, the fields of a form POST):
 * dynamic gets them in key order and returns the set to send. Other bodies pass unchanged.
 */
public abstract class BaseDynamicInterceptor<R extends BaseDynamicInterceptor<R>> implements Interceptor {
    private HttpUrl httpUrl;
    private final ThreadLocal<HttpUrl> currentUrl = new ThreadLocal<>();

    public HttpUrl getHttpUrl() {
        return currentUrl.get();
    }

    public abstract TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        currentUrl.set(httpUrl);
        if ("GET".equals(request.method())) {
            TreeMap<String, String> map = new TreeMap<>();
            for (String name : httpUrl.queryParameterNames()) {
                map.put(name, httpUrl.queryParameter(name));
            }
            HttpUrl.Builder url = httpUrl.newBuilder().query(null);
            for (Map.Entry<String, String> e : dynamic(map).entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        } else if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            TreeMap<String, String> map = new TreeMap<>();
            for (int i = 0; i < body.size(); i++) {
                map.put(body.name(i), body.value(i));
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : dynamic(map).entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            request = request.newBuilder().method(request.method(), form.build()).build();
        }
        currentUrl.remove();
        return chain.proceed(request);
    }
}
