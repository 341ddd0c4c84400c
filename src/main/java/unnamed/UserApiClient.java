package unnamed;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
    public static UserApiClient instance;
    public final AppLogger logger = new AppLogger("UserApi");

    /**
     * Created lazily on first call and reused after that.
     */
    public static UserApiClient getInstance() {
        if (instance == null) {
            instance = new UserApiClient();
        }
        return instance;
    }

    /**
     * Arguments are email, password, code, version and lang, in that order.
     */
    public void findPwdByEmail(String str, String str2, String str3, String str4, String str5, Callback responseCallback) {
        String str6 = ApiUrls.changePwdByEmailUrl;
        RequestParams requestParams = new RequestParams(str6);
        requestParams.add("email", str);
        requestParams.add("password", str2);
        requestParams.add("code", str3);
        // deviceType is read once into a local, so the signed value and the posted value are
        // identical.
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str4);
        requestParams.add("lang", str5);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("email", str);
        linkedHashMap.put("password", str2);
        linkedHashMap.put("code", str3);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str4);
        linkedHashMap.put("lang", str5);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("findPwdByEmailrequest").url(str6)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("findPwdByEmail--" + requestParams.toLogString());
    }

    /**
     * Arguments are mobile, zone, password, code, mobAppkey, version and lang, in that order.
     */
    public void findPwdByPhone(String str, String str2, String str3, String str4, String str5, String str6, String str7, Callback responseCallback) {
        String str8 = ApiUrls.changePwdByMobileUrl;
        RequestParams requestParams = new RequestParams(str8);
        requestParams.add("mobile", str);
        requestParams.add("zone", str2);
        requestParams.add("password", str3);
        requestParams.add("code", str4);
        requestParams.add("mobAppkey", str5);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str6);
        requestParams.add("lang", str7);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("mobile", str);
        linkedHashMap.put("zone", str2);
        linkedHashMap.put("password", str3);
        linkedHashMap.put("code", str4);
        linkedHashMap.put("mobAppkey", str5);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str6);
        linkedHashMap.put("lang", str7);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("findPwdByPhonerequest").url(str8)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("findPwdByPhone--" + requestParams.toLogString());
    }

    /**
     * str is the token, followed by version and lang.
     */
    public void getUserInfo(String str, String str2, String str3, Callback responseCallback) {
        String str4 = ApiUrls.accountUrl;
        RequestParams requestParams = new RequestParams(str4);
        requestParams.add("token", str);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str2);
        requestParams.add("lang", str3);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", str);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str2);
        linkedHashMap.put("lang", str3);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("get_UserInfo_request").url(str4)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("getUserInfo--" + requestParams.toLogString());
    }

    /**
     * Same fields as getUserInfo, posted to the points endpoint.
     */
    public void getUserPoints(String str, String str2, String str3, Callback responseCallback) {
        String str4 = ApiUrls.pointsUrl;
        RequestParams requestParams = new RequestParams(str4);
        requestParams.add("token", str);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str2);
        requestParams.add("lang", str3);
        String e = requestParams.sign();
        this.logger.debug(requestParams.toLogString());
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", str);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str2);
        linkedHashMap.put("lang", str3);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("getUserPointsrequest").url(str4)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("getUserPoints--" + requestParams.toLogString());
    }

    /**
     * Argument order differs from field order. The ninth to twelfth strings are code, bind_type,
     * bind_name and bind_zone, after version and lang. The int is loginType.
     */
    public void login(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, String str8, String str9, String str10, String str11, String str12, Callback responseCallback) {
        String str13 = ApiUrls.loginUrl;
        RequestParams requestParams = new RequestParams(str13);
        requestParams.add("name", str);
        requestParams.add("zone", str2);
        requestParams.add("password", str3);
        requestParams.add("uuid", str4);
        requestParams.add("code", str9);
        // unionid is left out of both the signed fields and the posted map when it is null or
        // empty. Keep both checks the same.
        if (!TextUtils.isEmpty(str5)) {
            requestParams.add("unionid", str5);
        }
        requestParams.add("bind_type", str10);
        requestParams.add("bind_name", str11);
        requestParams.add("bind_zone", str12);
        requestParams.add("nick", str6);
        requestParams.add("loginType", String.valueOf(i));
        // deviceToken is always the literal "android", both here and in the posted map.
        requestParams.add("deviceToken", "android");
        int i2 = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i2));
        requestParams.add("version", str7);
        requestParams.add("lang", str8);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("name", str);
        linkedHashMap.put("zone", str2);
        linkedHashMap.put("password", str3);
        linkedHashMap.put("uuid", str4);
        linkedHashMap.put("code", str9);
        if (!TextUtils.isEmpty(str5)) {
            linkedHashMap.put("unionid", str5);
        }
        linkedHashMap.put("bind_type", str10);
        linkedHashMap.put("bind_name", str11);
        linkedHashMap.put("bind_zone", str12);
        linkedHashMap.put("nick", str6);
        linkedHashMap.put("loginType", String.valueOf(i));
        linkedHashMap.put("deviceToken", "android");
        linkedHashMap.put("device", String.valueOf(i2));
        linkedHashMap.put("version", str7);
        linkedHashMap.put("lang", str8);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("login_request").url(str13)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("login--" + requestParams.toLogString());
    }

    /**
     * The int argument is sent as "type" and the fifth string as mobAppkey.
     */
    public void register(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, Callback responseCallback) {
        String str8 = ApiUrls.registerUrl;
        RequestParams requestParams = new RequestParams(str8);
        requestParams.add("name", str);
        requestParams.add("zone", str2);
        requestParams.add("password", str3);
        requestParams.add("type", String.valueOf(i));
        requestParams.add("code", str4);
        requestParams.add("mobAppkey", str5);
        requestParams.add("deviceToken", "android");
        int i2 = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i2));
        requestParams.add("version", str6);
        requestParams.add("lang", str7);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("name", str);
        linkedHashMap.put("zone", str2);
        linkedHashMap.put("password", str3);
        linkedHashMap.put("type", String.valueOf(i));
        linkedHashMap.put("code", str4);
        linkedHashMap.put("mobAppkey", str5);
        linkedHashMap.put("deviceToken", "android");
        linkedHashMap.put("device", String.valueOf(i2));
        linkedHashMap.put("version", str6);
        linkedHashMap.put("lang", str7);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("register_request").url(str8)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("register--" + requestParams.toLogString());
    }

    /**
     * The token is signed and posted together with device, version and lang.
     */
    public void requestLogout(String str, String str2, String str3, Callback responseCallback) {
        String str4 = ApiUrls.logoutUrl;
        RequestParams requestParams = new RequestParams(str4);
        requestParams.add("token", str);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str2);
        requestParams.add("lang", str3);
        String e = requestParams.sign();
        this.logger.debug(requestParams.toQueryString());
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", str);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str2);
        linkedHashMap.put("lang", str3);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("REQ_LOGOUT_TAG").url(str4)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("requestLogout--" + requestParams.toLogString());
    }

    /**
     * Arguments are strava_token, refresh_token, expires_at, token, version, the sync_strava flag
     * and lang.
     */
    public void requestSyncStrava(String str, String str2, String str3, String str4, String str5, int i, String str6, Callback responseCallback) {
        String str7 = ApiUrls.stravaSyncConfigUrl;
        RequestParams requestParams = new RequestParams(str7);
        int i2 = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i2));
        requestParams.add("version", str5);
        requestParams.add("strava_token", str);
        requestParams.add("token", str4);
        requestParams.add("refresh_token", str2);
        requestParams.add("expires_at", str3);
        requestParams.add("lang", str6);
        requestParams.add("sync_strava", String.valueOf(i));
        String e = requestParams.sign();
        // The posted order differs from the signing order, with refresh_token and expires_at last.
        // The set of fields is the same.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("device", String.valueOf(i2));
        linkedHashMap.put("version", str5);
        linkedHashMap.put("strava_token", str);
        linkedHashMap.put("token", str4);
        linkedHashMap.put("lang", str6);
        linkedHashMap.put("sync_strava", String.valueOf(i));
        linkedHashMap.put("sign", e);
        linkedHashMap.put("refresh_token", str2);
        linkedHashMap.put("expires_at", str3);
        ((PostFormBuilder) OkHttpUtils.post().tag("REQ_SYNC_STRAVA_TAG").url(str7)).params(linkedHashMap).build().connTimeOut(15000L).readTimeOut(15000L).execute(responseCallback);
        // Only the sync flag is logged, so the tokens stay out of the log.
        this.logger.info("requestSyncStrava--sync_strava=" + i);
    }

    /**
     * Arguments are token, strava_token, version and lang, with the same 15 second timeouts as the
     * sync call.
     */
    public void updateStravaToken(String str, String str2, String str3, String str4, Callback responseCallback) {
        String str5 = ApiUrls.stravaUpdateTokenUrl;
        RequestParams requestParams = new RequestParams(str5);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str3);
        requestParams.add("strava_token", str2);
        requestParams.add("lang", str4);
        requestParams.add("token", str);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str3);
        linkedHashMap.put("strava_token", str2);
        linkedHashMap.put("token", str);
        linkedHashMap.put("lang", str4);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("REQ_UPDATE_STRAVA_TOKEN_TAG").url(str5)).params(linkedHashMap).build().connTimeOut(15000L).readTimeOut(15000L).execute(responseCallback);
        this.logger.info("updateStravaToken--request sent");
    }

    public void updateUserInfo(String str, String str2, String str3, int i, int i2, int i3, String str4, String str5, String str6, String str7, Callback responseCallback) {
        // Null text fields become "", so the signed value and the posted value agree. Token,
        // version and lang are not replaced.
        String str8 = str == null ? "" : str;
        String str9 = str2 == null ? "" : str2;
        String str10 = str3 == null ? "" : str3;
        if (str4 == null) {
            str4 = "";
        }
        String str11 = ApiUrls.updateAccountUrl;
        RequestParams requestParams = new RequestParams(str11);
        requestParams.add("nick", str8);
        requestParams.add("avatar", str9);
        requestParams.add("birth", str10);
        // weight, height and gender go out as decimal strings, for example 70 becomes "70".
        requestParams.add("weight", String.valueOf(i));
        requestParams.add("height", String.valueOf(i2));
        requestParams.add("gender", String.valueOf(i3));
        requestParams.add("wishplace", str4);
        requestParams.add("token", str5);
        int i4 = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i4));
        requestParams.add("version", str6);
        requestParams.add("lang", str7);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("nick", str8);
        linkedHashMap.put("avatar", str9);
        linkedHashMap.put("birth", str10);
        linkedHashMap.put("weight", String.valueOf(i));
        linkedHashMap.put("height", String.valueOf(i2));
        linkedHashMap.put("gender", String.valueOf(i3));
        linkedHashMap.put("wishplace", str4);
        linkedHashMap.put("token", str5);
        linkedHashMap.put("device", String.valueOf(i4));
        linkedHashMap.put("version", str6);
        linkedHashMap.put("lang", str7);
        linkedHashMap.put("sign", e);
        ((PostFormBuilder) OkHttpUtils.post().tag("updateUserInforequest").url(str11)).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("updateUserInfo--" + requestParams.toLogString());
    }

    /**
     * The file and str go to addFile under the field name "file". Neither is part of the
     * signature.
     */
    public void uploadUserIcon(File file, String str, String str2, String str3, String str4, Callback responseCallback) {
        String str5 = ApiUrls.avatarUploadUrl;
        RequestParams requestParams = new RequestParams(str5);
        requestParams.add("token", str2);
        int i = ApiConfig2.deviceType;
        requestParams.add("device", String.valueOf(i));
        requestParams.add("version", str3);
        requestParams.add("lang", str4);
        String e = requestParams.sign();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("token", str2);
        linkedHashMap.put("device", String.valueOf(i));
        linkedHashMap.put("version", str3);
        linkedHashMap.put("lang", str4);
        linkedHashMap.put("sign", e);
        OkHttpUtils.post().tag("upload_uer_icon_tag").url(str5).addFile("file", str, file).params(linkedHashMap).build().execute(responseCallback);
        this.logger.info("uploadUserIcon--" + requestParams.toLogString());
    }
}
