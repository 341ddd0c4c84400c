package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorvitia.shareauth.AuthCallback;
import com.melvivan.api.strava.authenticaton.model.AppCredentials;
import com.melvivan.api.strava.authenticaton.model.LoginResult;
import com.melvivan.api.strava.authenticaton.rest.AuthenticationRest;
import com.melvivan.api.strava.common.AuthenticationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Strava login for ThirdPlatformActivity. authorize opens Strava's authorization page (on the
 * server the host setting names, else Strava's) for result under requestCode; the activity reads
 * the code from the result ("StravaLoginActivity.RESULT_CODE") and passes it to authenticate, which
 * exchanges it for the athlete's tokens (StravaTokenRequest) off the main thread and reports them
 * as ThirdPlatformActivity reads them: token, refresh_token, expires_at, openid, nickname. The
 * project holds no Strava client registration: CLIENT_ID and CLIENT_SECRET are placeholders.
 */
public class StravaAuthHelper {
    public static final String AUTHORIZE_URL = "https://www.strava.com/oauth/mobile/authorize";
    public static final int CLIENT_ID = 1;
    public static final String CLIENT_SECRET = "";
    public static final String REDIRECT_URI = "melvivan://strava";

    public void authorize(Activity activity, int requestCode) {
        String server = ApiHosts.getServer();
        Uri uri = Uri.parse(server != null ? server + "/oauth/mobile/authorize" : AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", String.valueOf(CLIENT_ID))
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write,read")
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), requestCode);
    }

    public void authenticate(String code, AuthCallback callback) {
        callback.onStart();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                AuthenticationRest rest = AuthenticationConfig.create().build().getRetrofit().create(AuthenticationRest.class);
                LoginResult result = new StravaTokenRequest(AppCredentials.with(CLIENT_ID, CLIENT_SECRET), rest,
                        new StravaAuthClient()).setAuthorizationCode(code).fetchToken();
                Map<String, String> data = new HashMap<>();
                data.put("token", String.valueOf(result.getToken()));
                data.put("refresh_token", result.refreshToken);
                data.put("expires_at", result.expiresAt);
                if (result.getAthlete() != null) {
                    data.put("openid", String.valueOf(result.getAthlete().getID()));
                    data.put("nickname", result.getAthlete().getFirstName());
                }
                main.post(() -> callback.onAuthSuccess(data));
            } catch (RuntimeException e) {
                main.post(() -> callback.onAuthFail(-1, e.getMessage()));
            }
        }, "strava-auth").start();
    }
}
