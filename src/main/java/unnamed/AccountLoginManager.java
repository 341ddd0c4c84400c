/*
 * Handles account login, registration, profile refresh, verification-code requests, password
 * changes and logout, and reports each outcome as an event posted on RxBus. Requests go out
 * through UserApiClient or AppApi. Replies to login, register and user-info refresh go to
 * parseLoginResponse, and replies to code and password requests go to parseVerifyResponse. A
 * successful login reply is kept in loginResp and accountParam, then passed through startNimLogin
 * and onNimLoginSuccess, which save the session, preferences and database rows, fetch emergency
 * contacts and finally clear those two fields. loginMode is set by login, register or syncUserInfo
 * before each request, and it decides which event family a parse result posts and how the token
 * and login type are taken. Logout undoes the saved state in a fixed order and signs out of the
 * NIM SDK on a worker thread.
 */
package unnamed;

import com.melvivan.utils.LanguageUtils;

import com.melvivan.application.AppConfig;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.exception.ApiException;
import com.melvivan.application.ElnetroApp;
import com.melvivan.engine.user.StravaSync;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.entities.UserBean;
import com.melvivan.model.AccountParam;
import com.melvivan.model.EmergencyInfoResp;
import com.melvivan.model.LoginResp;
import com.melvivan.model.UserInfo;
import com.melvivan.module.userInfoCollect.UserInfoCollector;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.rxbus.event.RegisterEvent;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.List;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录相关：如login/logout/register
 *
 */
public class AccountLoginManager {

  /**
   * Messages from this class go through logger.error under this tag, normal responses included.
   */
  public AppLogger logger = new AppLogger("LoginManagerImpl");

  /**
   * 云信登录请求
   */
  public AbortableFuture<LoginInfo> loginFuture;


  /**
   * Holds the reply between parseLoginResponse and the storage steps; onLoginSuccess reads it on a
   * worker thread, and clearLoginCache sets it back to null once the success events are posted.
   */
  public LoginResp loginResp;
  /**
   * Set to 1 by login, 2 by register and 3 by syncUserInfo; parseLoginResponse, saveLoginInfo,
   * onLoginSuccess and postLoginEvent all branch on the value at the time the response is handled,
   * not the value when the request was sent.
   */
  public int loginMode;// 1登录  2注册  3update
  /**
   * 登陆的帐号参数
   */
  public AccountParam accountParam;

