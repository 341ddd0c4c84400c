/*
 * Re-signs form-encoded request bodies: it copies every field except sign into a new body and into
 * a sorted map, and adds a fresh timestamp and app_name to the map. It signs the map with MD5 over
 * a fixed prefix plus its entries, then appends sign, timestamp and app_name to the body. Requests
 * with any other body, or none, go through unchanged.
 */
package com.melvivan.api.interceptor;

import android.text.TextUtils;

import com.melvivan.application.AppConfig;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.http.tool.TimestampHandler;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppendTimestampInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            TreeMap<String, String> map = new TreeMap<>();
            int size = body.size();
            for (int i = 0; i < size; i++) {
                String name = body.name(i);
                // Any incoming sign is dropped so the new one is the only sign field; unnamed
                // fields are dropped too, and empty or null values become "".
                if (TextUtils.isEmpty(name) || name.equals("sign")) continue;
                String value = body.value(i);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                builder.add(name, value);
                map.put(name, value);
            }
            // The timestamp is read once so the value that is signed and the timestamp field sent
            // in the body are the same.
            long timestamp = TimestampHandler.get().getRequestTimestamp();
            map.put("timestamp", String.valueOf(timestamp));
            String appName;
            if (AppConfig.isSmart4u) {
                appName = "smart4u_riding";
            } else {
                appName = "elnetro_riding";
            }
            map.put("app_name", appName);
            String sign = "SIGN_SALT_PLACEHOLDER" +
                    HttpURLBuilderTool.buildParamList(map.entrySet());
            builder.add("sign", HttpURLBuilderTool.string2MD5(sign));
            builder.add("timestamp", String.valueOf(timestamp));
            builder.add("app_name", appName);

            // update body
            request = request.newBuilder().method(request.method(), builder.build()).build();
        }

        // send request to server
        return chain.proceed(request);
    }
}
