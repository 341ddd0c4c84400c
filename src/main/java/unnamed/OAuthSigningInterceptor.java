/*
 * Signs each outgoing OkHttp request with an OAuth Authorization header built from the auth config
 * and the token from the session provider. intercept first rebuilds the URL with percent-encoded
 * query parameters. It then computes the header over that rebuilt request, so the signed URL and
 * the sent URL match. POST form fields are also part of the signature input.
 */
package unnamed;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OAuthSigningInterceptor implements Interceptor {
    public final TwitterAuthConfig authConfig;
    public final SessionProvider<? extends TwitterAuthToken> authTokenProvider;

    public OAuthSigningInterceptor(SessionProvider<? extends TwitterAuthToken> sessionProvider,
                                   TwitterAuthConfig twitterAuthConfig) {
        this.authTokenProvider = sessionProvider;
        this.authConfig = twitterAuthConfig;
    }

    public String buildAuthHeader(Request request) throws IOException {
        return new OAuthHeaderBuilder().buildAuthorizationHeader(this.authConfig, this.authTokenProvider.getAuthToken(),
                null, request.method(), request.url().toString(),
                extractFormParams(request));
    }

    public Map<String, String> extractFormParams(Request request) throws IOException {
        RequestBody body;
        HashMap<String, String> hashMap = new HashMap<>();
        // Only a POST whose body is a FormBody contributes fields; other methods and bodies give
        // an empty map. A repeated field name keeps only its last value, because later puts
        // overwrite earlier ones.
        if ("POST".equals(request.method().toUpperCase(Locale.US))
                && (body = request.body()) != null
                && (body instanceof FormBody)) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                hashMap.put(formBody.encodedName(i), formBody.value(i));
            }
        }
        return hashMap;
    }

    public HttpUrl encodeQueryParams(HttpUrl httpUrl) {
        // query(null) drops the existing query. Each pair is then re-added as already encoded, so
        // OkHttp does not encode it a second time.
        HttpUrl.Builder query = httpUrl.newBuilder().query(null);
        int querySize = httpUrl.querySize();
        for (int i = 0; i < querySize; i++) {
            query.addEncodedQueryParameter(UrlEncoder.percentEncode(httpUrl.queryParameterName(i)),
                    UrlEncoder.percentEncode(httpUrl.queryParameterValue(i)));
        }
        return query.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request build = request.newBuilder().url(encodeQueryParams(request.url())).build();
        // header() replaces any Authorization header already on the request.
        return chain.proceed(build.newBuilder().header("Authorization", buildAuthHeader(build))
                .build());
    }
}
