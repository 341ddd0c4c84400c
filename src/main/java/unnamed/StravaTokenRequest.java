/*
 * Exchanges an authorization code for a LoginResult. It builds a Retrofit token call from the app
 * credentials, the code and the grant type "authorization_code", then runs it through
 * StravaAuthClient.execute. setAuthorizationCode has to be called before fetchToken, otherwise
 * null is sent as the code.
 */
package unnamed;

import com.melvivan.api.strava.authenticaton.model.AppCredentials;
import com.melvivan.api.strava.authenticaton.model.LoginResult;
import com.melvivan.api.strava.authenticaton.rest.AuthenticationRest;

import retrofit2.Call;

public class StravaTokenRequest {

    public final StravaAuthClient callAdapter;
    public final AppCredentials credentials;
    public final AuthenticationRest authRest;
    public String authorizationCode;

    public StravaTokenRequest(AppCredentials credentials, AuthenticationRest authRest, StravaAuthClient callAdapter) {
        this.credentials = credentials;
        this.authRest = authRest;
        this.callAdapter = callAdapter;
    }

    public LoginResult fetchToken() {
        Call<LoginResult> call = authRest.token(credentials.getClientID(), credentials.getClientSecret(), authorizationCode, "authorization_code");
        return callAdapter.execute(call);
    }

    /**
     * Returns this, so setting the code and fetching the token can be chained in one expression.
     */
    public StravaTokenRequest setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }
}
