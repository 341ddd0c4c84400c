package unnamed;

import com.melvivan.model.AccountParam;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 用户账户相关(注册、登录、注销等...): the account calls of the screens. Every call forwards
 * to the one AccountLoginManager; results come back as LoginEvent, RegisterEvent and AccountEvent
 * on the RxBus.
 */
public class ApiClient {
    private final AccountLoginManager loginManager = new AccountLoginManager();
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
    }

    public void login(AccountParam param) {
        loginManager.login(param);
    }

    public void register(AccountParam param) {
        loginManager.register(param);
    }

    /**
     * Ends the login on the server and clears the local user data.
     */
    public void logout() {
        loginManager.logout();
    }

    /**
     * Refreshes the user's data from the server with a stored token.
     */
    public void syncUserInfo(String token) {
        loginManager.syncUserInfo(token);
    }

    public void requestSmsCode(AccountParam param) {
        loginManager.requestPhoneCode(param);
    }

    public void requestEmailCode(AccountParam param) {
        loginManager.requestEmailCode(param);
    }

    /**
     * Sets a new password with a verification code, by phone (loginType 2) or email (3).
     */
    public void findPassword(AccountParam param) {
        loginManager.loginByType(param);
    }

    /**
     * 登录网易IM with the IM account and token the server gave at login.
     */
    public void login(String account, String token, RequestCallback<LoginInfo> callback) {
        loginManager.nimLogin(account, token, callback);
    }

    /**
     * 登出网易IM
     */
    public void logoutNimClient() {
        loginManager.nimLogoutAsync();
    }
}
