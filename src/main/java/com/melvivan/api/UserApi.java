/*
 * Sends the app's account requests as form POSTs through OkHttpUtils, and each result reaches the
 * caller's Callback. Every request method follows one pattern. It feeds key/value pairs into an
 * HttpURLBuilderTool to get a sign, copies the same pairs into an ordered form map, appends that
 * sign, and posts to the bare URL under a fixed static tag. The tag is the only link between a
 * request and its cancel method, which asks OkHttpUtils to drop every in-flight call carrying that
 * tag. Apart from its logger the class keeps no state, and one shared instance is reached through
 * getInstance.
 */
package com.melvivan.api;

import android.text.TextUtils;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ApiUrls;

public class UserApi {

  /**
   * Label passed to LogUtils so every log line from this class can be picked out.
   */
  private final static String TAG = "UserApi";
  private final LogUtils log = new LogUtils(TAG);

  /**
   * Each tag marks one kind of request so it can be cancelled later. The value is a constant, so
   * every call of the same kind shares it. The strings must stay distinct from one another, or
   * cancelling one kind would also drop the other.
   */
  private final static String LOGIN_REQUEST_TAG = "login_request";
  private final static String REGISTER_REQUEST_TAG = "register_request";
  private final static String GET_USER_INFO_REQUEST_TAG = "get_UserInfo_request";
  private final static String GET_USER_POINTS_REQUEST_TAG = "getUserPointsrequest";
  private final static String ADD_USER_POINTS_REQUEST_TAG = "addUserPointsrequest";
  private final static String UPDATE_USER_INFO_REQUEST_TAG = "updateUserInforequest";
  private final static String FIND_PWD_BY_PHONE_REQUEST_TAG = "findPwdByPhonerequest";
  private final static String FIND_PWD_BY_EMAIL_REQUEST_TAG = "findPwdByEmailrequest";
  private final static String ADD_UNION_ACCOUN_REQUEST_TAG = "addUnionAccountrequest";
  private final static String GET_UNION_ACCOUNT_REQUEST_TAG = "getUnionAccountrequest";
  private final static String UPDATE_UNION_ACCOUNT_REQUEST_TAG = "updateUnionAccountrequest";
  private final static String DELETE_UNION_ACCOUNT_REQUEST_TAG = "deleteUnionAccountrequest";
  private final static String UPLOAD_COVER_REQUEST_TAG = "uploadCoverrequest";
  private final static String UPLOAD_UER_ICON_TAG = "upload_uer_icon_tag";
  private final static String REQ_LOGOUT_TAG="REQ_LOGOUT_TAG";
  /**
   * Used by requestAnonymityLogin and cancelled through cancelAnonymityLogin.
   */
  private final static String REQ_ANONYMOUS_LOGIN_TAG="REQ_ANONYMOUS_LOGIN_TAG";
  //Strava TAG
  private final static String REQ_SYNC_STRAVA_TAG="REQ_SYNC_STRAVA_TAG";
  /**
   * Used only by updateStravaToken; the sync call above uses its own tag, so the two Strava
   * requests are cancelled separately.
   */
  private final static String REQ_UPDATE_STRAVA_TOKEN_TAG="REQ_UPDATE_STRAVA_TOKEN_TAG";

  /**
   * Private so the only instance is the one handed out by getInstance.
   */
  private UserApi() {
  }

  /**
   * Set on the first getInstance call and never reset in this class, so it lives as long as the
   * class stays loaded.
   */
  private static UserApi sUserApi;

  public static UserApi getInstance() {
    // The first call creates the object and every later call returns that same object; the
    // instance holds only the logger, so sharing it carries no per-request state.
    if (sUserApi == null) {
      sUserApi = new UserApi();
    }
    return sUserApi;
  }

