/*
 * Sends account requests: password reset by email or phone, login, registration, logout, profile
 * read and update, points, avatar upload, and two sync settings calls. Each method follows one
 * sequence. It adds fields to a RequestParams bound to the endpoint URL, calls sign(), copies the
 * same values plus the sign into a LinkedHashMap, posts it through OkHttpUtils under a per-method
 * tag and logs. Calls return at once, and results arrive only through the caller's Callback. The
 * device field always comes from ApiHosts.deviceType, read once per call.
 */
package unnamed;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds signed POST requests for the user endpoints. In each method, the sign covers exactly the
 * fields added to RequestParams. The posted map repeats those fields and adds sign, so a field
 * added to one list belongs in the other too.
 */
public class UserApiClient {
    /**
     * Shared instance, created by the first getInstance call and returned by every later one.
     */
    public static UserApiClient instance;
    /**
     * Every request from this class is logged under this one tag.
     */
    public final AppLogger logger = new AppLogger("UserApi");

    public static UserApiClient getInstance() {
        if (instance == null) {
            instance = new UserApiClient();
        }
        return instance;
    }

    public void findPwdByEmail(String email, String password, String code, String version, String lang, Callback responseCallback) {
        // The same URL is the signing target and the post target, so both refer to one endpoint.
        String url = ApiUrls.changePwdByEmailUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("email", email);
        requestParams.add("password", password);
        requestParams.add("code", code);
        // Read once into a local, so the signed and posted device values are the same number.
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        // sign() runs only after every field is in RequestParams. The map below copies those
        // values and appends the result under "sign".
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("email", email);
        linkedHashMap.put("password", password);
        linkedHashMap.put("code", code);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        // The tag names this request inside OkHttpUtils, which can cancel requests by tag. execute
        // returns at once, and the outcome goes to responseCallback.
        OkHttpUtils.post().tag("findPwdByEmailrequest").url(url).params(linkedHashMap).build().execute(responseCallback);
        // Logged after the post is handed off, so this line does not mean the server answered.
        this.logger.info("findPwdByEmail--" + requestParams.toLogString());
    }

    public void findPwdByPhone(String mobile, String zone, String password, String code, String mobAppkey, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.changePwdByMobileUrl;
        RequestParams requestParams = new RequestParams(url);
        // The phone flow sends mobile together with its zone, and it also signs mobAppkey, which
        // the email flow does not have.
        requestParams.add("mobile", mobile);
        requestParams.add("zone", zone);
        requestParams.add("password", password);
        requestParams.add("code", code);
        requestParams.add("mobAppkey", mobAppkey);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("mobile", mobile);
        linkedHashMap.put("zone", zone);
        linkedHashMap.put("password", password);
        linkedHashMap.put("code", code);
        linkedHashMap.put("mobAppkey", mobAppkey);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("findPwdByPhonerequest").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("findPwdByPhone--" + requestParams.toLogString());
    }

    /**
     * Arguments are token, version and lang.
     */
    public void getUserInfo(String token, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.accountUrl;
        RequestParams requestParams = new RequestParams(url);
        // Only the session token and the shared device, version and lang fields make up this
        // request.
        requestParams.add("token", token);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", token);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("get_UserInfo_request").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("getUserInfo--" + requestParams.toLogString());
    }

    public void getUserPoints(String token, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.pointsUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("token", token);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        // This method logs its parameters twice: at debug level before posting and at info level
        // afterwards.
        this.logger.debug(requestParams.toLogString());
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", token);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("getUserPointsrequest").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("getUserPoints--" + requestParams.toLogString());
    }

    public void login(String name, String zone, String password, String uuid, String unionId, String nick, int loginType, String version, String lang, String code, String bindType, String bindName, String bindZone, Callback responseCallback) {
        String url = ApiUrls.loginUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("name", name);
        requestParams.add("zone", zone);
        requestParams.add("password", password);
        requestParams.add("uuid", uuid);
        requestParams.add("code", code);
        // TextUtils.isEmpty is true for both null and "", so either one leaves "unionid" out of
        // the signature and the body. The same test guards both lists so they stay in step.
        if (!TextUtils.isEmpty(unionId)) {
            requestParams.add("unionid", unionId);
        }
        requestParams.add("bind_type", bindType);
        requestParams.add("bind_name", bindName);
        requestParams.add("bind_zone", bindZone);
        requestParams.add("nick", nick);
        // loginType is sent as its decimal text, so 2 becomes "2". deviceToken is always the
        // literal "android".
        requestParams.add("loginType", String.valueOf(loginType));
        requestParams.add("deviceToken", "android");
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("name", name);
        linkedHashMap.put("zone", zone);
        linkedHashMap.put("password", password);
        linkedHashMap.put("uuid", uuid);
        linkedHashMap.put("code", code);
        if (!TextUtils.isEmpty(unionId)) {
            linkedHashMap.put("unionid", unionId);
        }
        linkedHashMap.put("bind_type", bindType);
        linkedHashMap.put("bind_name", bindName);
        linkedHashMap.put("bind_zone", bindZone);
        linkedHashMap.put("nick", nick);
        linkedHashMap.put("loginType", String.valueOf(loginType));
        linkedHashMap.put("deviceToken", "android");
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("login_request").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("login--" + requestParams.toLogString());
    }

