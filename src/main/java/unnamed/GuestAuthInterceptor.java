/*
 * OkHttp interceptor that adds guest-token authorization headers to each outgoing request when the
 * shared SessionStore's active provider holds a session, and otherwise forwards the request
 * unchanged.
 */
package unnamed;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GuestAuthInterceptor implements Interceptor {
    public final SessionStore sessionStore;

    public GuestAuthInterceptor(SessionStore sessionStore) {
        this.sessionStore = sessionStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        final SessionProvider sessionProvider = sessionStore.getActiveProvider();
        // The cast assumes the active session is a GuestAuthToken; any other session type throws
        // ClassCastException here.
        final GuestAuthToken session = sessionProvider == null ? null :
                (GuestAuthToken) sessionProvider.getSession();

        if (session != null) {
            final Request.Builder newRequestBuilder = originalRequest.newBuilder();
            addAuthHeaders(newRequestBuilder, session);

            return chain.proceed(newRequestBuilder.build());
        }

        return chain.proceed(originalRequest);
    }

    public static void addAuthHeaders(Request.Builder builder, GuestAuthToken session) {
        // header() replaces existing values, so any Authorization or x-guest-token already on the
        // request is overwritten; the value is the token type, a space, then the access token.
        builder.header("Authorization", session.getTokenType() + " " + session.getAccessToken());
        builder.header("x-guest-token", session.getGuestToken());
    }
}