  /**
   * 登陆
   *
   * @param name
   * @param zone
   * @param pwd
   * @param token
   * @param unionid
   * @param nick
   * @param type
   * @param version
   * @param lang
   * @param scode
   * @param bindType
   * @param bindName
   * @param bindZone
   * @param callback
   */
  public void login(String name, String zone, String pwd, String token, String unionid,
                    String nick, int type, String version
      , String lang, String scode, String bindType, String bindName, String bindZone,
                    Callback callback) {
    // The builder is used only to compute the sign. It must receive exactly the fields that the
    // form map below receives, because a field sent but never added here is not covered by the
    // sign.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.loginUrl);
    builderTool.addParam("name", name);
    builderTool.addParam("zone", zone);
    builderTool.addParam("password", pwd);
    builderTool.addParam("uuid", token);
    builderTool.addParam("code", scode);
    // TextUtils.isEmpty is true for both null and "", so unionid is left out in either case. The
    // map below applies the same test, so the signed set and the sent set stay equal whether or
    // not it is present.
    if (!TextUtils.isEmpty(unionid))
      builderTool.addParam("unionid", unionid);
    builderTool.addParam("bind_type", bindType);
    builderTool.addParam("bind_name", bindName);
    builderTool.addParam("bind_zone", bindZone);
    builderTool.addParam("nick", nick);
    // The int login type is sent as text; for example, a type of 2 becomes "2".
    builderTool.addParam("loginType", String.valueOf(type));
    // deviceToken is the literal "android" and device comes from ApiConstants.DEVICE_TYPE, so
    // neither depends on the caller's arguments.
    builderTool.addParam("deviceToken", "android");
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    // buildSign returns a String at this point, so it must run after the last addParam; a field
    // added to the builder later would not change this value.
    String sign = builderTool.buildSign();

    // LinkedHashMap keeps insertion order, so the form fields go out in the order written here,
    // with sign last.
    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", name);
    params.put("zone", zone);
    params.put("password", pwd);
    params.put("uuid", token);
    params.put("code", scode);
    if (!TextUtils.isEmpty(unionid))
      params.put("unionid", unionid);
    params.put("bind_type", bindType);
    params.put("bind_name", bindName);
    params.put("bind_zone", bindZone);
    params.put("nick", nick);
    params.put("loginType", String.valueOf(type));
    params.put("deviceToken", "android");
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    // The sign travels as an ordinary form field next to the values it was computed from.
    params.put("sign", sign);

    // execute queues the call asynchronously and returns at once; the outcome arrives through
    // callback. The tag is what lets cancelLoginReq abort the call while it is pending.
    OkHttpUtils.post().tag(LOGIN_REQUEST_TAG)
        .url(ApiUrls.loginUrl)
        .params(params)
        .build()
        .execute(callback);
    // Logged right after the request is queued, not when it completes, and without any field
    // values.
    log.i("login");
  }


  /**
   * 取消登陆请求
   */
  public void cancelLoginReq() {
    log.i("cancelLoginReq");
    // cancelTag drops every pending call with this tag, so if login was called twice and both are
    // still in flight, this one call cancels both.
    OkHttpUtils.getInstance().cancelTag(LOGIN_REQUEST_TAG);
  }

  /**
   * 注册
   *
   * @param name
   * @param zone
   * @param pwd
   * @param type
   * @param code
   * @param mobAppkey
   * @param version
   * @param lang
   * @param callback
   */
  public void register(String name, String zone, String pwd, int type, String code,
                       String mobAppkey, String version, String lang, Callback callback) {
    // Same sign-then-post pattern as login, but with a register-specific type, a verification code
    // and a mobAppkey, and with no unionid or bind fields.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.registerUrl);
    builderTool.addParam("name", name);
    builderTool.addParam("zone", zone);
    builderTool.addParam("password", pwd);
    // The int type is stringified the same way in both lists; for example, 1 becomes "1".
    builderTool.addParam("type", String.valueOf(type));
    builderTool.addParam("code", code);
    builderTool.addParam("mobAppkey", mobAppkey);
    builderTool.addParam("deviceToken", "android");
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);