  /**
   * Sends the login request with the AccountParam fields the server takes, with bindType sent as a
   * string. On error the callback first posts the failure and then builds and sends an error
   * report; a received body goes to parseLoginResponse, which posts the result.
   */
  public void login(final AccountParam param) {
    // Must be set before the request so that parseLoginResponse posts LoginEvent rather than
    // RegisterEvent for this reply.
    loginMode = 1;
    UserApiClient.getInstance().login(param.account,
        param.zone,
        param.password,
        param.uuid,
        param.unionId,
        param.nick,
        param.loginType,
        param.version,
        param.language,
        param.verifyCode,
        String.valueOf(param.bindType),
        param.bindName,
        param.bindZone,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errCode) {
            ErrorData errorData = new ErrorData();
            // -1 marks a transport failure with no server code and posts a plain failure; any
            // other code is passed on so listeners can tell the cases apart.
            if (errCode == -1) {
              errorData.err_desc = "网络请求失败";
              postLoginFailure();
            } else {
              errorData.err_desc = "服务器返回错误";
              postLoginErrorCode(errCode);
            }
            AppSettings.logEvent(ElnetroApp.appContext, "login", "login;" + e.getMessage());
            errorData.api_addr = "user/login";
            errorData.err_code = String.valueOf(errCode);
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",loginType=" + param.loginType;
            errorData.api_return = "none";
            // Seconds since the epoch, truncated: 12345678 ms becomes "12345".
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", login error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            // If the package name is not found, the report still goes out with version "none".
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
              errorData.version = "none";
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            logger.error("login ----response ==" + response);
            // Parsing, storage and event posting all happen inside parseLoginResponse.
            parseLoginResponse(response, param);
          }
        });
  }


  /**
   * 退出登录
   */
  public void logout() {
    // Read before the session is cleared, because clearLocalData below needs this id after
    // UserSessionManager.logout has dropped it.
    String userId = UserSessionManager.getInstance().getUserId();
    // Called first so the logout request carries the current token before the steps below wipe it;
    // its callbacks only log, so logout goes on without waiting for a reply.
    uploadPushToken(UserSessionManager.getInstance().getToken());
    // 关闭云信的语音
    TalkRoomManager.get().setMuteAllRemoteAudio(true);
    // 清空UserInfo
    UserSessionManager.getInstance().logout();
    // 清空LoginType
    PreferenceUtils.putInt(ElnetroApp.appContext, "LOGIN_TYPE", -1);
    // 清空
    PreferenceUtils.putString(ElnetroApp.appContext, "app_net_token", "");
    // "00000" is the user id of records made while logged out, the same id transformDefaultRecord
    // hands over to the next user who logs in.
    PreferenceUtils.putString(ElnetroApp.appContext, "app_user_id", "00000");
    // 清空SettingStore
    StravaSync.getInstance().clearStravaInfo();
    //清空第三方uid和信息
    PreferenceUtils.putString(ElnetroApp.appContext, "KEY_THIRD_PLATFORM_UID", "");
    PreferenceUtils.putString(ElnetroApp.appContext, "KEY_THIRD_PLATFORM_NICK", "");
    // 清空账户缓存
    AccountStore.clear();
    //清空数据库个人信息
    clearLocalData(userId);
    // 云信登出
    nimLogoutAsyncTask();

    // Posted after all local state is gone, so listeners see the logged-out state when they react.
    postLoginStatusFailure();
  }

  /**
   * 异步的执行云信退出
   */
  public final void nimLogoutAsyncTask() {
    // Runs nimLogout on ThreadPoolHolder; nimLogoutAsync does the same work on the AppExecutors
    // executor.
    ThreadPoolHolder.getInstance().execute(this::nimLogout);
  }

  public final void nimLogout() {
    // AuthService.logout is called only when the SDK is initialized and NimSdkManager reports a
    // session state; otherwise this does nothing.
    if (NimSdkManager.getInstance().isSdkInitialized()) {
      if (NimSdkManager.getInstance().hasSessionState()) {
        NIMClient.getService(AuthService.class).logout();
      }
    }
  }

  public void nimLogoutAsync() {
    AppExecutors.getInstance().getExecutor().execute(this::nimLogout);
  }

  /**
   * 云信登陆
   */
  public void nimLogin(String userId, String nimToken, RequestCallback<LoginInfo> callback) {
    DebugLog.debug("nimLogin userId=" + userId);
    // The pending future is kept in loginFuture, and callback receives the SDK's result;
    // startNimLogin does not go through this method.
    loginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(userId, nimToken));
    loginFuture.setCallback(callback);
  }

  /**
   * 到这里, 用户登陆环节才真正的完成,
   */
  public final void onNimLoginSuccess(LoginInfo nimInfo) {
    // Does nothing when loginResp is null, for example after clearLoginCache has already run.
    if (loginResp != null) {
      // Must run first. It stores the token in UserSessionManager, which requestEmergencyContacts
      // reads. When accountParam is set, it also writes the LOGIN_TYPE preference that
      // buildUserBean reads later on the worker thread.
      saveLoginInfo(loginResp.getData(), accountParam);
      saveNimAccount(nimInfo.getAccount(), nimInfo.getToken());
      // Database work and the success events run later on a worker thread, so they are not ordered
      // with the emergency request below.
      onLoginSuccessAsync();

      //请求紧急联系人
      requestEmergencyContacts();

      AppSettings.onUserLogin();
    }
  }

  /**
   * 保存云信账号和token
   */
  public final void saveNimAccount(String nimUserId, String nimToken) {
    AccountStore.setNimAccount(nimUserId);
    AccountStore.setNimToken(nimToken);
  }

  /**
   * 解析Yanzheng 请求的返回的json
   */
  public final void parseVerifyResponse(String respStr, int resultType) {
    // resultType is 1 for verification-code requests and 2 for password changes, and it is copied
    // into the AccountEvent type so listeners know which flow replied.
    logger.error("parseVerifResponse   " + respStr);
    if (!TextUtils.isEmpty(respStr)) {
      // A body not wrapped in braces, such as plain text, is reported as -100 without an attempt
      // to parse it.
      if (!respStr.startsWith("{") || !respStr.endsWith("}")) {
        postAccountError(resultType, -100);
        return;
      }
      try {
        JSONObject json = new JSONObject(respStr);
        int code = json.getInt("code");
        // Code 0 means success; the optional msg field, or "" when it is absent, reaches listeners
        // as the event message.
        if (code == 0) {
          String scode;
          if (json.has("msg")) {
            scode = json.getString("msg");
          } else {
            scode = "";
          }
          postAccountSuccess(resultType, scode);
        } else {
          AppSettings.logEvent(ElnetroApp.appContext, "register", "findPasswordOrVerifCode=" + code);
          logger.error("code ===" + code);
          // A non-zero server code is logged as an event and posted unchanged.
          postAccountError(resultType, code);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        logger.error("json 解析错误");
        // A missing or non-integer code field ends here and is reported as -100, the same value
        // used for empty and malformed bodies.
        postAccountError(resultType, -100);
      }
    } else {
      postAccountError(resultType, -100);
    }
  }

  /**
   * 账号 统一返回处理 1：获取验证码  2:修改密码
   */
  public final void postAccountSuccess(int type, String msg) {
    // AccountEvent uses code 1 for success and -1 for failure, with type telling the flows apart.
    AccountEvent event = new AccountEvent();
    event.code = 1;
    event.type = type;
    event.msg = msg;
    postEvent(event);
  }

  /**
   * 解析登录返回的json
   */
  public final synchronized void parseLoginResponse(String response, final AccountParam param) {
    // Synchronized on this, the same lock that onLoginSuccessAsync's task takes, so parsing a new
    // reply does not interleave with a previous login's storage step on loginResp.
    try {
      if (TextUtils.isEmpty(response)) {
        // Empty and malformed bodies post a failure in modes 1 and 2; in mode 3, a user-info
        // refresh, nothing is posted.
        if (loginMode == 1) {
          postLoginFailure();
        } else if (loginMode == 2) {// 注册
          postRegisterFailure();
        }
        return;
      }
      if (!response.startsWith("{") || !response.endsWith("}")) {
        if (loginMode == 1) {
          postLoginFailure();
        } else if (loginMode == 2) {// 注册
          postRegisterFailure();
        }
        return;
      }
      // A null result from fromJson2 is handled by the final else branch, which posts the same
      // failure as an empty body.
      LoginResp loginResp = GsonUtils.fromJson2(response, LoginResp.class);
      if (loginResp != null) {
        int code = loginResp.getCode();
        logger.error("login response code ==" + code);
        if (code == 0) {
          LoginResp.Data data = loginResp.getData();
          if (data != null) {
            // Stored in fields rather than passed as arguments, because onNimLoginSuccess,
            // saveLoginPrefs and the worker-thread steps read them from there.
            this.loginResp = loginResp;
            this.accountParam = param;
            // 注册
            if (loginMode == 2) {
              // Registration success is posted here, before any storage; LoginEvent and
              // LoginStatusEvent follow later from onLoginSuccess.
              postRegisterSuccess();
              //记录第一次注册
              AppSettings.onUserRegister();
            }

            //配置埋点信息
            String desc = param == null ? "" : ShareAuthPlatformType.getNameByKey(param.loginType);
            // param is null for a user-info refresh, so the label is empty in that case.
            AnalyticsManager.INSTANCE.onEventWithLabel(data.getUser_id() + "", desc);
            //登录云信
            String nimAccountId = String.valueOf(data.getUser_id());
            String nimToken = data.getImtoken();
            // 网络返回的accid有值就用, 没有就用userId
            String tempAccid = data.getAccid();
            // Example: user_id 1024 with accid "abc" logs in as "abc"; with an empty accid it logs
            // in as "1024".
            if (!TextUtils.isEmpty(tempAccid)) {
              nimAccountId = tempAccid;
            }
            // Runs the whole success chain on this thread. An exception from it, such as a
            // non-numeric points value in saveLoginInfo, is caught below and becomes a failure
            // event in modes 1 and 2.
            startNimLogin(nimAccountId, nimToken);

            // The update_strava_auth value is posted only when the build supports Strava and the
            // server returns 1.
            if (AppConfig.stravaSupported) {
              int isOpenedStrava = data.getNeedUpdateStravaAuth();
              if (isOpenedStrava == 1) {
                // 通知更新strava授权
                LiveDataBus.getInstance().with("update_strava_auth").postValue(isOpenedStrava);
              }
            }

          } else {
            logger.error("login response data null");
            if (loginMode == 1) {
              postLoginFailure();
            } else if (loginMode == 2) {// 注册
              postRegisterFailure();
            }
          }
        } else {
          // Server error codes are posted as LoginEvent or RegisterEvent with the code; in mode 3
          // they are dropped.
          if (loginMode == 1) {
            AppSettings.logEvent(ElnetroApp.appContext, "login", "LoginRespCode=" + code);
            postLoginErrorCode(code);
          } else if (loginMode == 2) {
            AppSettings.logEvent(ElnetroApp.appContext, "register", "registerCode==" + code);
            postRegisterErrorCode(code);
          }
        }
      } else {
        logger.error("login response loginResp == null");
        if (loginMode == 1) {
          postLoginFailure();
        } else if (loginMode == 2) {// 注册
          postRegisterFailure();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // In mode 3 tag stays null, so the exception is neither posted nor logged as an event.
      String tag;
      if (loginMode == 1) {
        tag = "login";
        postLoginFailure();
      } else if (loginMode == 2) {// 注册
        tag = "register";
        postRegisterFailure();
      } else {
        tag = null;
      }
      if (tag != null) {
        AppSettings.logEvent(ElnetroApp.appContext, tag, "LoginResp=" + e.getMessage());
      }
    }
  }

  /**
   * Uses the same parse path as login, with loginMode 2, so parseLoginResponse posts RegisterEvent
   * and a successful reply goes on to sign in the new account.
   */
  public void register(AccountParam param) {
    loginMode = 2;
    UserApiClient.getInstance().register(param.account,
        param.zone,
        param.password,
        param.loginType,
        param.verifyCode,
        param.mobileKey,
        param.version,
        param.language,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errorCode) {
            logger.error("onError ====" + e.getMessage() + ": ==" + errorCode);
            AppSettings.logEvent(ElnetroApp.appContext, "register", "registerFail==" + e.getMessage());
            if (errorCode == -1) {
              postRegisterFailure();
            } else {
              postRegisterErrorCode(errorCode);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "user/register";
            errorData.err_code = String.valueOf(errorCode);
            // -1 again means no server answer; any other value is the server's own code.
            errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",loginType=" + param.loginType + ",verifyCode=" + param.verifyCode;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ",register error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
              errorData.version = "none";
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            logger.error("onResponse ===" + response);
            // An empty body is not passed on here, so no RegisterEvent is posted for it.
            if (!TextUtils.isEmpty(response)) {
              parseLoginResponse(response, param);
            }
          }
        });
  }

  /**
   * 上报token
   */
  public void uploadPushToken(String token) {
    // Sends the logout request with the given token. Both callbacks only log, and a missing
    // package name skips the request entirely.
    try {
      String versionName = AppVersionUtil.getVersionName(ElnetroApp.appContext);
      final String language = LanguageUtils.getLanguage(ElnetroApp.appContext);
      UserApiClient.getInstance().requestLogout(token, versionName, language, new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int errorCode) {
          logger.error("onError=======" + errorCode);
        }

        @Override
        public void onResponse(String response, int id) {
          logger.error("onResponse=======" + response);
        }
      });
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 开启云信登陆, 不经过云信SDK, 直接按登陆成功处理
   */
  public void startNimLogin(final String nimAccountId, final String nimToken) {
    // Builds a LoginInfo from the chosen account id and IM token and runs onNimLoginSuccess on the
    // thread that called parseLoginResponse.
    logger.error("reqNimLogin ==" + nimAccountId);
    onNimLoginSuccess(new LoginInfo(nimAccountId, nimToken));
  }

  /**
   * 发邮箱请求验证码
   */
  public void requestEmailCode(final AccountParam param) {
    // Replies are posted with type 1 as verification-code events; a -1 transport error becomes
    // -100, like a parse failure.
    AppApi.getInstance().sendEmailVerifyCode(param.account,
        param.version,
        param.language,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errorCode) {
            logger.error("onError   " + e.getMessage());
            if (errorCode == -1) {
              postAccountError(1, -100);
            } else {
              postAccountError(1, errorCode);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "comm/scode/email";
            errorData.err_code = String.valueOf(errorCode);
            errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", requestEmailCode error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            parseVerifyResponse(response, 1);
          }
        });
  }

  /**
   * 发短信请求验证码
   */
  public void requestPhoneCode(final AccountParam param) {
    AppApi.getInstance().sendSmsVerifyCode(param.account,
        param.zone,
        param.version,
        param.language,
        param.ticket,
        param.randomString,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errorCode) {
            logger.error("onError   " + e.getMessage());
            if (errorCode == -1) {
              postAccountError(1, -100);
            } else {
              String msg;
              // Only ApiException carries a server message; for any other exception the event
              // message is "".
              if (e instanceof ApiException) {
                msg = ((ApiException) e).getErrorMsg();
              } else {
                msg = "";
              }
              postAccountErrorMsg(1, errorCode, msg);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "comm/scode/sms";
            errorData.err_code = String.valueOf(errorCode);
            errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", requestPhoneCode error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            parseVerifyResponse(response, 1);
          }
        });
  }

  /**
   * 清除临时变量, 不要影响下次调用
   */
  public final void clearLoginCache() {
    // Called at the end of onLoginSuccess; after that, onNimLoginSuccess ignores calls until the
    // next successful parse stores a reply.
    this.loginResp = null;
    this.accountParam = null;
  }


  /**
   * 异步存储紧急联系人
   */
  public final void syncEmergencyContacts(final EmergencyInfoResp emergencyInfoResp) {
    // Moves the database writes off the calling thread.
    ThreadPoolHolder.getInstance().execute(() -> saveEmergencyContacts(emergencyInfoResp));
  }

  /**
   * 存储紧急联系人
   */
  public final void saveEmergencyContacts(final EmergencyInfoResp emergencyInfoResp) {
    // Expects getData() to be non-null, which requestEmergencyContacts checks before calling. A
    // null phone list returns before anything is deleted, so the stored contacts stay.
    final List<EmergencyInfoResp.PhoneEmergencyInfo> list = emergencyInfoResp.getData().getPhoneList();
    if (list == null) {
      return;
    }
    String userId = UserSessionManager.getInstance().getUserId();
    // Old rows for this user are removed before inserting, so the table matches the server list;
    // an empty list deletes them all and posts no update.
    int deletedContacts = DatabaseManager.getInstance().deleteEmergencies(userId);
    logger.error("删除旧的联系人记录----delEmergency ==" + deletedContacts);
    int index = 0;
    // index keeps the server order: the first contact is stored with 0, the second with 1, and so
    // on.
    for (EmergencyInfoResp.PhoneEmergencyInfo info : list) {
      final EmergencyBean bean = new EmergencyBean(info.getPhone(), info.getName(), info.getZone(),
          userId, index, info.getEmail());
      int rowId = DatabaseManager.getInstance().insertEmergency(bean);
      logger.error("添加紧急联系人----index ==" + rowId);
      index++;
    }
    //刷新一次
    if (index > 0) {
      // Listeners get one update after all inserts, not one per row.
      EmergencyManager.getInstance().postEmergencyUpdateEvent(true);
    }
  }

  /**
   * 存储用户信息
   */
  public final void onLoginSuccessAsync() {
    // Snapshot taken on the calling thread. The task puts it back under the lock, so it stores
    // this login's reply even if loginResp changed before the task ran.
    final LoginResp resp = loginResp;
    ThreadPoolHolder.getInstance().execute(() -> {
      // Same lock as parseLoginResponse, so storage and a new parse do not overlap.
      synchronized (this) {
        loginResp = resp;
        onLoginSuccess();
      }
    });
  }

  /**
   * 存储用户信息
   */
  public final void onLoginSuccess() {
    //保存登录信息
    int deleted = DatabaseManager.getInstance().deleteAllUsers();
    logger.error("删除数据库 用户信息 del ==" + deleted);
    LoginResp.Data data = loginResp.getData();
    UserBean userBean = buildUserBean(data);

    // The user table was emptied just before this insert, so this becomes the single stored user.
    int id = DatabaseManager.getInstance().insertUser(userBean);
    logger.error("添加用户 到数据库中  i ==" + id);

    // 把本地未登陆时的运动记录移交到当前用户
    transformDefaultRecord(userBean.userId);

    logger.error("添加用户 到数据库中  type ==" + loginMode);

    // 将后台获取的 汇总数据 同步到本地
    syncSportData();
    // 非update时, 第三方登录且账号为空
    boolean thirdLoginType = loginMode != 3 && userBean.loginType >= 4 && userBean.loginType <= 9;
    boolean bindTip = thirdLoginType && TextUtils.isEmpty(userBean.account);
    // Posted before postLoginStatusSuccess, so LoginEvent reaches subscribers first.
    postLoginEvent(data.getStrava_token(), bindTip);
    // 先成功了, 再清空
    postLoginStatusSuccess();
    // 清空临时缓存的变量
    clearLoginCache();

  }

  /**
   * 把未登陆时(userId为"00000")的运动记录分配给当前用户
   *
   * @param userId 当前用户id
   */
  public final void transformDefaultRecord(String userId) {
    // Records owned by "00000" are rewritten to userId, so data recorded while logged out becomes
    // this user's.
    int updated = DatabaseManager.getInstance().updateUserField(userId, "00000");
    logger.error("transformDefaultRecordToCurrUser i ==" + updated);
  }

  /**
   * 将整体的运动数据同步到本地
   */
  public final void syncSportData() {
    RidingStatisticsManager statisticsManager = RidingStatisticsManager.getInstance();
    // Reset first so no totals from an earlier account stay; calories are cast to int before being
    // set.
    statisticsManager.reset();
    statisticsManager.setDistance(loginResp.getData().getDistance());
    statisticsManager.setTimes(loginResp.getData().getTimes());
    statisticsManager.setTotalTime(loginResp.getData().getDuration());
    statisticsManager.setCalories((int) loginResp.getData().getCalories());
    statisticsManager.loadStatisticsSafely(false);
  }

  /**
   * 保存登陆后的用户信息
   */
  public final void saveLoginInfo(LoginResp.Data data, AccountParam param) {
    // In a refresh (mode 3) the server token is ignored and the token already in the session is
    // kept.
    String token = data.getToken();
    if (loginMode == 3) {//同步用户信息
      token = UserSessionManager.getInstance().getToken();
    }
    UserSessionManager.getInstance().setUser(token, data.getUser_id() + "");
    UserInfo userInfo = new UserInfo();
    userInfo.loginType = data.getLoginType();
    // 0 from the server means no type. A refresh then keeps the session's type, and a login or
    // register takes the type chosen in param, which is non-null in those modes.
    if (userInfo.loginType == 0) {
      if (loginMode == 3) {// update用户信息
        userInfo.loginType = UserSessionManager.getInstance().getLoginType();
      } else {
        userInfo.loginType = param.loginType;
      }
    }

    String email = data.getUser_email();
    String phone = data.getUser_mobile();
    // 先拿邮箱的, 拿不到拿手机号
    userInfo.account = email;
    // Email takes priority over phone here, while buildUserBean prefers phone when the stored type
    // is neither 2 nor 3.
    if (TextUtils.isEmpty(email)) {
      userInfo.account = phone;
    }
    // 服务器返回的用户唯一标识
    userInfo.userId = data.getUser_id();
    // 运动等级
    userInfo.exercise_levels = data.getExercise_levels();

    userInfo.avatar = data.getAvatar();
    userInfo.cover = data.getCover();
    userInfo.birthday = data.getBirth();
    userInfo.height = data.getHeight();
    userInfo.weight = data.getWeight();
    userInfo.nickName = data.getNick();
    userInfo.gender = data.getGender();
    // points arrives as a string; a non-numeric value throws NumberFormatException, which
    // parseLoginResponse's catch turns into a failure event.
    userInfo.points = Integer.parseInt(data.getPoints());

    userInfo.totalDis = data.getDistance();
    userInfo.totalTime = data.getDuration();

    // 整体记录数
    userInfo.times = data.getTimes();

    //保存UserInfo；
    UserSessionManager.getInstance().setUserInfo(userInfo);
    // 如果有strava的token, 同步到本地
    if (!TextUtils.isEmpty(data.getStrava_token())) {
      // Strava data is written only when the reply carries a non-empty Strava token; otherwise the
      // earlier values stay.
      syncStravaToken(data.getStrava_token(), data.getSync_strava(), String.valueOf(userInfo.userId));
    }
    if (param != null) {
      // Skipped in a refresh, where param is null, so the login preferences from the earlier login
      // stay as they are.
      saveLoginPrefs(param.zone, param.region, param.account, param.password, param.loginType, token, userInfo.userId + "");
    }

    UserInfoCollector.INSTANCE.saveUserInfo(userInfo.userId);
  }

  /**
   * 保存登录相关的信息：包含用户userId、第三方登录的信息、以及最近登录手机账号、注册方式（手机号、邮箱）等
   */
  public final void saveLoginPrefs(String zone, String region, String account, String password, int
      loginType, String token, String
                                  userId) {
    // 保存手机
    if (loginType == 2) {
      // Type 2 stores the phone number with its zone and region; the saved password is set to ""
      // rather than the entered one.
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitCountryCode", zone);
      // 存储地区
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitCountry", region);
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitPhone", account);
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitPhonePwd", "");
    }
    // 保存邮箱
    else if (loginType == 3) {
      // Type 3 stores the email address, again with an empty password.
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitMail", account);
      PreferenceUtils.putString(ElnetroApp.appContext, "KeyLoginInitMailPwd", "");
    }
    // 保存第三方登录账号信息
    else if (loginType >= 4 && loginType <= 9) {
      // Types 4 to 9 read uuid and nick from the accountParam field, not from an argument, so
      // accountParam must still be set when this runs.
      PreferenceUtils.putString(ElnetroApp.appContext, "KEY_THIRD_PLATFORM_UID", accountParam.uuid);
      PreferenceUtils.putString(ElnetroApp.appContext, "KEY_THIRD_PLATFORM_NICK", accountParam.nick);
    }
    // Written for every type; buildUserBean reads LOGIN_TYPE back on the worker thread, and logout
    // resets these keys.
    PreferenceUtils.putString(ElnetroApp.appContext, "app_user_id", userId);
    PreferenceUtils.putInt(ElnetroApp.appContext, "LOGIN_TYPE", loginType);
    PreferenceUtils.putString(ElnetroApp.appContext, "app_net_token", token);
  }

  /**
   * 更新Strava信息
   */
  public final void syncStravaToken(String key, int stravaStatus, String account) {
    StravaSync.getInstance().saveStravaInfoToPrefers(key, stravaStatus, account);
  }

  public final void checkTokenEmpty() {
    String token = UserSessionManager.getInstance().getToken();
    boolean empty = TextUtils.isEmpty(token);
    if (empty) {

    }
  }

  /**
   * 清空本地的用户信息和紧急联系人
   */
  public final void clearLocalData(String userId) {
    // Deletes every user row but only the emergency contacts that belong to userId.
    int deleted = DatabaseManager.getInstance().deleteAllUsers();
    logger.error("del all userInfo i ==" + deleted);
    int deletedContacts = DatabaseManager.getInstance().deleteEmergencies(userId);
    logger.error("del all Emergency d ==" + deletedContacts);
  }

  /**
   * 按账号类型修改密码
   */
  public void loginByType(AccountParam param) {
    // Dispatches a password change: type 2 uses the mobile endpoint and type 3 the email one; any
    // other type is only logged and posts no event.
    int scodeType = param.loginType;
    if (2 == scodeType) {
      changePasswordByMobile(param);
    } else if (3 == scodeType) {
      changePasswordByEmail(param);
    } else {
      logger.error("不支持的登录类型------------");
    }
  }

  /**
   * 请求紧急联系人列表
   */
  public final void requestEmergencyContacts() {
    try {
      // Reads the token stored by saveLoginInfo, so this must run after it.
      String token = UserSessionManager.getInstance().getToken();
      String versionName = null;
      versionName = AppVersionUtil.getVersionName(ElnetroApp.appContext);
      final String language = LanguageUtils.getLanguage(ElnetroApp.appContext);
      AppApi.getInstance().getEmergencyInfo(token,
          versionName,
          language,
          new JsonResponseCallback() {
            @Override
            public void onApiError(Exception e, int errorCode) {
              logger.error("请求紧急联系人列表失败---" + e.getMessage());
              ErrorData errorData = new ErrorData();
              errorData.api_addr = "other/emergency";
              errorData.err_code = String.valueOf(errorCode);
              errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
              // The token is masked in the report instead of being sent.
              errorData.api_params = "{\"token\",\"***\"}";
              errorData.api_return = "none";
              errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
              errorData.app_data_sample = e.getMessage() + ", requestEmergencyData error =" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
              try {
                errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
              } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                errorData.version = "none";
              }
              errorData.lang = language;
              AppSettings.reportError(errorData);
            }

            @Override
            public void onDataReceived(String response, JSONObject js, int httpCode) {
              logger.error("请求紧急联系人列表  onResponse---" + response);
              // Empty or malformed replies are only logged; no event is posted and the stored
              // contacts are kept.
              if (TextUtils.isEmpty(response)) {
                logger.error(" null--------");
                return;
              }
              if (!response.startsWith("{") || !response.endsWith("}")) {
                logger.error("非法格式--------");
                return;
              }
              EmergencyInfoResp emergencyInfoResp = GsonUtils.fromJson2(response, EmergencyInfoResp.class);
              if (emergencyInfoResp.getCode() == 0) {
                EmergencyInfoResp.EmergencyData data = emergencyInfoResp.getData();
                if (data != null) {
                  // Storage runs on the thread pool through syncEmergencyContacts.
                  syncEmergencyContacts(emergencyInfoResp);
                } else {
                  logger.error("没有数据------------");
                }
              } else {
                logger.error("请求失败 code ==" + emergencyInfoResp.getCode());
              }
            }
          });
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }


  /**
   * 邮箱修改密码
   */
  public final void changePasswordByEmail(final AccountParam param) {
    // Results go through parseVerifyResponse with type 2, so listeners get password-change
    // AccountEvents.
    UserApiClient.getInstance().findPwdByEmail(param.account,
        param.password,
        param.verifyCode,
        param.version,
        param.language,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errorCode) {
            logger.error("onError   " + e.getMessage());
            if (errorCode == -1) {
              postAccountError(2, -100);
            } else {
              postAccountError(2, errorCode);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "user/pwd/changeByEmail";
            errorData.err_code = String.valueOf(errorCode);
            errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",verifyCode=" + param.verifyCode;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", findPasswordEmail error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            logger.error("onResponse" + response);
            parseVerifyResponse(response, 2);
          }
        });
  }


  /**
   * 手机修改密码
   */
  public final void changePasswordByMobile(final AccountParam param) {
    // Same flow as the email variant, with the zone and mobileKey added to the request.
    UserApiClient.getInstance().findPwdByPhone(param.account,
        param.zone,
        param.password,
        param.verifyCode,
        param.mobileKey,
        param.version,
        param.language,
        new JsonResponseCallback() {
          @Override
          public void onApiError(Exception e, int errorCode) {
            logger.error("onError   " + e.getMessage());
            if (errorCode == -1) {
              postAccountError(2, -100);
            } else {
              postAccountError(2, errorCode);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "user/pwd/changeByMobile";
            errorData.err_code = String.valueOf(errorCode);
            errorData.err_desc = (errorCode == -1) ? "网络请求失败" : "服务器返回错误";
            errorData.api_params = "account=" + param.account + ",zone=" + param.zone + ",verifyCode=" + param.verifyCode;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", findPasswordPhone error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
              errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
              e1.printStackTrace();
            }
            errorData.lang = param.language;
            AppSettings.reportError(errorData);
          }

          @Override
          public void onDataReceived(String response, JSONObject js, int httpCode) {
            logger.error("onResponse   " + response);
            parseVerifyResponse(response, 2);
          }
        });
  }

  /**
   * 根据登录返回的数据构建UserBean
   */
  public final UserBean buildUserBean(LoginResp.Data data) {
    // Builds the database row from the reply; loginType comes from the LOGIN_TYPE preference and
    // is -1 when it has never been set.
    UserBean userBean = new UserBean();
    userBean.userId = String.valueOf(data.getUser_id());
    //用户信息 对象
    String phone = data.getUser_mobile();
    String email = data.getUser_email();
    int type = PreferenceUtils.getInt(ElnetroApp.appContext, "LOGIN_TYPE", -1);
    userBean.loginType = type;
    //判断登录类型
    if (type == 2) {
      userBean.account = data.getUser_mobile();
    } else if (type == 3) {
      userBean.account = data.getUser_email();
    } else {
      //防止出现手机号为空，即出现null
      if (!TextUtils.isEmpty(phone)) {
        userBean.account = phone;
      } else if (!TextUtils.isEmpty(email)) {
        userBean.account = email;
      } else {
        userBean.account = "";
      }
    }
    userBean.pwd = data.getUser_password();
    userBean.headUrl = data.getAvatar();
    userBean.nickname = data.getNick();
    userBean.sportLevel = data.getExercise_levels();
    userBean.birth = data.getBirth();
    // Height and weight are stored as strings.
    userBean.height = String.valueOf(data.getHeight());
    userBean.weight = String.valueOf(data.getWeight());
    userBean.gender = data.getGender();
    // Same parse as in saveLoginInfo, in base 10, so a non-numeric points value fails here as
    // well.
    userBean.points = Integer.parseInt(data.getPoints(), 10);
    userBean.duration = data.getDuration();
    userBean.calories = data.getCalories();
    userBean.topSpeed = data.getTopspeed();
    userBean.distance = data.getDistance();
    userBean.coverUrl = data.getCover();
    userBean.times = data.getTimes();
    userBean.wishPlace = data.getWishplace();

    return userBean;
  }

  /**
   * Mode 3 refresh. It reuses parseLoginResponse with no param, keeps the session token, skips the
   * login preferences and posts nothing on failure, but a success still stores the user and posts
   * the login events.
   */
  public void syncUserInfo(String token) {
    try {
      loginMode = 3;
      String versionName = AppVersionUtil.getVersionName(ElnetroApp.appContext);
      String language = LanguageUtils.getLanguage(ElnetroApp.appContext);
      UserApiClient.getInstance().getUserInfo(token,
          versionName,
          language,
          new JsonResponseCallback() {
            @Override
            public void onApiError(Exception e, int errorCode) {
              // Request errors are only logged; no event is posted.
              logger.error("syncUserInfo ----error ==" + e.getMessage());
            }

            @Override
            public void onDataReceived(String response, JSONObject js, int httpCode) {
              parseLoginResponse(response, null);
            }
          });
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 发送登录成功的事件
   */
  public final void postLoginEvent(String stravaToken, boolean show) {
    // Sent from onLoginSuccess with code 1, the Strava token from the reply and bindAction from
    // the bind check.
    LoginEvent loginEvent = new LoginEvent();
    loginEvent.stravaToken = stravaToken;
    loginEvent.bindAction = show;
    // Only a registration sets showUserInfoPage.
    if (loginMode == 2) {//注册
      loginEvent.showUserInfoPage = true;
    }
    loginEvent.code = 1;
    postEvent(loginEvent);
  }

  /**
   * 发送登录失败的事件
   */
  public final void postLoginFailure() {
    checkTokenEmpty();
    // Same code -1 as postLoginErrorCode, but errorCode is not set, which marks a failure with no
    // server code.
    LoginEvent loginEvent = new LoginEvent();
    loginEvent.code = -1;
    postEvent(loginEvent);
  }

  /**
   * 用户登录返回错误码
   */
  public final void postLoginErrorCode(int errorCode) {
    checkTokenEmpty();
    LoginEvent loginEvent = new LoginEvent();
    loginEvent.code = -1;
    // Carries the server code, or any code other than -1 from the request layer.
    loginEvent.errorCode = errorCode;
    postEvent(loginEvent);
  }

  /**
   * 登录状态成功通知
   */
  public final void postLoginStatusSuccess() {
    // Posted after LoginEvent when storage is done; logout posts code -1 instead.
    LoginStatusEvent statusEvent = new LoginStatusEvent();
    statusEvent.code = 1;
    postEvent(statusEvent);
  }

  /**
   * 用户登出通知
   */
  public final void postLoginStatusFailure() {
    LoginStatusEvent statusEvent = new LoginStatusEvent();
    statusEvent.code = -1;
    postEvent(statusEvent);
  }

  /**
   * 发送注册失败的通知
   */
  public final void postRegisterFailure() {
    RegisterEvent registerEvent = new RegisterEvent();
    // Used for empty, malformed and exception cases in register mode, where no server code is
    // available.
    registerEvent.code = -1;
    postEvent(registerEvent);
  }

  /**
   * 注册失败，返回状态码
   */
  public final void postRegisterErrorCode(int errorCode) {
    RegisterEvent registerEvent = new RegisterEvent();
    registerEvent.code = -1;
    // Carries the server or request-layer code for a failed registration.
    registerEvent.errorCode = errorCode;
    postEvent(registerEvent);
  }

  /**
   * 发送注册成功的事件
   */
  public final void postRegisterSuccess() {
    RegisterEvent registerEvent = new RegisterEvent();
    // Posted from parseLoginResponse as soon as a register reply has data.
    registerEvent.code = 1;
    postEvent(registerEvent);
  }

  /**
   * 发送账号错误操作的通知
   */
  public final void postAccountError(int type, int errorCode) {
    // errorCode -100 stands for network, empty and unparseable replies; other values come from the
    // server.
    AccountEvent event = new AccountEvent();
    event.code = -1;
    event.type = type;
    event.errorCode = errorCode;
    postEvent(event);
  }

  /**
   * 发送账号错误操作的通知
   */
  public final void postAccountErrorMsg(int type, int errorCode, String msg) {
    // Same as postAccountError, plus the server message used by the SMS code request.
    AccountEvent event = new AccountEvent();
    event.code = -1;
    event.type = type;
    event.msg = msg;
    event.errorCode = errorCode;
    postEvent(event);
  }

  /**
   * 通过RxBus发送事件
   */
  public final void postEvent(Object object) {
    // Every event built in this class reaches subscribers through this single RxBus call.
    RxBus.getInstance().postObj(object);
  }


}
