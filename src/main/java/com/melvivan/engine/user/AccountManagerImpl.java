/*
 * Drives the account lifecycle: password or third-party login, registration, user-info sync,
 * verification codes, password reset, anonymous login and logout. Login, register and sync share
 * one path. The HTTP callback hands the body to parseResponseMsg, which stores the reply in
 * tempData and tempParam. Through reqNimLogin and nimLoginSuccess, that reply is then cached into
 * the profile, preferences, database rows and emergency contacts before success events are posted.
 * The mutable type field is set when each of those requests starts and decides which events a
 * reply or failure produces. Results reach the UI only as RxBus events, and most HTTP failures are
 * also uploaded as ErrorData reports.
 */
package com.melvivan.engine.user;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.CommApi;
import com.melvivan.api.UserApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.api.exception.ApiException;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.engine.crash.CollectMsg;
import com.melvivan.engine.riding.RidingStatisticsManager;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.entities.UserBean;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.model.AccountParam;
import com.melvivan.model.EmergencyInfoResp;
import com.melvivan.model.LoginResp;
import com.melvivan.model.UserInfo;
import com.melvivan.module.team.busniess.CallManager;
import com.melvivan.nim.NimHandle;
import com.melvivan.nim.Preferences;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.rxbus.event.RegisterEvent;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.threadpool.ThreadPoolFactory;
import com.melvivan.utils.AppUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so only code in this package can drive it. One instance keeps per-flow state in
 * type, tempData, tempParam and mLoginFuture, so overlapping login, register or sync requests
 * share these fields.
 */
class AccountManagerImpl {
    private static final String TAG = "LoginManagerImpl";

    //这2个字段 走失败需要统计
    private static final String REGISTER_TAG = "register";
    /**
     * Tags for CollectMsg.sendLoginErrorMsg. REGISTER_TAG also labels verification-code and
     * password-reset failures reported by parseResponse, not only registration failures.
     */
    private static final String LOGIN_TAG = "login";

    private LogUtils log = new LogUtils(TAG);
    /**
     * Future of the NIM login started by nimLogin, kept so cancelLoginRequest can abort it. It is
     * set back to null after an abort.
     */
    private AbortableFuture<LoginInfo> mLoginFuture;

    /**
     * Flow identifiers stored in type. The same numbers are reused as AccountEvent.type: 1 marks
     * verification-code requests, 2 password resets and 3 anonymous login.
     */
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_REGISTER = 2;
    private static final int TYPE_SYNC_USER_INFO = 3;
    /**
     * Set when login, register or syncUserInfo starts, and read later when the reply is handled.
     * If a second request starts before the first reply arrives, the first reply is handled under
     * the second request's type.
     */
    private int type;

    /**
     * Reply and request parameters of the flow in progress. parseResponseMsg sets them on a code-0
     * reply with data, nimLoginSuccess, cacheLoginInfo and the database task read them, and
     * resetParam clears them at the end of that task; tempParam is null during a sync.
     */
    private LoginResp tempData;
    private AccountParam tempParam;