    // Computed after all ten register fields are in the builder; sign is added to the form map
    // only, never to the builder.
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", name);
    params.put("zone", zone);
    params.put("password", pwd);
    params.put("type", String.valueOf(type));
    params.put("code", code);
    params.put("mobAppkey", mobAppkey);
    params.put("deviceToken", "android");
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Uses REGISTER_REQUEST_TAG, which cancelRegistReq clears.
    OkHttpUtils.post().tag(REGISTER_REQUEST_TAG)
        .url(ApiUrls.registerUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("register");
  }

  /**
   * 取消注册请求
   */
  public void cancelRegistReq() {
    log.i("cancelRegistReq");
    // Cancels every pending register call at once, because they all share one tag.
    OkHttpUtils.getInstance().cancelTag(REGISTER_REQUEST_TAG);
  }

  /**
   * 获取用户信息
   *
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void getUserInfo(String uToken, String version, String lang, Callback callback) {
    // The user is identified only by the token, and it is signed along with device, version and
    // lang.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.accountUrl);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);

    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    OkHttpUtils.post().tag(GET_USER_INFO_REQUEST_TAG)
        .url(ApiUrls.accountUrl)
        .params(params)
        .build()
        .execute(callback);
    // Logs the builder's full parameter list after the call is queued; the builder holds the same
    // fields as the form map apart from sign.
    log.i("getUserInfo--" + builderTool.buildFullParamList());
  }

  /**
   * 取消获取用户信息请求
   */
  public void cancelGetUserInfoReq() {
    log.i("cancelGetUserInfoReqt");
    // Affects only calls tagged GET_USER_INFO_REQUEST_TAG; a points or union-account query in
    // flight is left running.
    OkHttpUtils.getInstance().cancelTag(GET_USER_INFO_REQUEST_TAG);
  }


  /**
   * 获取用户积分
   */
  public void getUserPoints(String uToken, String version, String lang, Callback callback) {
    // Same four signed fields as getUserInfo; only the endpoint and the tag differ.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.pointsUrl);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();
    // createFullUrl is used only for the debug log; the POST below goes to the bare pointsUrl with
    // the fields in the form body.
    String fullUrl = builderTool.createFullUrl();
    log.d(fullUrl);
    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    OkHttpUtils.post().tag(GET_USER_POINTS_REQUEST_TAG)
        .url(ApiUrls.pointsUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("getUserPoints--" + builderTool.buildFullParamList());
  }

  /**
   * 取消获取用户积分请求
   */
  public void cancelGetUserPointsReq() {
    log.i("cancelGetUserPointsReq");
    // Cancels every pending points query, because they share one tag.
    OkHttpUtils.getInstance().cancelTag(GET_USER_POINTS_REQUEST_TAG);
  }

  /**
   * 增加用户积分
   *
   * @param type
   * @param remark
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void addUserPoints(int type, String remark, String uToken, String version, String lang
      , Callback callback) {
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.addPointsUrl);

    // type is the only int field here and is sent as its decimal text. remark is passed through
    // unchanged, in both the builder and the form.
    builderTool.addParam("type", String.valueOf(type));
    builderTool.addParam("remark", remark);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    // Signs type, remark, token, device, version and lang, in that order, before the map is
    // filled.
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("type", String.valueOf(type));
    params.put("remark", remark);
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // The points query and this points addition use different tags, so cancelling one never stops
    // the other.
    OkHttpUtils.post().tag(ADD_USER_POINTS_REQUEST_TAG)
        .url(ApiUrls.addPointsUrl)
        .params(params)
        .build()
        .execute(callback);

    log.i("addUserPoints--" + builderTool.buildFullParamList());
  }

  /**
   * 取消增加用户积分请求
   */
  public void cancelAddUserPointsReq() {
    log.i("cancelAddUserPointsReq");
    // Cancels every pending points addition, because they all share this tag.
    OkHttpUtils.getInstance().cancelTag(ADD_USER_POINTS_REQUEST_TAG);
  }


  /**
   * 更新用户信息
   *
   * @param nick       昵称
   * @param avatar     头像URL
   * @param birth      生日
   * @param weight     体重
   * @param height     身高
   * @param gender     性别
   * @param wishplace  愿去的地方
   * @param uToken     token
   * @param version
   * @param lang
   * @param callback
   */
  public void updateUserInfo(String nick, String avatar, String birth, int weight, int height, int gender,
                             String wishplace, String uToken, String version, String lang, Callback callback) {

    // The four string fields are replaced by "" when null, so the builder and the form both carry
    // an empty value rather than null. uToken, version and lang are not normalized this way.
    if (nick == null) nick = "";
    if (avatar == null) avatar = "";
    if (birth == null) birth = "";
    if (wishplace == null) wishplace = "";

    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.updateAccountUrl);

    builderTool.addParam("nick", nick);
    builderTool.addParam("avatar", avatar);
    builderTool.addParam("birth", birth);
    // The int fields are always sent as numbers even when zero; a weight of 0 goes out as "0", not
    // as a missing field.
    builderTool.addParam("weight", String.valueOf(weight));
    builderTool.addParam("height", String.valueOf(height));
    builderTool.addParam("gender", String.valueOf(gender));
    builderTool.addParam("wishplace", wishplace);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    // Signs all eleven profile and context fields; sign is then the twelfth entry of the form map.
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("nick", nick);
    params.put("avatar", avatar);
    params.put("birth", birth);
    params.put("weight", String.valueOf(weight));
    params.put("height", String.valueOf(height));
    params.put("gender", String.valueOf(gender));
    params.put("wishplace", wishplace);
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Uses UPDATE_USER_INFO_REQUEST_TAG, which only cancelUpdateUserInfoReq clears.
    OkHttpUtils.post().tag(UPDATE_USER_INFO_REQUEST_TAG)
        .url(ApiUrls.updateAccountUrl)
        .params(params)
        .build()
        .execute(callback);

    log.i("updateUserInfo--" + builderTool.buildFullParamList());
  }

