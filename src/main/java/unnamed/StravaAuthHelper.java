package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvitia.shareauth.AuthCallback;

/**
 * Strava login for ThirdPlatformActivity. authorize opens Strava's authorization page for result
 * under requestCode; the activity reads the code from the result ("StravaLoginActivity.RESULT_CODE")
 * and passes it to authenticate. The project holds no Strava client id or secret (and no
 * StravaLoginActivity to catch the redirect), so the page answers with no data, which the activity
 * takes as a cancel, and a code can't be exchanged for a token: authenticate reports a failure.
 */
public class StravaAuthHelper {
    public static final String AUTHORIZE_URL = "https://www.strava.com/oauth/mobile/authorize";

    public void authorize(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZE_URL));
        activity.startActivityForResult(intent, requestCode);
    }

    public void authenticate(String code, AuthCallback callback) {
        callback.onStart();
        callback.onAuthFail(-1, "Strava token exchange: no client credentials");
    }
}