    public void register(String name, String zone, String password, int type, String code, String mobAppkey, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.registerUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("name", name);
        requestParams.add("zone", zone);
        requestParams.add("password", password);
        // Registration also signs the account type as decimal text, so 1 becomes "1", together
        // with mobAppkey.
        requestParams.add("type", String.valueOf(type));
        requestParams.add("code", code);
        requestParams.add("mobAppkey", mobAppkey);
        requestParams.add("deviceToken", "android");
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("name", name);
        linkedHashMap.put("zone", zone);
        linkedHashMap.put("password", password);
        linkedHashMap.put("type", String.valueOf(type));
        linkedHashMap.put("code", code);
        linkedHashMap.put("mobAppkey", mobAppkey);
        linkedHashMap.put("deviceToken", "android");
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("register_request").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("register--" + requestParams.toLogString());
    }

    public void requestLogout(String token, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.logoutUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("token", token);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        // The debug line uses toQueryString, while the info line below uses toLogString.
        this.logger.debug(requestParams.toQueryString());
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", token);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("REQ_LOGOUT_TAG").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("requestLogout--" + requestParams.toLogString());
    }

    public void requestSyncStrava(String stravaToken, String refreshToken, String expiresAt, String token, String version, int syncStrava, String lang, Callback responseCallback) {
        String url = ApiUrls.stravaSyncConfigUrl;
        RequestParams requestParams = new RequestParams(url);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("strava_token", stravaToken);
        requestParams.add("token", token);
        requestParams.add("refresh_token", refreshToken);
        requestParams.add("expires_at", expiresAt);
        requestParams.add("lang", lang);
        // The int flag is signed and posted as text, so 0 becomes "0". refresh_token and
        // expires_at are signed as well and go into the map after sign.
        requestParams.add("sync_strava", String.valueOf(syncStrava));
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("strava_token", stravaToken);
        linkedHashMap.put("token", token);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sync_strava", String.valueOf(syncStrava));
        linkedHashMap.put("sign", sign);
        linkedHashMap.put("refresh_token", refreshToken);
        linkedHashMap.put("expires_at", expiresAt);
        // connTimeOut and readTimeOut are set to 15000 for this call only. Other requests keep the
        // client's defaults.
        OkHttpUtils.post().tag("REQ_SYNC_STRAVA_TAG").url(url).params(linkedHashMap).build().connTimeOut(15000L).readTimeOut(15000L).execute(responseCallback);
        // Only the flag is written to the log, not the tokens.
        this.logger.info("requestSyncStrava--sync_strava=" + syncStrava);
    }

    public void updateStravaToken(String token, String stravaToken, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.stravaUpdateTokenUrl;
        RequestParams requestParams = new RequestParams(url);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        // Signs the session token together with the second token passed in.
        requestParams.add("strava_token", stravaToken);
        requestParams.add("lang", lang);
        requestParams.add("token", token);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("strava_token", stravaToken);
        linkedHashMap.put("token", token);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        // Uses the same raised timeouts as requestSyncStrava.
        OkHttpUtils.post().tag("REQ_UPDATE_STRAVA_TOKEN_TAG").url(url).params(linkedHashMap).build().connTimeOut(15000L).readTimeOut(15000L).execute(responseCallback);
        // No field values are logged for this request.
        this.logger.info("updateStravaToken--request sent");
    }

    public void updateUserInfo(String nick, String avatar, String birth, int weight, int height, int gender, String wishplace, String token, String version, String lang, Callback responseCallback) {
        // A null nick, avatar, birth or wishplace becomes "" before signing, so both lists carry
        // an empty value instead of null. token is not replaced.
        String nonNullNick = nick == null ? "" : nick;
        String nonNullAvatar = avatar == null ? "" : avatar;
        String nonNullBirth = birth == null ? "" : birth;
        if (wishplace == null) {
            wishplace = "";
        }
        String url = ApiUrls.updateAccountUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("nick", nonNullNick);
        requestParams.add("avatar", nonNullAvatar);
        requestParams.add("birth", nonNullBirth);
        // The ints go as decimal text, so a weight of 70 becomes "70".
        requestParams.add("weight", String.valueOf(weight));
        requestParams.add("height", String.valueOf(height));
        requestParams.add("gender", String.valueOf(gender));
        requestParams.add("wishplace", wishplace);
        requestParams.add("token", token);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("nick", nonNullNick);
        linkedHashMap.put("avatar", nonNullAvatar);
        linkedHashMap.put("birth", nonNullBirth);
        linkedHashMap.put("weight", String.valueOf(weight));
        linkedHashMap.put("height", String.valueOf(height));
        linkedHashMap.put("gender", String.valueOf(gender));
        linkedHashMap.put("wishplace", wishplace);
        linkedHashMap.put("token", token);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        OkHttpUtils.post().tag("updateUserInforequest").url(url).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("updateUserInfo--" + requestParams.toLogString());
    }

    /**
     * The file and fileName go to addFile under the field name "file". Neither is part of the
     * signature.
     */
    public void uploadUserIcon(File file, String fileName, String token, String version, String lang, Callback responseCallback) {
        String url = ApiUrls.avatarUploadUrl;
        RequestParams requestParams = new RequestParams(url);
        requestParams.add("token", token);
        int deviceType = ApiHosts.deviceType;
        requestParams.add("device", String.valueOf(deviceType));
        requestParams.add("version", version);
        requestParams.add("lang", lang);
        String sign = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", token);
        linkedHashMap.put("device", String.valueOf(deviceType));
        linkedHashMap.put("version", version);
        linkedHashMap.put("lang", lang);
        linkedHashMap.put("sign", sign);
        // Adding a file makes OkHttpUtils send a multipart form, which carries the signed fields
        // next to the file part.
        OkHttpUtils.post().tag("upload_uer_icon_tag").url(url).addFile("file", fileName, file).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("uploadUserIcon--" + requestParams.toLogString());
    }
}