  /**
   * 取消更新用户信息请求
   */
  public void cancelUpdateUserInfoReq() {
    log.i("cancelUpdateUserInfoReq");
    // Cancels every pending profile update, because they share one tag.
    OkHttpUtils.getInstance().cancelTag(UPDATE_USER_INFO_REQUEST_TAG);
  }

  /**
   * 通过手机找回密码
   *
   * @param phone    手机号码
   * @param zone     手机区域号
   * @param pwd      新密码
   * @param code     验证码
   * @param appKey   mob sdk的appKey
   * @param version
   * @param lang
   * @param callback
   */
  public void findPwdByPhone(String phone, String zone, String pwd, String code, String appKey,
                             String version, String lang, Callback callback) {
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.changePwdByMobileUrl);
    // The phone number goes under the key "mobile", and the builder and the map must use the same
    // key for the sign to match the form. Login and register send the account identifier under
    // "name" instead.
    builderTool.addParam("mobile", phone);
    builderTool.addParam("zone", zone);
    builderTool.addParam("password", pwd);
    builderTool.addParam("code", code);
    builderTool.addParam("mobAppkey", appKey);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    // No token is signed or sent, so this request does not depend on a logged-in session.
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("mobile", phone);
    params.put("zone", zone);
    params.put("password", pwd);
    params.put("code", code);
    params.put("mobAppkey", appKey);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Posted under FIND_PWD_BY_PHONE_REQUEST_TAG, which is separate from the email reset tag.
    OkHttpUtils.post().tag(FIND_PWD_BY_PHONE_REQUEST_TAG)
        .url(ApiUrls.changePwdByMobileUrl)
        .params(params)
        .build()
        .execute(callback);