    /**
     * Sends every login field, with bindType as text, to the login endpoint. A callback code of -1
     * is treated as a network failure and any other code as a server error; both post a failed
     * LoginEvent, log a login-tagged error and upload a report, while a successful HTTP reply is
     * judged by parseResponseMsg.
     */
    void login(final AccountParam loginParam) {
        type = TYPE_LOGIN;
        UserApi.getInstance().login(loginParam.account, loginParam.zone, loginParam.password, loginParam.uuid, loginParam.unionId,
                loginParam.nick, loginParam.loginType, loginParam.version, loginParam.language, loginParam.verifyCode, String.valueOf(loginParam.bindType),
                loginParam.bindName, loginParam.bindZone,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        ErrorData errorData = new ErrorData();
                        if (errorCode == -1) {
                            errorData.err_desc = "网络请求失败";
                            handlerLoginFail();
                        } else {
                            errorData.err_desc = "服务器返回错误";
                            // The server code travels to the receiver as LoginEvent.errorCode; the
                            // -1 branch above posts no errorCode.
                            handlerLoginFail(errorCode);
                        }
                        CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, LOGIN_TAG, "login;" + e.getMessage());
                        errorData.api_addr = "user/login";
                        errorData.err_code = String.valueOf(errorCode);
                        // Only account, zone and loginType are reported; the password and
                        // verification code are not put in the report.
                        errorData.api_params = "account=" + loginParam.account + ",zone=" + loginParam.zone + ",loginType=" + loginParam.loginType;
                        errorData.api_return = "none";
                        // Seconds since the epoch, truncated: 12345 ms divided by 1000 gives 12.
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ", login error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            // A failed package lookup records "none" so the report still carries a
                            // version value.
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                            errorData.version = "none";
                        }
                        errorData.lang = loginParam.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        log.e("login ----response ==" + response);
                        // The request parameters are passed on so cache can later write zone,
                        // account and login type to preferences.
                        parseResponseMsg(response, loginParam);
                    }
                });
    }

    //同步用户信息
    void syncUserInfo(String token) {
        // Refreshes the signed-in user's data with the given token. Sync never posts a failure
        // event: HTTP errors are only logged, and parseResponseMsg's failure branches test only
        // login and register. Passing null parameters makes cache keep the stored token and login
        // type and skip cacheLoginInfo. If the version lookup throws, no request is sent, though
        // type has already switched to sync.
        try {
            type = TYPE_SYNC_USER_INFO;//用来保存登录方式
            String version = AppUtils.getAppVersion(MelviVanApp.sContext);
            String lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            UserApi.getInstance().getUserInfo(token, version, lang, new CommStringCallback() {
                @Override
                public void onResponseError(Exception e, int errorCode) {
                    log.e("syncUserInfo ----error ==" + e.getMessage());
                }

                @Override
                public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                    parseResponseMsg(response, null);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //解析登录/注册返回的数据
    private void parseResponseMsg(String response, AccountParam loginParam) {
        // Turns a login, register or sync reply into cached state or failure events; each failure
        // branch picks LoginEvent or RegisterEvent by type and posts nothing during a sync. On
        // code 0 with data it stores the reply and then runs the whole caching chain synchronously
        // through reqNimLogin. Exceptions thrown there, such as a points value that is not an
        // integer, land in the catch below and become failure events.
        try {
            // Rough shape check before Gson: a body such as "[]" or an HTML error page fails here
            // and goes to the failure branch at the bottom.
            if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                LoginResp loginResp = GsonUtils.fromJson(response, LoginResp.class);
                if (loginResp != null) {
                    final int code = loginResp.getCode();
                    log.e("login response code ==" + code);
                    if (code == 0) {
                        LoginResp.Data data = loginResp.getData();
                        if (data != null) {
                            // Stored before reqNimLogin because nimLoginSuccess does nothing while
                            // tempData is null.
                            tempData = loginResp;
                            tempParam = loginParam;
                            // Registration success is posted as a RegisterEvent before the caching
                            // chain runs; the LoginEvent for the same flow follows later from the
                            // database task.
                            if (this.type == TYPE_REGISTER) {
                                handlerRegisterSuccess();
                                CollectMsg.sendRegisterSuccessMsg();
                            }
                            //NIM登录
                            String accId = data.getAccid();
                            // The NIM account is accid when it is non-empty, otherwise the numeric
                            // user id as text; for example, an empty accid with user id 42 gives
                            // "42".
                            String userId = String.valueOf(data.getUser_id());

                            String imToken = data.getImtoken();
                            //nim云信登录
                            reqNimLogin(TextUtils.isEmpty(accId) ? userId : accId, imToken);

                            // The Strava flag is checked only in the overseas build, after the
                            // caching chain has run. A value of 1 is posted on the LiveData key
                            // update_strava_auth.
                            if (AppConfig.isOverseaVersion) {
                                int needUpdateStravaAuth = data.getNeedUpdateStravaAuth();
                                if (needUpdateStravaAuth == 1) {
                                    //更新Strava授权
                                    LiveDataBus.getInstance().with("update_strava_auth").postValue(needUpdateStravaAuth);
                                }
                            }
                        } else {
                            log.e("login response data null");
                            if (this.type == TYPE_LOGIN) {
                                handlerLoginFail();
                            } else if (this.type == TYPE_REGISTER) {
                                handlerRegisterFail();
                            }
                        }
                    } else {
                        //登录失败
                        if (this.type == TYPE_LOGIN) {
                            // The non-zero server code is logged with the login tag and passed on
                            // as errorCode.
                            CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, LOGIN_TAG, "LoginRespCode=" + code);
                            handlerLoginFail(code);
                        } else if (this.type == TYPE_REGISTER) {
                            CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, REGISTER_TAG, "registerCode==" + code);
                            handlerRegisterFail(code);
                        }
                    }
                } else {
                    log.e("login response loginResp == null");
                    if (this.type == TYPE_LOGIN) {
                        handlerLoginFail();
                    } else if (this.type == TYPE_REGISTER) {
                        handlerRegisterFail();
                    }
                }
            } else {
                if (this.type == TYPE_LOGIN) {
                    handlerLoginFail();
                } else if (this.type == TYPE_REGISTER) {
                    handlerRegisterFail();
                }
            }
        } catch (Exception ex) {
            // Only login and register failures are tagged, posted and reported; an exception
            // during a sync is printed and nothing is posted.
            ex.printStackTrace();
            String tag = null;
            if (this.type == TYPE_LOGIN) {
                tag = LOGIN_TAG;
                handlerLoginFail();
            } else if (this.type == TYPE_REGISTER) {
                tag = REGISTER_TAG;
                handlerRegisterFail();
            }
            if (tag != null) {
                CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, tag, "LoginResp=" + ex.getMessage());
            }
        }
    }

    //缓存本地用户数据
    private void cache(LoginResp.Data data, AccountParam loginParam) {
        // Writes the reply into ElnetroUserProfile and, for login or register, into preferences. A
        // sync keeps the existing access token instead of the one in the reply. A server loginType
        // of 0 is replaced by the stored type during sync, or by the request's type otherwise.
        String accessToken = data.getToken();
        //同步 用户资料，用老的token，不用服务器返回的
        if (this.type == TYPE_SYNC_USER_INFO) {
            accessToken = ElnetroUserProfile.get().getAccessToken();
        }
        // The user id is passed as decimal text, so 42 becomes "42".
        ElnetroUserProfile.get().login(accessToken, "" + data.getUser_id());

        UserInfo info = new UserInfo();
        info.loginType = data.getLoginType();
        if (info.loginType == 0) {
            if (this.type == TYPE_SYNC_USER_INFO) {
                info.loginType = ElnetroUserProfile.get().getLoginType();
            } else {
                info.loginType = loginParam.loginType;//获取loginType
            }
        }
        info.account = data.getUser_email();
        // The account prefers the email address; an empty email falls back to the mobile number.
        if (TextUtils.isEmpty(info.account)) {
            info.account = data.getUser_mobile();
        }
        info.userId = data.getUser_id();
        info.exercise_levels = data.getExercise_levels();
        info.avatar = data.getAvatar();
        info.cover = data.getCover();
        info.birthday = data.getBirth();
        info.height = data.getHeight();
        info.weight = data.getWeight();
        info.nickName = data.getNick();
        info.gender = data.getGender();
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric points string.
        // That throw reaches parseResponseMsg's catch and turns a login or register into a failure
        // event.
        info.points = Integer.parseInt(data.getPoints());
        info.totalDis = data.getDistance();
        info.totalTime = data.getDuration();
        info.times = data.getTimes();
        ElnetroUserProfile.get().setUserInfo(info);

        //缓存Strava信息
        if (!TextUtils.isEmpty(data.getStrava_token())) {
            // Strava data is saved only when the reply carries a non-empty token; otherwise the
            // earlier Strava preferences are left unchanged.
            cacheStravaInfo(data.getStrava_token(), data.getSync_strava(), String.valueOf(info.userId));
        }
        // Null only during a sync, so a sync never rewrites the stored login preferences.
        if (loginParam != null) {
            //缓存登陆相关信息
            cacheLoginInfo(loginParam.zone, loginParam.region, loginParam.account, loginParam.password, loginParam.loginType, accessToken, "" + info.userId);
        }
    }

    //缓存Strava信息
    private void cacheStravaInfo(String token, int sync, String userId) {
        StravaSync.getInstance().saveStravaInfoToPrefers(token, sync, userId);
    }

    /**
     * Cancels the pending HTTP login and aborts the NIM login started by nimLogin. Clearing the
     * field means a second call does not abort the same future again.
     */
    void cancelLoginRequest() {
        UserApi.getInstance().cancelLoginReq();
        if (mLoginFuture != null) {
            mLoginFuture.abort();
            mLoginFuture = null;
        }
    }

    /**
     * Contacts no NIM server. It wraps the account and token in a LoginInfo and goes straight to
     * nimLoginSuccess, which saves them through saveNimLoginInfo; nimLogin is the separate method
     * that performs a NIM login.
     */
    void reqNimLogin(final String userId, final String nimToken) {
        log.e("reqNimLogin ==" + userId);
        nimLoginSuccess(new LoginInfo(userId, nimToken));
    }

    /**
     * Runs the post-login steps in a fixed order. Profile and preferences come first because
     * getUserBean reads the LOGIN_TYPE that cacheLoginInfo writes. NIM credentials follow, then
     * the database task, which posts the success events and clears tempData, then the emergency
     * request and the success metric. Everything is skipped while tempData is null.
     */
    private void nimLoginSuccess(LoginInfo info) {
        if (tempData != null) {
            cache(tempData.getData(), tempParam);
            saveNimLoginInfo(info.getAccount(), info.getToken());
            saveUserDataToDB();
            requestEmergencyData();
            CollectMsg.sendLoginSuccessMsg();
        }
    }

    /**
     * Replaces the riding totals with the server's distance, ride count and duration, plus
     * calories cast to int. It reads tempData, so it must run before resetParam in the database
     * task.
     */
    private void updateRidingStatistics() {
        RidingStatisticsManager instance = RidingStatisticsManager.getInstance();
        instance.resetData();
        instance.setDistance(tempData.getData().getDistance());
        instance.setTimes(tempData.getData().getTimes());
        instance.setTotalRidingTime(tempData.getData().getDuration());
        instance.setCalories((int) tempData.getData().getCalories());

        instance.statisticsLocalRecord(false);
    }

    //云信单独登录
    void nimLogin(final String userId, final String nimToken, RequestCallback<LoginInfo> callback) {
        // Performs a real NIM login and hands its result to the caller's callback. The future is
        // stored so cancelLoginRequest can abort it, and a later call replaces it.
        LUtils.d("nimLogin userId=" + userId);
        mLoginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(userId, nimToken));
        mLoginFuture.setCallback(callback);
    }

    /**
     * Type 2 stores zone, region and phone, and type 3 stores the email. Types 4 to 9 store the
     * third-party uid and nick taken from tempParam. Both password keys are written as empty
     * strings. User id, login type and token are written for every type, including types outside
     * these ranges.
     */
    private void cacheLoginInfo(String registerZone, String registerCountry, String account, String password, int loginType,
                                String token, String userId) {
        //保存登录信息
        if (loginType == 2) {
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitCountryCode", registerZone);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitCountry", registerCountry);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitPhone", account);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitPhonePwd", "");
        } else if (loginType == 3) {
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitMail", account);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KeyLoginInitMailPwd", "");
        } else if ((loginType >= 4) && (loginType <= 9)) {
            // Reads tempParam rather than a parameter, so it depends on parseResponseMsg having
            // set tempParam for this flow.
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_THIRD_PLATFORM_UID", tempParam.uuid);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_THIRD_PLATFORM_NICK", tempParam.nick);
        }
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "app_user_id", userId);

        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "LOGIN_TYPE", loginType);
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "app_net_token", token);
    }

    /**
     * NIM account and token go to the NIM Preferences store, which is separate from
     * SharePreferenceUtils; logout removes them with Preferences.clear.
     */
    private void saveNimLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Failed LoginEvent without a server code. The overload below also sets errorCode, and both
     * use code -1.
     */
    private void handlerLoginFail() {
        clear();
        LoginEvent event = new LoginEvent();
        event.code = -1;
        postEvent(event);
    }

    private void clear() {
        String accessToken = ElnetroUserProfile.get().getAccessToken();
        TextUtils.isEmpty(accessToken);
    }

    private void handlerLoginFail(final int code) {
        clear();
        LoginEvent event = new LoginEvent();
        event.code = -1;
        event.errorCode = code;
        postEvent(event);
    }

    /**
     * Posts the successful LoginEvent from the database task. Only a registration sets
     * showUserInfoPage; login and sync fall through and leave it at its default. stravaToken comes
     * from the reply, and bindAction is computed in saveUserDataToDB.
     */
    private void handLoginSuccess(String stravaToken, boolean bindAction) {
        LoginEvent event = new LoginEvent();
        event.stravaToken = stravaToken;
        event.bindAction = bindAction;

        switch (this.type) {
            case TYPE_REGISTER:
                //注册 通知到登录页/登录成功接收
                event.showUserInfoPage = true;
            case TYPE_LOGIN:
            case TYPE_SYNC_USER_INFO:
        }
        event.code = 1;
        postEvent(event);
    }

    /**
     * Every event in this class goes through RxBus, including those posted from pool threads.
     */
    private void postEvent(Object event) {
        RxBus.getInstance().postObj(event);
    }

    /**
     * Order matters here. The user id and token are read before ElnetroUserProfile.logout: the
     * token is needed for the server logout request and the id for clearUserDataFromDB. The server
     * request is sent without waiting for its reply. Database rows are deleted on the calling
     * thread, the NIM logout runs on the pool, and the signed-out LoginStatusEvent is posted last.
     */
    void logout() {
        String userId = ElnetroUserProfile.get().getUserId();
        reqLogout(ElnetroUserProfile.get().getAccessToken());

        //从电台退出
        CallManager.getInstance().muteAllRemoteAudio(true);

        ElnetroUserProfile.get().logout();
        //清除登录数据
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "LOGIN_TYPE", -1);
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "app_net_token", "");
        // The signed-out user id "00000" is the same default owner that
        // transformDefaultRecordToCurrUser moves records from on the next login.
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "app_user_id", "00000");
        //清除Strava信息
        StravaSync.getInstance().clearStravaInfo();
        //清除第三方登录相关信息
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_THIRD_PLATFORM_UID", "");
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_THIRD_PLATFORM_NICK", "");

        //清除云信相关登录信息
        Preferences.clear();

        //清除数据库
        clearUserDataFromDB(userId);
        //开子线程
        subThreadAction();
        //广播
        handlerLogoutEvent();
    }

    //退出NIM客户端
    void logoutNimClient() {
        // Runs logoutNim on the disk I/O executor; logout instead uses subThreadAction, which runs
        // the same step on the normal thread pool.
        AppExecutor.getInstance().getDiskIo().execute(this::logoutNim);
    }

    //子线程
    private void subThreadAction() {
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(this::logoutNim);
    }

    private void logoutNim() {
        // Both checks must pass. The SDK logout is skipped when the SDK is not initialized or when
        // shouldLogoutNim returns false.
        if (NimHandle.getInstance().isNimSDKInitialized() && NimHandle.getInstance().shouldLogoutNim()) {
            NIMClient.getService(AuthService.class).logout();
        }
    }

    /**
     * LoginStatusEvent uses -1 for signed out and 1 for signed in; handlerLoginEvent posts the 1
     * from the database task.
     */
    private void handlerLogoutEvent() {
        LoginStatusEvent event = new LoginStatusEvent();
        event.code = -1;// 退出登录
        postEvent(event);
    }

    private void handlerLoginEvent() {
        LoginStatusEvent event = new LoginStatusEvent();
        event.code = 1;// 正常登录
        postEvent(event);
    }

    /**
     * Fetches emergency contacts with the token read from ElnetroUserProfile after cache has
     * passed it the new one. Failures are logged and reported with the token masked, and no event
     * is posted. A code-0 reply with data goes to saveEmergencyToDB; other replies are only
     * logged.
     */
    private void requestEmergencyData() {
        try {
            String token = ElnetroUserProfile.get().getAccessToken();
            String version = AppUtils.getAppVersion(MelviVanApp.sContext);
            String lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            CommApi.getInstance().getEmergencyInfo(token, version, lang, new CommStringCallback() {
                @Override
                public void onResponseError(Exception e, int errorCode) {
                    log.e("请求紧急联系人列表失败---" + e.getMessage());

                    ErrorData errorData = new ErrorData();
                    errorData.api_addr = "other/emergency";
                    errorData.err_code = String.valueOf(errorCode);
                    errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                    errorData.api_params = "{\"token\",\"***\"}";
                    errorData.api_return = "none";
                    errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                    errorData.app_data_sample = e.getMessage() + ", requestEmergencyData error =" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                    try {
                        errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                        errorData.version = "none";
                    }
                    errorData.lang = lang;
                    CollectMsg.uploadErrorMsg(errorData);
                }

                @Override
                public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                    log.e("请求紧急联系人列表  onResponse---" + response);
                    if (!TextUtils.isEmpty(response)) {
                        if (response.startsWith("{") && response.endsWith("}")) {
                            EmergencyInfoResp resp = GsonUtils.fromJson(response, EmergencyInfoResp.class);
                            if (resp.getCode() == 0) {
                                if (resp.getData() != null) {
                                    saveEmergencyToDB(resp);
                                } else {
                                    log.e("没有数据------------");
                                }
                            } else {
                                log.e("请求失败 code ==" + resp.getCode());
                            }
                        } else {
                            log.e("非法格式--------");
                        }
                    } else {
                        log.e(" null--------");
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //保存紧急联系人到数据库
    private void saveEmergencyToDB(final EmergencyInfoResp resp) {
        // Runs on the normal thread pool and replaces the user's contacts. Old rows for this user
        // are deleted first, then each contact is added with its list position as index: 0, 1, 2
        // and so on. A notification goes out only when at least one contact was added, so an empty
        // list clears the rows silently, while a null list leaves the old rows in place.
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(() -> {
            List<EmergencyInfoResp.PhoneEmergencyInfo> phoneList = resp.getData().getPhoneList();
            if (phoneList != null) {
                String userId = ElnetroUserProfile.get().getUserId();
                //先删除当前用户 紧急联系人记录
                int delEmergency = DBManager.getInstance().delEmergency(userId);
                log.e("删除旧的联系人记录----delEmergency ==" + delEmergency);
                int index = 0;
                for (EmergencyInfoResp.PhoneEmergencyInfo info : phoneList) {
                    EmergencyBean bean = new EmergencyBean(info.getPhone(), info.getName(), info.getZone(), userId, index, info.getEmail());
                    int i = DBManager.getInstance().addEmergency(bean);
                    log.e("添加紧急联系人----index ==" + i);
                    index++;
                }
                //通知紧急联系人已更新
                if (index > 0) {
                    EmergencyManager.getInstance().sendNotify(true);
                }
            }
        });
    }

    //存储 user数据
    private void saveUserDataToDB() {
        // Runs on the normal thread pool and finishes the login, register or sync flow. The user
        // table is emptied so it holds one row, the new user is added and records owned by the
        // default id are moved to this user. Then riding totals are reset, LoginEvent and
        // LoginStatusEvent are posted, and the temp fields are cleared. It reads tempData and type
        // when it runs, not when it is submitted.
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(() -> {
            //先删除已经存在的用户
            int deleteResult = DBManager.getInstance().delAllUserInfo();
            log.e("删除数据库 用户信息 del ==" + deleteResult);
            LoginResp.Data data = tempData.getData();
            UserBean userBean = getUserBean(data);
            int addResult = DBManager.getInstance().addUser(userBean);
            log.e("添加用户 到数据库中  i ==" + addResult);
            transformDefaultRecordToCurrUser(userBean.userId);
            log.e("添加用户 到数据库中  type ==" + type);
            updateRidingStatistics();
            boolean bindAction = false;
            // Third-party logins (types 4 to 9) with no mobile or email have an empty account, and
            // for login or register that sets bindAction. Example: loginType 6 with account ""
            // gives true, while the same reply during a sync gives false.
            if (type != TYPE_SYNC_USER_INFO && (userBean.loginType >= 4 && userBean.loginType <= 9 && TextUtils.isEmpty(userBean.account))) {
                bindAction = true;
            }
            handLoginSuccess(data.getStrava_token(), bindAction);
            handlerLoginEvent();
            // Clearing comes last because updateRidingStatistics above still reads tempData.
            resetParam();
        });
    }

    /**
     * Builds the database row from the reply. The login type comes from the LOGIN_TYPE preference
     * (-1 if unset): cacheLoginInfo writes it for login or register, and during a sync it is left
     * over from the last login. Type 2 takes the mobile number, type 3 the email, and any other
     * type the first non-empty of mobile and email, or "".
     */
    private UserBean getUserBean(LoginResp.Data userData) {
        UserBean userBean = new UserBean();
        userBean.userId = String.valueOf(userData.getUser_id());
        String mobile = userData.getUser_mobile();
        String email = userData.getUser_email();
        userBean.loginType = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "LOGIN_TYPE", -1);
        if (userBean.loginType == 2) {
            userBean.account = userData.getUser_mobile();
        } else if (userBean.loginType == 3) {
            userBean.account = userData.getUser_email();
        } else {
            if (!TextUtils.isEmpty(mobile)) {
                userBean.account = mobile;
            } else if (!TextUtils.isEmpty(email)) {
                userBean.account = email;
            } else {
                userBean.account = "";
            }
        }
        userBean.pwd = userData.getUser_password();
        userBean.headUrl = userData.getAvatar();
        userBean.nickname = userData.getNick();
        userBean.sportLevel = userData.getExercise_levels();
        userBean.birth = userData.getBirth();
        // Height and weight are stored as text, so 175 becomes "175".
        userBean.height = String.valueOf(userData.getHeight());
        userBean.weight = String.valueOf(userData.getWeight());
        userBean.gender = userData.getGender();
        // Base-10 parse, so "0123" gives 123. cache has already parsed the same string from
        // tempData, so a value that reaches this line parses.
        userBean.points = Integer.parseInt(userData.getPoints(), 10);
        userBean.duration = userData.getDuration();
        userBean.calories = userData.getCalories();
        userBean.topSpeed = userData.getTopspeed();
        userBean.distance = userData.getDistance();
        userBean.coverUrl = userData.getCover();
        userBean.times = userData.getTimes();
        userBean.wishPlace = userData.getWishplace();
        return userBean;
    }

    //将默认数据表中的数据 转换给当前用户
    private void transformDefaultRecordToCurrUser(String userId) {
        // Moves records stored under the default id "00000", which logout writes as the user id,
        // to the new user; the returned count is only logged.
        int i = DBManager.getInstance().transformRecordToOtherUser(userId, "00000");
        log.e("transformDefaultRecordToCurrUser i ==" + i);
    }

    private void resetParam() {
        tempData = null;
        tempParam = null;
    }

    //从DB 中清除用户数据
    private void clearUserDataFromDB(String currUserId) {
        // Deletes every user row, but emergency contacts only for the given id.
        int deleteUsersResult = DBManager.getInstance().delAllUserInfo();
        log.e("del all userInfo i ==" + deleteUsersResult);
        int deleteEmergencyResult = DBManager.getInstance().delEmergency(currUserId);
        log.e("del all Emergency d ==" + deleteEmergencyResult);
    }

    //注册
    void register(final AccountParam param) {
        // Marks the flow as registration, so parseResponseMsg posts RegisterEvent on success or
        // failure and later a LoginEvent with showUserInfoPage. HTTP errors post a failed
        // RegisterEvent carrying the server code unless it is -1. An empty body is ignored and no
        // event is posted.
        type = TYPE_REGISTER;
        UserApi.getInstance().register(param.account, param.zone, param.password, param.loginType, param.verifyCode, param.mobileKey,
                param.version, param.language,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        log.e("onError ====" + e.getMessage() + ": ==" + errorCode);
                        CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, REGISTER_TAG, "registerFail==" + e.getMessage());
                        if (errorCode == -1) {
                            handlerRegisterFail();
                        } else {
                            handlerRegisterFail(errorCode);
                        }

                        ErrorData errorData = new ErrorData();
                        errorData.api_addr = "user/register";
                        errorData.err_code = String.valueOf(errorCode);
                        errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                        // Unlike the login report, the verification code is included in the
                        // reported parameters.
                        errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",loginType=" + param.loginType + ",verifyCode=" + param.verifyCode;
                        errorData.api_return = "none";
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ",register error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                            errorData.version = "none";
                        }
                        errorData.lang = param.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        log.e("onResponse ===" + response);
                        if (!TextUtils.isEmpty(response)) {
                            parseResponseMsg(response, param);
                        }
                    }
                });
    }

    /**
     * RegisterEvent mirrors LoginEvent: code -1 on failure, optionally with the server errorCode,
     * and code 1 on success.
     */
    private void handlerRegisterFail() {
        RegisterEvent event = new RegisterEvent();
        event.code = -1;
        postEvent(event);
    }

    private void handlerRegisterFail(final int code) {
        RegisterEvent event = new RegisterEvent();
        event.code = -1;
        event.errorCode = code;
        postEvent(event);
    }

    private void handlerRegisterSuccess() {
        RegisterEvent event = new RegisterEvent();
        event.code = 1;
        postEvent(event);
    }

    //请求手机验证码
    void requestPhoneCode(final AccountParam param) {
        // Requests an SMS code using account, zone, ticket and randomString from param. Results
        // are AccountEvents with type TYPE_LOGIN. A network failure (-1) becomes errorCode -100;
        // other server codes pass through, with the ApiException message when the exception is
        // one.
        CommApi.getInstance().requestTenSmsVerifyCode(param.account, param.zone, param.version, param.language, param.ticket, param.randomString,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        log.e("onError " + "  " + e.getMessage());
                        if (errorCode == -1) {
                            handlerAccountEventFail(TYPE_LOGIN, -100);
                        } else {
                            String errMsg = "";
                            if (e instanceof ApiException) {
                                errMsg = ((ApiException) e).getMsg();
                            }
                            handlerAccountEventFail(TYPE_LOGIN, errorCode, errMsg);
                        }

                        ErrorData errorData = new ErrorData();
                        errorData.api_addr = "comm/scode/sms";
                        errorData.err_code = String.valueOf(errorCode);
                        errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                        errorData.api_params = "account=" + param.account + ",zone=" + param.zone;
                        errorData.api_return = "none";
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ", requestPhoneCode error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        errorData.lang = param.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        parseResponse(response, TYPE_LOGIN);
                    }
                });
    }

    //解析返回
    private void parseResponse(String response, int type) {
        // Shared result handler for code requests and password resets; the type argument shadows
        // the field and only labels the AccountEvent. Code 0 posts success with msg, or "" when
        // msg is absent, and a non-zero code is posted as errorCode. An empty body, a non-object
        // body or a JSON error each post -100, so {} without code throws JSONException and also
        // gives -100.
        log.e("parseVerifResponse   " + response);
        if (!TextUtils.isEmpty(response)) {
            if (response.startsWith("{") && response.endsWith("}")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
                        handlerAccountEventSuccess(type, msg);
                    } else {
                        CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, REGISTER_TAG, "findPasswordOrVerifCode=" + code);
                        log.e("code ===" + code);
                        handlerAccountEventFail(type, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    log.e("json 解析错误");
                    handlerAccountEventFail(type, -100);
                }
            } else {
                handlerAccountEventFail(type, -100);
            }
        } else {
            handlerAccountEventFail(type, -100);
        }
    }

    //请求邮箱验证码
    void requestEmailCode(final AccountParam param) {
        // Email version of requestPhoneCode: server codes pass through without a message, and -1
        // becomes -100. The zone in the report is not part of the request.
        CommApi.getInstance().requestEmailVerifyCode(param.account, param.version, param.language,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        log.e("onError   " + e.getMessage());
                        if (errorCode == -1) {
                            handlerAccountEventFail(TYPE_LOGIN, -100);
                        } else {
                            handlerAccountEventFail(TYPE_LOGIN, errorCode);
                        }
                        ErrorData errorData = new ErrorData();
                        errorData.api_addr = "comm/scode/email";
                        errorData.err_code = String.valueOf(errorCode);
                        errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                        errorData.api_params = "account=" + param.account + ",zone=" + param.zone;
                        errorData.api_return = "none";
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ", requestEmailCode error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        errorData.lang = param.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        parseResponse(response, TYPE_LOGIN);
                    }
                });
    }

    /**
     * Three AccountEvent builders: failure with a message, failure without one, and success. Each
     * sets type, which tells code requests (1), password resets (2) and anonymous login (3) apart.
     */
    private void handlerAccountEventFail(int type, final int code, String msg) {
        AccountEvent event = new AccountEvent();
        event.code = -1;
        event.type = type;
        event.msg = msg;
        event.errorCode = code;
        postEvent(event);
    }

    private void handlerAccountEventFail(int type, final int code) {
        AccountEvent event = new AccountEvent();
        event.code = -1;
        event.type = type;
        event.errorCode = code;
        postEvent(event);
    }

    private void handlerAccountEventSuccess(int type, String msg) {
        AccountEvent event = new AccountEvent();
        event.code = 1;
        event.type = type;
        event.msg = msg;
        postEvent(event);
    }

    //根据手机/邮箱找回密码
    void findPassword(AccountParam param) {
        // Dispatches on loginType: 2 resets by phone and 3 by email. Any other type is only logged
        // and no event is posted.
        if (2 == param.loginType) {
            findPasswordPhone(param);
        } else if (3 == param.loginType) {
            findPasswordEmail(param);
        } else {
            log.e("不支持的登录类型------------");
        }
    }

    //手机号找回密码
    private void findPasswordPhone(final AccountParam param) {
        // The phone reset sends zone and mobileKey. Results are AccountEvents with type
        // TYPE_REGISTER, and -1 becomes -100.
        UserApi.getInstance().findPwdByPhone(param.account, param.zone, param.password, param.verifyCode, param.mobileKey,
                param.version, param.language,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        log.e("onError   " + e.getMessage());
                        if (errorCode == -1) {
                            handlerAccountEventFail(TYPE_REGISTER, -100);
                        } else {
                            handlerAccountEventFail(TYPE_REGISTER, errorCode);
                        }
                        ErrorData errorData = new ErrorData();
                        errorData.api_addr = "user/pwd/changeByMobile";
                        errorData.err_code = String.valueOf(errorCode);
                        errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                        errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",verifyCode=" + param.verifyCode;
                        errorData.api_return = "none";
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ", findPasswordPhone error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        errorData.lang = param.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        log.e("onResponse   " + response);
                        parseResponse(response, TYPE_REGISTER);
                    }
                });
    }

    //邮箱找回密码
    private void findPasswordEmail(final AccountParam param) {
        // The email reset sends neither zone nor mobileKey; its results follow the same
        // TYPE_REGISTER rules as the phone reset.
        UserApi.getInstance().findPwdByEmail(param.account, param.password, param.verifyCode, param.version, param.language,
                new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int errorCode) {
                        log.e("onError   " + e.getMessage());
                        if (errorCode == -1) {
                            handlerAccountEventFail(TYPE_REGISTER, -100);
                        } else {
                            handlerAccountEventFail(TYPE_REGISTER, errorCode);
                        }
                        ErrorData errorData = new ErrorData();
                        errorData.api_addr = "user/pwd/changeByEmail";
                        errorData.err_code = String.valueOf(errorCode);
                        errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                        errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",verifyCode=" + param.verifyCode;
                        errorData.api_return = "none";
                        errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                        errorData.app_data_sample = e.getMessage() + ", findPasswordEmail error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                        try {
                            errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        errorData.lang = param.language;
                        CollectMsg.uploadErrorMsg(errorData);
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        log.e("onResponse" + response);
                        parseResponse(response, TYPE_REGISTER);
                    }
                });
    }

    //退出登录
    void reqLogout(String token) {
        // Fire-and-forget server logout: both outcomes are only logged, and a failed version
        // lookup skips the request. It uses a plain StringCallback, so the body is not parsed.
        try {
            String version = AppUtils.getAppVersion(MelviVanApp.sContext);
            String lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            UserApi.getInstance().requestLogout(token, version, lang, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    log.e("onError=======" + id);
                }

                @Override
                public void onResponse(String response, int id) {
                    log.e("onResponse=======" + response);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Anonymous login results are AccountEvents with type TYPE_SYNC_USER_INFO (3) and no error
     * code.
     */
    private void anonymityLoginFail() {
        AccountEvent event = new AccountEvent();
        event.code = -1;
        event.type = TYPE_SYNC_USER_INFO;
        postEvent(event);
    }

    private void anonymityLoginSuccess() {
        AccountEvent event = new AccountEvent();
        event.code = 1;
        event.type = TYPE_SYNC_USER_INFO;
        postEvent(event);
    }

    //匿名登录
    void anonymityLogin(final String version, final String lang) {
        // Signs in as an anonymous user. This path writes only AnonymousProfile, never
        // ElnetroUserProfile, preferences or the database, and it leaves the type field alone. A
        // reply with data stores the token, the NIM token and a UserInfo with only id, nick and
        // avatar, then performs a real NIM login; a null reply or missing data posts the failure
        // event.
        UserApi.getInstance().requestAnonymityLogin(version, lang, new CommStringCallback() {
            @Override
            public void onResponseError(Exception e, int errorCode) {
                log.e("anonymityLogin onError ==" + e.getMessage());
                CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, LOGIN_TAG, "anonymityLogin=" + e.getMessage());
                anonymityLoginFail();

                ErrorData errorData = new ErrorData();
                errorData.api_addr = "other/anonymous/get_unused_user";
                errorData.err_code = String.valueOf(errorCode);
                errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
                errorData.api_params = "version=" + version + ",lang=" + lang;
                errorData.api_return = "none";
                errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                errorData.app_data_sample = e.getMessage() + ",anonymityLogin fail=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                try {
                    errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                errorData.lang = lang;
                CollectMsg.uploadErrorMsg(errorData);
            }

            @Override
            public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                log.e("anonymityLogin onResponse ==" + response);
                LoginResp loginResp = GsonUtils.fromJson(response, LoginResp.class);
                if (loginResp != null) {
                    LoginResp.Data data = loginResp.getData();
                    if (data != null) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = data.getUser_id();
                        userInfo.nickName = data.getNick();
                        userInfo.avatar = data.getAvatar();

                        AnonymousProfile.getInstance().setToken(data.getToken());
                        AnonymousProfile.getInstance().setNimToken(data.getImtoken());

                        AnonymousProfile.getInstance().setUserInfo(userInfo);

                        // Same account choice as parseResponseMsg: accid when non-empty, otherwise
                        // the user id as text.
                        String accId = data.getAccid();
                        String userId = String.valueOf(data.getUser_id());
                        String imToken = data.getImtoken();
                        //云信登录
                        reqLoginNim(TextUtils.isEmpty(accId) ? userId : accId, imToken);
                    } else {
                        anonymityLoginFail();
                    }
                } else {
                    anonymityLoginFail();
                }
            }
        });
    }

    //登录云信
    private void reqLoginNim(final String userId, final String nimToken) {
        // Unlike reqNimLogin, this calls the NIM AuthService. Success posts the anonymous success
        // event. Failure or exception logs a login-tagged error, posts the failure event and then
        // calls AnonymousProfile.release.
        log.e("reqLoginNim nim onSuccess userId ==" + userId);
        //使用云信服返回的 用户ID
        LoginInfo loginInfo = new LoginInfo(userId, nimToken);
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                log.e("login nim onSuccess info ==" + loginInfo);
                anonymityLoginSuccess();

            }

            @Override
            public void onFailed(int code) {
                log.e("login nim onFailed" + code);
                CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, LOGIN_TAG, "anonLoginFailed=" + code + ";userId=" + userId);
                anonymityLoginFail();
                AnonymousProfile.getInstance().release();
            }

            @Override
            public void onException(Throwable throwable) {
                log.e("login nim onException " + throwable.getMessage());
                CollectMsg.sendLoginErrorMsg(MelviVanApp.sContext, LOGIN_TAG, "anonLoginFail=" + throwable.getMessage());
                anonymityLoginFail();
                AnonymousProfile.getInstance().release();
            }
        });
    }
}