    log.i("findPwdByPhone");
  }

  /**
   * 取消找回密码请求
   */
  public void cancelFindPwdByPhoneReq() {
    log.i("cancelFindPwdByPhoneReq");
    // Cancels only phone-based resets; pending email resets keep their own tag.
    OkHttpUtils.getInstance().cancelTag(FIND_PWD_BY_PHONE_REQUEST_TAG);
  }

  /**
   * 通过邮箱找回密码
   *
   * @param email    邮箱
   * @param pwd      新密码
   * @param code     验证码
   * @param version
   * @param lang
   * @param callback
   */
  public void findPwdByEmail(String email, String pwd, String code, String version, String lang, Callback callback) {
    // Unlike the phone variant, this one carries no zone and no mobAppkey; only email, password,
    // code and the three context fields are signed.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.changePwdByEmailUrl);
    builderTool.addParam("email", email);
    builderTool.addParam("password", pwd);
    builderTool.addParam("code", code);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("email", email);
    params.put("password", pwd);
    params.put("code", code);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Posted under FIND_PWD_BY_EMAIL_REQUEST_TAG so cancelFindPwdByEmailReq can abort it.
    OkHttpUtils.post().tag(FIND_PWD_BY_EMAIL_REQUEST_TAG)
        .url(ApiUrls.changePwdByEmailUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("findPwdByEmail");
  }

  /**
   * 取消邮箱找回密码请求
   */
  public void cancelFindPwdByEmailReq() {
    log.i("cancelFindPwdByEmailReq");
    // Cancels every pending email reset, because they share one tag.
    OkHttpUtils.getInstance().cancelTag(FIND_PWD_BY_EMAIL_REQUEST_TAG);
  }

  /**
   * 添加第三方账号信息
   *
   * @param name
   * @param zone
   * @param scode
   * @param nick
   * @param pwd
   * @param type
   * @param mobAppkey
   * @param uToken
   * @param vesion
   * @param lang
   * @param callback
   */
  public void addUnionAccount(String name, String zone, String scode, String nick, String pwd,
                              int type, String mobAppkey, String uToken, String vesion,
                              String lang, Callback callback) {
    // The builder and the map both list eleven fields in the same order before sign is added.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.addInterUrl);
    builderTool.addParam("name", name);
    builderTool.addParam("zone", zone);
    // Here the verification code goes under the key "scode", while login and register send theirs
    // as "code".
    builderTool.addParam("scode", scode);
    builderTool.addParam("nick", nick);
    builderTool.addParam("password", pwd);
    builderTool.addParam("type", String.valueOf(type));
    builderTool.addParam("mobAppkey", mobAppkey);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    // The parameter vesion is sent under the key "version", just like the version argument of the
    // other methods.
    builderTool.addParam("version", vesion);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", name);
    params.put("zone", zone);
    params.put("scode", scode);
    params.put("nick", nick);
    params.put("password", pwd);
    params.put("type", String.valueOf(type));
    params.put("mobAppkey", mobAppkey);
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", vesion);
    params.put("lang", lang);
    params.put("sign", sign);

    // Uses ADD_UNION_ACCOUN_REQUEST_TAG, which cancelAddUnionAccountReq clears.
    OkHttpUtils.post().tag(ADD_UNION_ACCOUN_REQUEST_TAG)
        .url(ApiUrls.addInterUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("addUnionAccount");
  }

  /**
   * 取消添加第三方账号信息请求
   */
  public void cancelAddUnionAccountReq() {
    log.i("cancelAddUnionAccountReq");
    // Cancels every pending union-account addition, because they share this tag.
    OkHttpUtils.getInstance().cancelTag(ADD_UNION_ACCOUN_REQUEST_TAG);
  }

  /**
   * 获取第三方账号信息
   *
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void getUnionAccount(String uToken, String version, String lang, Callback callback) {
    // Signs only token, device, version and lang, the same set as getUserInfo, but posts to
    // interUrl.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.interUrl);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Posted under GET_UNION_ACCOUNT_REQUEST_TAG so a pending query can be cancelled without
    // touching add, update or delete calls.
    OkHttpUtils.post().tag(GET_UNION_ACCOUNT_REQUEST_TAG)
        .url(ApiUrls.interUrl)
        .params(params)
        .build()
        .execute(callback);

    log.i("getUnionAccount--" + builderTool.buildFullParamList());
  }

  /**
   * 取消获取第三方账号信息请求
   */
  public void cancelGetUnionAccountReq() {
    log.i("cancelGetUnionAccountReq");
    // Cancels every pending union-account query, because they share this tag.
    OkHttpUtils.getInstance().cancelTag(GET_UNION_ACCOUNT_REQUEST_TAG);
  }


  /**
   * 删除第三方账号关联信息
   *
   * @param type
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void deleteUnionAccount(int type, String uToken, String version, String lang
      , Callback callback) {
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.unbindInterUrl);
    // Besides the token, the int type is the only field this call sends; it is stringified
    // identically in the builder and the map.
    builderTool.addParam("type", String.valueOf(type));
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("type", String.valueOf(type));
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Uses DELETE_UNION_ACCOUNT_REQUEST_TAG, so it is cancelled independently of the other
    // union-account calls.
    OkHttpUtils.post().tag(DELETE_UNION_ACCOUNT_REQUEST_TAG)
        .url(ApiUrls.unbindInterUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("deleteUnionAccount--" + builderTool.buildFullParamList());
  }

  /**
   * 取消删除第三方账号关联信息请求
   */
  public void cancelDeleteUnionAccountReq() {
    log.i("cancelDeleteUnionAccountReq");
    // Cancels every pending delete, because they share this tag.
    OkHttpUtils.getInstance().cancelTag(DELETE_UNION_ACCOUNT_REQUEST_TAG);
  }

  /**
   * 更新第三方账号关联信息
   *
   * @param name
   * @param zone
   * @param scode
   * @param nick
   * @param pwd
   * @param type
   * @param mobAppkey
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void updateUnionAccount(String name, String zone, String scode, String nick, String pwd
      , int type, String mobAppkey, String uToken, String version, String lang, Callback callback) {
    // Sends the same eleven fields, under the same keys, as addUnionAccount; only the URL and the
    // tag differ, so the two must be kept in step when a field changes.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.updateInterUrl);
    builderTool.addParam("name", name);
    builderTool.addParam("zone", zone);
    builderTool.addParam("scode", scode);
    builderTool.addParam("nick", nick);
    builderTool.addParam("password", pwd);
    builderTool.addParam("type", String.valueOf(type));
    builderTool.addParam("mobAppkey", mobAppkey);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", name);
    params.put("zone", zone);
    params.put("scode", scode);
    params.put("nick", nick);
    params.put("password", pwd);
    params.put("type", String.valueOf(type));
    params.put("mobAppkey", mobAppkey);
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Posted under UPDATE_UNION_ACCOUNT_REQUEST_TAG, which cancelUpdateUnionAccountReq clears.
    OkHttpUtils.post().tag(UPDATE_UNION_ACCOUNT_REQUEST_TAG)
        .url(ApiUrls.updateInterUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("updateUnionAccount");
  }

  /**
   * 取消更新第三方账号信息请求
   */
  public void cancelUpdateUnionAccountReq() {
    log.i("cancelUnionAccountReq");
    // Cancels every pending union-account update, because they share this tag.
    OkHttpUtils.getInstance().cancelTag(UPDATE_UNION_ACCOUNT_REQUEST_TAG);
  }

  /**
   * 上传封面
   *
   * @param name
   * @param file
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void uploadCover(String name, File file, String uToken, String version, String lang,
                          Callback callback) {
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.coverUploadUrl);
    // Only the token and the context fields are signed; neither the file nor its name enters the
    // builder, so the sign does not cover the uploaded content.
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();

    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // addFile attaches the file as a multipart part named "file", with name as its filename, and
    // params adds the signed fields as further parts of the same POST.
    OkHttpUtils.post().tag(UPLOAD_COVER_REQUEST_TAG)
        .url(ApiUrls.coverUploadUrl)
        .addFile("file", name, file)
        .params(params)
        .build()
        .execute(callback);
    log.i("uploadCover--" + builderTool.buildFullParamList());
  }

  /**
   * 取消上传封面请求
   */
  public void cancelUploadCoverReq() {
    log.i("cancelUploadCoverReq");
    // Cancels every pending cover upload, because they share one tag.
    OkHttpUtils.getInstance().cancelTag(UPLOAD_COVER_REQUEST_TAG);
  }

  /**
   * 上传用户头像
   *
   * @param file
   * @param name
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void uploadUserIcon(File file, String name, String uToken, String version, String lang,
                             Callback callback) {
    // Same request as uploadCover apart from the URL and the tag. Note the argument order: here
    // the file comes before its name, whereas uploadCover takes the name first.
    HttpURLBuilderTool builderTool = new HttpURLBuilderTool(ApiUrls.avatarUploadUrl);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();
    // The full URL is built only for the debug log; the upload itself posts to the bare
    // avatarUploadUrl.
    String url = builderTool.createFullUrl();
    log.d(url);

    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // The avatar image is sent as the multipart part "file", with name as its filename.
    OkHttpUtils.post().tag(UPLOAD_UER_ICON_TAG)
        .url(ApiUrls.avatarUploadUrl)
        .addFile("file", name, file)
        .params(params)
        .build()
        .execute(callback);
    log.i("uploadUserIcon--" + builderTool.buildFullParamList());
  }


  /**
   * 取消上传用户头像请求
   */
  public void cancelUploadUserIconReq() {
    log.i("cancelUploadUserIconReq");
    // Cancels every pending avatar upload; cover uploads use a different tag and keep running.
    OkHttpUtils.getInstance().cancelTag(UPLOAD_UER_ICON_TAG);
  }

  /**
   * 请求注销
   * @param uToken
   * @param version
   * @param lang
   * @param callback
   */
  public void requestLogout(String uToken,String version,String lang,Callback callback){
    // Signs the same four fields as getUserInfo; only the endpoint and the tag differ.
    HttpURLBuilderTool builderTool=new HttpURLBuilderTool(ApiUrls.logoutUrl);
    builderTool.addParam("token", uToken);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();
    String url = builderTool.createFullUrl();
    log.d(url);

    Map<String, String> params = new LinkedHashMap<>();
    params.put("token", uToken);
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Posted under REQ_LOGOUT_TAG, which cancelLogout clears.
    OkHttpUtils.post().tag(REQ_LOGOUT_TAG)
        .url(ApiUrls.logoutUrl)
        .params(params)
        .build()
        .execute(callback);
    log.i("requestLogout--"+builderTool.buildFullParamList());
  }

  /**
   * 匿名登录，获取token
   * @param version
   * @param lang
   * @param callback
   */
  public void requestAnonymityLogin(String version,String lang,Callback callback){
    // No token is added, because this call is how a token is obtained; only device, version and
    // lang are signed and sent.
    HttpURLBuilderTool builderTool=new HttpURLBuilderTool(ApiUrls.unusedAnonymousUserUrl);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("lang", lang);
    String sign = builderTool.buildSign();
    String url = builderTool.createFullUrl();
    log.d(url);
    Map<String, String> params = new LinkedHashMap<>();
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("lang", lang);
    params.put("sign", sign);

    // Both the connect and read limits are set to 15 * 1000 = 15000 ms on this call alone;
    // requests without these calls keep OkHttpUtils' defaults.
    OkHttpUtils.post().tag(REQ_ANONYMOUS_LOGIN_TAG)
            .url(ApiUrls.unusedAnonymousUserUrl)
            .params(params)
            .build()
            .connTimeOut(15*1000)
            .readTimeOut(15*1000)
            .execute(callback);
    log.i("requestAnonymityLogin--"+builderTool.buildFullParamList());
  }

  /**
   * 请求同步到到Strava
   * @param strava_token
   * @param token
   * @param version
   * @param lang
   * @param callback
   */
  public void requestSyncStrava(String strava_token,String refresh_token,String expires_at, String token, String version, int isSync,
                                String lang, Callback callback){
    // The builder receives eight fields, with refresh_token and expires_at among them, so the sign
    // covers all of them even though the map lists those two later.
    HttpURLBuilderTool builderTool=new HttpURLBuilderTool(ApiUrls.stravaSyncConfigUrl);
    builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    builderTool.addParam("version", version);
    builderTool.addParam("strava_token", strava_token);
    builderTool.addParam("token", token);
    builderTool.addParam("refresh_token", refresh_token);
    builderTool.addParam("expires_at", expires_at);
    builderTool.addParam("lang", lang);
    // The int flag is sent as text; for example, isSync = 1 goes out as "1".
    builderTool.addParam("sync_strava", String.valueOf(isSync));
    String sign = builderTool.buildSign();
    String url = builderTool.createFullUrl();
    log.d(url);
    Map<String, String> params = new LinkedHashMap<>();
    params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
    params.put("version", version);
    params.put("strava_token", strava_token);
    params.put("token", token);
    params.put("lang", lang);
    params.put("sync_strava", String.valueOf(isSync));
    params.put("sign", sign);

    // Added to the form after sign, so here sign is not the last form field. Both values are
    // already in the builder, so the sent set still equals the signed set, just in a different
    // field order.
    params.put("refresh_token", refresh_token);
    params.put("expires_at", expires_at);

    // Uses the same 15000 ms connect and read timeouts as the anonymous login, under
    // REQ_SYNC_STRAVA_TAG.
    OkHttpUtils.post().tag(REQ_SYNC_STRAVA_TAG)
            .url(ApiUrls.stravaSyncConfigUrl)
            .params(params)
            .build()
            .connTimeOut(15*1000)
            .readTimeOut(15*1000)
            .execute(callback);
    log.i("requestSyncStrava--"+builderTool.buildFullParamList());
  }

  /**
   * 更新Strava的token
   * @param uToken
   * @param strava_token
   * @param version
   * @param callback
   */
  public void updateStravaToken(String uToken,String strava_token,String version,String lang,Callback callback){
      // The signed set is device, version, strava_token, lang and token; no refresh token or
      // expiry is sent with this update.
      HttpURLBuilderTool builderTool=new HttpURLBuilderTool(ApiUrls.stravaUpdateTokenUrl);
      builderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
      builderTool.addParam("version", version);
      builderTool.addParam("strava_token", strava_token);
      builderTool.addParam("lang", lang);
      builderTool.addParam("token", uToken);
      String sign = builderTool.buildSign();
      String url = builderTool.createFullUrl();
      log.d(url);
      Map<String, String> params = new LinkedHashMap<>();
      params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
      params.put("version", version);
      params.put("strava_token", strava_token);
      params.put("token", uToken);
      params.put("lang", lang);
      params.put("sign", sign);

      // Posted with the 15000 ms connect and read timeouts under REQ_UPDATE_STRAVA_TOKEN_TAG.
      OkHttpUtils.post().tag(REQ_UPDATE_STRAVA_TOKEN_TAG)
              .url(ApiUrls.stravaUpdateTokenUrl)
              .params(params)
              .build()
              .connTimeOut(15*1000)
              .readTimeOut(15*1000)
              .execute(callback);
      log.i("updateStravaToken--"+builderTool.buildFullParamList());
  }

  /**
   * Cancels every pending anonymous-login call. Unlike the other cancel methods, it writes nothing
   * to the log.
   */
  public void cancelAnonymityLogin(){
    OkHttpUtils.getInstance().cancelTag(REQ_ANONYMOUS_LOGIN_TAG);
  }

  /**
   * Cancels every pending logout request tagged REQ_LOGOUT_TAG, again without a log line.
   */
  public void cancelLogout(){
    OkHttpUtils.getInstance().cancelTag(REQ_LOGOUT_TAG);
  }
}
