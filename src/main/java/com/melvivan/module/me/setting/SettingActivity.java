/*
 * Runs the settings screen, where each row either opens another screen, flips a persisted
 * preference or starts a Strava link or unlink. initView binds the views and reads saved state
 * (temperature, diagnostic logging, and the Strava sync record for a logged-in user). initData
 * then fills the labels from intent extras and preferences and calls initEvent, which routes every
 * row to onClick's dispatch by view id. Both initData and initEvent dereference views bound in
 * initView, so initView has to run first. Strava linking registers authReceiver before opening
 * ThirdPlatformActivity, and the receiver calls StravaSync on the result. The login and
 * file-picker results come back through onActivityResult, and the async flows share the single
 * loadingDialog field.
 */
package com.melvivan.module.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.broadcast.NetworkStatus;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.me.VoiceFeedbackActivity;
import com.melvivan.module.me.offlinemap.OfflineMapActivity;
import com.melvivan.module.me.setting.account.AccountManagerActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.AnalyticsLogger;
import unnamed.ApiClient;
import unnamed.ApiUrls;
import com.melvivan.application.AppConfig;
import unnamed.AppStoreUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.ElnetroLogger;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.PushManager;
import unnamed.SdkUtils;
import com.melvivan.engine.user.StravaSync;
import unnamed.AppExecutors;
import unnamed.UserSessionManager;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
  public final AppLogger logger = new AppLogger("SettingActivity");
  /**
   * 测量的单位
   */
  private static final String KEY_MEASURE_UNIT = "keyMeasureUnitMile";

  /**
   * 是否同步过strava
   */
  private static final String KEY_SYNC_STRAVA_FLAG =
      "KEY_SYNC_STRAVA_FLAG";//stravaToken&1&userId
  /**
   * 温度单位
   */
  private static final String TEMPERATURE = "TEMPERATURE";

  /**
   * Read only by authReceiver: while true, every complete success broadcast takes the full sync
   * request path instead of comparing the new token with stravaToken.
   */
  public boolean stravaSyncAllowed = true;

  /**
   * 从local存储中获取数据，是否同步过strava strava同步状态
   */
  public boolean stravaSynced;
  /**
   * Token part of the stored sync record, set by loadStravaSyncState only when the record belongs
   * to the current user; it is compared with new tokens in authReceiver and passed to
   * cancelStravaSync.
   */
  public String stravaToken;

  public RelativeLayout gradeRl;
  public RelativeLayout relevanceRl;
  public RelativeLayout languageRl;
  public RelativeLayout measureRl;
  public RelativeLayout checkUpdateRl;
  public RelativeLayout offlineMapRl;
  public RelativeLayout feedbackRl;
  public RelativeLayout fqRl;
  public RelativeLayout aboutElnetroRl;
  public RelativeLayout temperatureRl;
  public ImageView temperatureIv;
  /**
   * Mirrors the TEMPERATURE preference and the selected state of temperatureIv; onClick flips all
   * three together.
   */
  public boolean temperatureOn;

  public RelativeLayout recommendRl;
  public RelativeLayout voiceRl;
  public RelativeLayout notificationRl;

  public TextView exitTv;
  public ImageView offlineSyncStravaIv;
  public ImageView measureArrowIv;
  public TextView langTv;
  public ImageView newVersionIv;
  /**
   * True shows the mile icon and false the km icon; persisted under KEY_MEASURE_UNIT.
   */
  public boolean measureUnitMile;
  public TextView loginTypeTv;
  public RelativeLayout syncStravaRl;
  public TextView syncStravaTv;

  /**
   * Non-null only while a loading dialog is showing, so it also serves as the guard against
   * showing a second one.
   */
  public LoadingDialogFragment loadingDialog;
  /**
   * Set from the start extra; when true, initData launches Strava auth at once and a successful
   * sync finishes this screen.
   */
  public boolean needUpdateStravaAuth;
  public TextView checkUpdateTv;
  /**
   * Both downloadUrl and appVersion come from intent extras; the new-version badge and forwarding
   * the URL to the update screen need a non-empty URL and a non-zero version.
   */
  public String downloadUrl;
  public long appVersion;

  public RelativeLayout diagnosticLogRl;
  public ImageView diagnosticLogSwitchIv;
  public RelativeLayout exportLogsRl;

  /**
   * The flag is read back in initView under the same extra key.
   */
  public static void start(Context context, boolean needUpdateStravaAuth) {
    Intent intent = new Intent(context, SettingActivity.class);
    intent.putExtra("need_update_strava_auth", needUpdateStravaAuth);
    context.startActivity(intent);
  }

  @Override
  public int attachLayoutRes() {
    return R.layout.activity_setting;
  }

  @Override
  public String getPageName0() {
    return "setting_page";
  }

  @Override
  public void initBar() {
    ImageView leftIv = customFindViewById(R.id.top_bar_left_iv);
    leftIv.setOnClickListener(this);
    leftIv.setImageResource(R.drawable.left_back_icon);

    TextView titleTv = customFindViewById(R.id.top_bar_title_tv);
    titleTv.setText(getString(R.string.setting));
  }

  @Override
  public void initData() {
    String loginType = getLoginTypeName();
    if (!TextUtils.isEmpty(loginType)) {
      loginTypeTv.setText(loginType);
    }
    loadDownloadInfo();
    loadMeasureUnit();
    showVersionName();
    updateLanguageLabel();
    initEvent();
    // Both conditions must hold; a URL with version 0 shows no badge.
    if (!TextUtils.isEmpty(downloadUrl) && appVersion != 0) {
      newVersionIv.setVisibility(View.VISIBLE);
    }
    if (needUpdateStravaAuth) {
      // Auth starts only after the views and listeners above are ready, because the receiver's
      // callbacks update the Strava row.
      startStravaAuth();
    }
  }

  @Override
  public void initView() {
    super.initView();
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra leaves the flag false, so a plain launch never auto-starts auth.
      needUpdateStravaAuth = intent.getBooleanExtra("need_update_strava_auth", false);
    }
    isTriggerExitAnim = true;
    languageRl = customFindViewById(R.id.setting_language_rl);
    langTv = customFindViewById(R.id.lang_tv);

    measureRl = customFindViewById(R.id.setting_measure_rl);
    measureArrowIv = customFindViewById(R.id.measure_arrow_iv);

    offlineMapRl = customFindViewById(R.id.setting_offline_map_rl);
    relevanceRl = customFindViewById(R.id.setting_relevance_rl);
    feedbackRl = customFindViewById(R.id.setting_feedback_rl);
    fqRl = customFindViewById(R.id.setting_fq_rl);
    aboutElnetroRl = customFindViewById(R.id.setting_about_elnetro_rl);
    checkUpdateRl = customFindViewById(R.id.setting_check_update_rl);
    checkUpdateTv = customFindViewById(R.id.check_update_tv);
    gradeRl = customFindViewById(R.id.setting_grade_rl);
    exitTv = customFindViewById(R.id.act_setting_exit_tv);
    // Needs exitTv, which is bound just above.
    updateExitVisibility();

    customFindViewById(R.id.setting_about_split_line).setVisibility(View.GONE);
    gradeRl.setVisibility(View.GONE);
    newVersionIv = customFindViewById(R.id.item_new_version_iv);

    loginTypeTv = customFindViewById(R.id.login_type_tv);

    offlineSyncStravaIv = customFindViewById(R.id.offline_sync_strava_iv);

    temperatureRl = customFindViewById(R.id.setting_temperature_rl);
    temperatureIv = customFindViewById(R.id.temperature_iv);

    RelativeLayout privacyPolicyRl = customFindViewById(R.id.setting_privacy_policy_rl);
    privacyPolicyRl.setVisibility(View.VISIBLE);
    privacyPolicyRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
          Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class);
          // Picks one of four pages from two tests: the isSmart4u flag and whether the UI language
          // is Chinese.
          String url = AppConfig.isSmart4u ? (LanguageUtils.isChinese(SettingActivity.this)
              ? "https://resources.elnetro.com/html/smart4u_PrivacyPolicy_cn.html"
              : "https://resources.elnetro.com/html/smart4u_PrivacyPolicy_en.html")
              : (LanguageUtils.isChinese(SettingActivity.this)
                  ? "https://resources.elnetro.com/app/Privacy_policy/MelviVan_cn.html"
                  : "https://resources.elnetro.com/html/elnetro_introduction.html");
          webIntent.putExtra("KEY_START_FROM_WEB_VIEW", true);
          webIntent.putExtra("url", url);
          startActivityWithAnim(webIntent);
        } else {
          toast(getString(R.string.net_is_not_open));
        }
      }
    });

    // syncStravaRl and syncStravaTv are bound only here. setDeviceConnectedState dereferences
    // syncStravaTv, so it must only run when stravaSupported is set. This is also why initEvent
    // null-checks syncStravaRl.
    if (AppConfig.stravaSupported) {
      offlineMapRl.setVisibility(View.GONE);

      syncStravaRl = customFindViewById(R.id.setting_sync_record_strava_rl);
      syncStravaRl.setVisibility(View.VISIBLE);
      syncStravaTv = customFindViewById(R.id.sync_strava_tv);

      //加载是否同步过strava
      if (UserSessionManager.getInstance().isLoggedIn()) {
        loadStravaSyncState();
        if (stravaSynced) {
          setDeviceConnectedState(true);
        }
      }
    }

    recommendRl = customFindViewById(R.id.setting_recommend_rl);
    voiceRl = customFindViewById(R.id.setting_voice_rl);

    notificationRl = customFindViewById(R.id.setting_notification_rl);
    if (AppConfig.isSmart4u) notificationRl.setVisibility(View.GONE);

    diagnosticLogRl = customFindViewById(R.id.setting_diagnostic_log_rl);
    diagnosticLogSwitchIv = customFindViewById(R.id.diagnostic_log_switch_iv);
    // The diagnostic switch and log rows are null-checked here, in initEvent and in
    // toggleDiagnosticLog, so a layout without them still works.
    if (diagnosticLogSwitchIv != null) {
      diagnosticLogSwitchIv.setSelected(ElnetroLogger.getInstance().isEnabled());
    }
    exportLogsRl = customFindViewById(R.id.setting_export_logs_rl);

    // Only turns the switch on; when the saved value is false, the switch keeps its default
    // unselected state.
    loadTemperatureState();

    // The row is hidden when logged out, but its handler still sends a logged-out user to login.
    if (!UserSessionManager.getInstance().isLoggedIn()) {
      findViewById(R.id.setting_cancel_account_rl).setVisibility(View.GONE);
    }
    findViewById(R.id.setting_cancel_account_rl).setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
          LoginActivity.start(SettingActivity.this);
        } else {
          AccountManagerActivity.launch(SettingActivity.this);
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 20503 matches the request code in exportLogs, and the export needs the URI the picker
    // returned.
    if (requestCode == 20503 && resultCode == RESULT_OK && data != null
        && data.getData() != null) {
      // Export on a background thread, then report the result on the main thread.
      Uri destinationUri = data.getData();
      showLoadingDialog();
      // The export runs on the disk executor and the toast is posted to the main thread. The
      // finishing and destroyed check skips UI work when the screen closed during the export.
      AppExecutors.getInstance().diskIO().execute(() -> {
        final boolean exportResult =
            ElnetroLogger.getInstance().exportTo(SettingActivity.this.getApplicationContext(), destinationUri);
        AppExecutors.getInstance().mainThread().execute(() -> {
          if (!isFinishing() && !isDestroyed()) {
            dismissLoadingDialog();
            toast(getString(exportResult ? R.string.logs_exported : R.string.logs_export_failed));
          }
        });
      });
    }

    // 1000 is the login started from the Strava row. After login the stored record may match the
    // new user, so the row and the logout button are refreshed.
    if (1000 == requestCode && RESULT_OK == resultCode) {
      loadStravaSyncState();
      setDeviceConnectedState(stravaSynced);
      updateExitVisibility();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.top_bar_left_iv) {
      onBackPressed();
    } else if (v.getId() == R.id.act_setting_exit_tv) {
      //退出登录
      logout();
    } else if (v.getId() == R.id.setting_language_rl) {
      startActivityWithAnim(new Intent(this, LanguageActivity.class));
    } else if (v.getId() == R.id.setting_measure_rl) {
      toggleMeasureUnit();
    } else if (v.getId() == R.id.setting_offline_map_rl) {
      startActivityWithAnim(new Intent(this, OfflineMapActivity.class));
    } else if (v.getId() == R.id.setting_relevance_rl) {
      if (!UserSessionManager.getInstance().isLoggedIn()) {
        LoginActivity.start(this);
        return;
      }
      startActivityWithAnim(new Intent(this, BindAccountActivity.class));
    } else if (v.getId() == R.id.setting_fq_rl) {
      if (NetUtils.isNetworkAvailable(getApplicationContext())) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ApiUrls.helpIndexUrl);
        startActivityWithAnim(intent);
      } else {
        toast(getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_feedback_rl) {
      if (NetUtils.isNetworkAvailable(getApplicationContext())) {
        Intent intent = new Intent(getApplicationContext(), HelpFeedbackActivity.class);
        startActivityWithAnim(intent);
      } else {
        toast(getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_about_elnetro_rl) {
      if (NetUtils.isNetworkAvailable(getApplicationContext())) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        if (AppConfig.isSmart4u)
          intent.putExtra("url", ApiUrls.siteIndexAltUrl);
        else
          intent.putExtra("url", ApiUrls.siteIndexUrl);
        startActivityWithAnim(intent);
      } else {
        toast(getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_check_update_rl) {
      if (NetUtils.isNetworkAvailable(getApplicationContext())) {
        Intent intent = new Intent(getApplicationContext(), AppVersionUpdateActivity.class);
        if (!TextUtils.isEmpty(downloadUrl) && appVersion != 0) {
          intent.putExtra("key_app_download_url", downloadUrl);
        }
        startActivityWithAnim(intent);
      } else {
        toast(getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_grade_rl) {
      if (NetUtils.isNetworkAvailable(getApplicationContext())) {
        AppStoreUtils.openMarket(this);
      } else {
        toast(getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_sync_record_strava_rl) {
      // A logged-in user links when not yet synced and unlinks when synced; a logged-out user is
      // sent to login with request code 1000.
      if (UserSessionManager.getInstance().isLoggedIn()) {

        if (!stravaSynced) {
          startStravaAuth();
        } else {
          cancelStravaSync();
        }
      } else {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResultWithAnim(intent, 1000);
      }
    } else if (v.getId() == R.id.setting_temperature_rl) {
      // Example: when off, the switch becomes selected, temperatureOn becomes true, and true is
      // saved under TEMPERATURE.
      if (temperatureOn) {
        temperatureIv.setSelected(false);
      } else {
        temperatureIv.setSelected(true);
      }
      temperatureOn = !temperatureOn;
      PreferenceUtils.putBoolean(getApplicationContext(), TEMPERATURE, temperatureOn);
    } else if (v.getId() == R.id.setting_voice_rl) {
      startActivity(new Intent(this, VoiceFeedbackActivity.class));
    } else if (v.getId() == R.id.setting_recommend_rl) {
      startActivity(new Intent(this, RecommendActivity.class));
    } else if (v.getId() == R.id.setting_notification_rl) {
      if (!UserSessionManager.getInstance().isLoggedIn()) {
        LoginActivity.start(this);
        return;
      }
      // Either a network connection or a connected push channel is enough to open notifications.
      if (NetUtils.isNetworkAvailable(getApplicationContext()) || PushManager.getInstance().isConnected()) {
        startActivity(new Intent(this, NotificationActivity.class));
      } else {
        toast(this.getString(R.string.net_is_not_open));
      }
    } else if (v.getId() == R.id.setting_diagnostic_log_rl) {
      toggleDiagnosticLog();
    } else if (v.getId() == R.id.setting_export_logs_rl) {
      exportLogs();
    }
  }

  /**
   * Registered by startStravaAuth. On each of its three actions it unregisters itself, so each
   * auth attempt handles at most one result; onDestroy also unregisters it.
   */
  public final SafeBroadcastReceiver authReceiver = new SafeBroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Drops broadcasts that arrive after the screen is finishing.
      if (isFinished) return;
      String action = intent.getAction();
      if ("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION".equals(action)) {
        //取消广播的注册
        authReceiver.unregisterBroadcastReceiver(SettingActivity.this);

        final String newToken = intent.getStringExtra("AUTH_TOKEN_KEY");
        final String newRefreshToken = intent.getStringExtra("refresh_token");
        final String expireTime = intent.getStringExtra("expires_at");

        // Token, refresh token and expiry are all required; if any is empty, no Strava call is
        // made.
        if (TextUtils.isEmpty(newToken) || TextUtils.isEmpty(newRefreshToken) || TextUtils.isEmpty(expireTime)) {
          logger.error("Strava OAuth success broadcast contains incomplete token data");
          toast(getString(R.string.strava_auth_failed_generic));
          return;
        }
        // A full sync request is made when no token is stored, when the user is not synced, or
        // when stravaSyncAllowed is set; otherwise the new token is compared with the stored one.
        if (TextUtils.isEmpty(stravaToken) || !stravaSynced || stravaSyncAllowed) {

          showLoadingDialog();

          StravaSync.getInstance().reqSyncRecordToStrava(newToken, newRefreshToken, expireTime, new StravaSync.StravaCallback() {
            @Override public void onSuccess() {
              if (isFinished) {
                return;
              }

              // On success the row shows connected and stravaSynced is set, so the next tap on the
              // row unlinks.
              setDeviceConnectedState(true);
              stravaSynced = true;
              dismissLoadingDialog();
              //从外部要求更新授权时，完成后关闭
              if (needUpdateStravaAuth) {
                finish();
              }
            }

            @Override public void onFail() {
              if (isFinished) return;
              dismissLoadingDialog();
            }
          });
          //如果token不为空，而且当前用户连接过strava----
        } else {
          //如果与已经绑定过的token不相等
          if (!stravaToken.equals(newToken)) {
            // A different token replaces the stored one through updateStravaToken; if that fails,
            // the row and stravaSynced fall back to not connected.
            logger.error("当前用户绑定的strava已过期---------");
            showLoadingDialog();
            StravaSync.getInstance().updateStravaToken(newToken, stravaToken, new StravaSync.StravaCallback() {
              @Override public void onSuccess() {
                if (isFinished) return;
                stravaToken = newToken;
                dismissLoadingDialog();
              }

              @Override public void onFail() {
                if (isFinished) return;
                setDeviceConnectedState(false);
                stravaSynced = false;
                dismissLoadingDialog();
              }
            });
            //如果相等------不做刷新
          } else {
            // Same token as stored, so nothing is sent.
            logger.error("token 没有过期===========");
          }
        }
      } else if ("com.livallsports.AUTH_CANCEL_ACTION".equals(action)) {
        //取消广播的注册
        authReceiver.unregisterBroadcastReceiver(SettingActivity.this);
        dismissLoadingDialog();
        String reason = "Strava OAuth was cancelled by user";
        logger.error(reason);
        toast(getString(R.string.strava_auth_cancelled));
      } else if ("com.livallsports.AUTH_FAILED_ACTION".equals(action)) {
        authReceiver.unregisterBroadcastReceiver(SettingActivity.this);
        dismissLoadingDialog();
        final String msg = intent.getStringExtra("AUTH_ERROR_MESSAGE_KEY");
        logger.error("Strava OAuth failed: " + msg);
        if (TextUtils.isEmpty(msg)) {
          toast(getString(R.string.strava_auth_failed_generic));
        } else {
          // The error text from the broadcast is formatted into the message; an empty text falls
          // back to the generic message.
          toast(getString(R.string.strava_auth_failed, msg));
        }
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes any open loading dialog, clears the StravaSync callbacks, and unregisters the
    // receiver in case an auth attempt never reported back.
    dismissLoadingDialog();
    StravaSync.getInstance().clearSyncCallback();
    StravaSync.getInstance().clearUpdateCallback();
    authReceiver.unregisterBroadcastReceiver(this);
  }

  private void logout() {
    // Logout happens only on confirm: ApiClient logout, then this screen finishes. Cancel just
    // closes the dialog.
    final CommAlertDialog dialog = CommAlertDialog.withArguments(null);
    dialog.setMessage(getString(R.string.logout_hint));
    dialog.setListener(new CommAlertDialog.ButtonListener() {
      @Override public void onConfirm() {
        dialog.dismiss();
        ApiClient.getInstance().logout();
        finish();
      }

      @Override public void onCancel2() {
        dialog.dismiss();
      }
    });
    dialog.show(getSupportFragmentManager(), CommAlertDialog.class.getSimpleName());
  }

  @Override public void onResume() {
    super.onResume();
    // Refreshed on each resume so a change made in LanguageActivity shows on return.
    updateLanguageLabel();
  }

  /**
   * When extras are absent, downloadUrl is null and appVersion is 0, which keeps the update badge
   * hidden.
   */
  public final void loadDownloadInfo() {
    Intent intent = getIntent();
    if (intent != null) {
      downloadUrl = intent.getStringExtra("key_app_download_url");
      appVersion = intent.getLongExtra("key_app_version", 0L);
    }
  }

  /**
   * 显示版本名称
   */
  public final void showVersionName() {
    // If the package name is not found, the label keeps its layout text.
    try {
      String version = "v";
      version += AppVersionUtil.getVersionName(getApplicationContext());
      checkUpdateTv.setText(version);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public final void updateExitVisibility() {
    if (UserSessionManager.getInstance().isLoggedIn()) {
      exitTv.setVisibility(View.VISIBLE);
    } else {
      exitTv.setVisibility(View.GONE);
    }
  }

  public final void updateLanguageLabel() {
    String language = LanguageUtils.getLanguage(getApplicationContext());
    // "cn" matches in any case, but "zh" only in lower case. For example, "ZH" matches no branch
    // and shows English, as does any code not listed.
    if ("cn".equalsIgnoreCase(language) || "zh".equals(language)) {//中文
      langTv.setText(R.string.zh_lang);
    } else if ("tw".equalsIgnoreCase(language)) {
      langTv.setText(R.string.zh_hant);
    } else if ("it".equalsIgnoreCase(language)) {
      langTv.setText(R.string.ita);
    } else if ("ge".equalsIgnoreCase(language)) {
      langTv.setText(R.string.de);
    } else if ("ru".equalsIgnoreCase(language)) {
      langTv.setText(R.string.ru);
    } else if ("ko".equalsIgnoreCase(language)) {//韩语
      langTv.setText(R.string.ko);
    } else if ("es".equalsIgnoreCase(language)) {//西班牙语
      langTv.setText(R.string.es);
    } else if ("fr".equalsIgnoreCase(language)) {//法语
      langTv.setText(R.string.fr);
    } else if ("jp".equalsIgnoreCase(language)) {//日语
      langTv.setText(R.string.japanese);
    } else if ("nl".equalsIgnoreCase(language)) {//荷兰语
      langTv.setText(R.string.nl);
    } else if ("pl".equalsIgnoreCase(language)) {//波兰
      langTv.setText(R.string.polski);
    } else {
      langTv.setText(R.string.english);
    }
  }

  public final void loadMeasureUnit() {
    // Defaults to false, so km is shown until the user toggles the unit.
    measureUnitMile = PreferenceUtils.getBoolean(getApplicationContext(), KEY_MEASURE_UNIT, false);
    if (measureUnitMile) {
      measureArrowIv.setImageResource(R.drawable.me_setting_mile);
    } else {
      measureArrowIv.setImageResource(R.drawable.me_setting_km);
    }
  }

  public final void loadTemperatureState() {
    temperatureOn = PreferenceUtils.getBoolean(getApplicationContext(), TEMPERATURE, false);
    if (temperatureOn) {
      temperatureIv.setSelected(true);
    }
  }

  /**
   * The receiver is registered before the auth screen opens so the result broadcast is not missed.
   * The "login_auth" action and the SHARE_TYPE key select Strava on ThirdPlatformActivity.
   */
  public final void startStravaAuth() {

    IntentFilter authFilter = new IntentFilter();
    authFilter.addAction("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
    authFilter.addAction("com.livallsports.AUTH_CANCEL_ACTION");
    authFilter.addAction("com.livallsports.AUTH_FAILED_ACTION");
    authReceiver.registerBroadcastReceiver(SettingActivity.this, authFilter);

    Intent intent = new Intent(SettingActivity.this, ThirdPlatformActivity.class);
    intent.setAction("login_auth");
    intent.putExtra("SHARE_TYPE", ShareAuthPlatformType.Strava.getKey());
    startActivity(intent);
  }

  /**
   * 切换测量的单位，如果是英里，那么就跟换为KM
   */
  public final void toggleMeasureUnit() {
    // Example: with km showing, measureUnitMile becomes true, the mile icon is set and true is
    // saved.
    measureUnitMile = !measureUnitMile;
    if (measureUnitMile) {
      measureArrowIv.setImageResource(R.drawable.me_setting_mile);
    } else {
      measureArrowIv.setImageResource(R.drawable.me_setting_km);
    }
    PreferenceUtils.putBoolean(getApplicationContext(), KEY_MEASURE_UNIT, measureUnitMile);
  }

  /**
   * Toggles diagnostic logging and updates the switch image.
   */
  public final void toggleDiagnosticLog() {
    // The next state comes from the logger itself rather than the switch, and both loggers get the
    // same value, so the switch always matches ElnetroLogger.
    boolean nextEnabled = !ElnetroLogger.getInstance().isEnabled();
    ElnetroLogger.getInstance().setEnabled(nextEnabled);
    AnalyticsLogger.getInstance().setLogEnabled(nextEnabled);
    if (diagnosticLogSwitchIv != null) {
      diagnosticLogSwitchIv.setSelected(nextEnabled);
    }
  }

  /**
   * Asks the system file saver (ACTION_CREATE_DOCUMENT) for a target file for the logs;
   * the chosen target arrives in {@link #onActivityResult(int, int, Intent)}.
   */
  public final void exportLogs() {
    // With nothing pending, the picker is never opened.
    if (!ElnetroLogger.getInstance().hasPendingUploads()) {
      toast(getString(R.string.no_logs_to_export));
      return;
    }
    Intent request = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    request.addCategory(Intent.CATEGORY_OPENABLE);
    request.setType("application/octet-stream");
    // The suggested file name is "elnetro_logs_", then the date and time as yyyyMMdd_HHmmss in the
    // default locale, then ".llenc".
    request.putExtra(Intent.EXTRA_TITLE, "elnetro_logs_"
        + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
        + ".llenc");
    // startActivityForResult throws ActivityNotFoundException when no app handles
    // ACTION_CREATE_DOCUMENT; the catch turns that into the failure toast.
    try {
      startActivityForResult(request, 20503);
    } catch (Exception e) {
      toast(getString(R.string.logs_export_failed));
    }
  }

  /**
   * 加载同步到strava的状态
   */
  public final void loadStravaSyncState() {
    //stravaToken&1&userId 是否同步过strava
    String loginInfo = PreferenceUtils.getString(getApplicationContext(), KEY_SYNC_STRAVA_FLAG, "");
    // An empty record leaves stravaSynced and stravaToken as they were. For example, "abc&1&42"
    // read while user "42" is logged in sets stravaToken to "abc" and stravaSynced to true.
    if (!TextUtils.isEmpty(loginInfo)) {
      String[] array = loginInfo.split("&");
      if (array.length >= 3) {
        String synState = array[1];
        String userId = array[2];
        // A state other than "1", or another user's id, clears stravaSynced but leaves the
        // previous stravaToken in place.
        if ("1".equals(synState) && UserSessionManager.getInstance().getUserId().equals(userId)) {
          stravaToken = array[0];
          stravaSynced = true;
        } else {
          stravaSynced = false;
        }
        logger.error("initSyncStravaState isSync=" + stravaSynced);
      } else {
        logger.error("Invalid local Strava sync state");
      }
    }
  }

  /**
   * 取消同步到strava
   */
  public final void cancelStravaSync() {
    // With no stored token nothing happens and no dialog is shown.
    if (!TextUtils.isEmpty(stravaToken)) {
      showLoadingDialog();
      StravaSync.getInstance().cancelSyncRecordToStrave(stravaToken, new StravaSync.StravaCallback() {
        @Override public void onSuccess() {
          logger.error("cancelSyn success");
          if (isFinished) return;
          //取消成功
          dismissLoadingDialog();
          // After a successful cancel the record is reloaded, but the row is set to not connected
          // regardless of what the reload finds.
          loadStravaSyncState();
          setDeviceConnectedState(false);
        }

        @Override public void onFail() {
          if (isFinished) return;
          logger.error("cancelSyn fail");
          dismissLoadingDialog();
        }
      });
    }
  }

  /**
   * True sets the connected text and selects the icon; false sets the not-connected text and
   * deselects it.
   */
  public final void setDeviceConnectedState(boolean isConnected) {
    if (isConnected) {
      syncStravaTv.setText(getString(R.string.device_connected));
      offlineSyncStravaIv.setSelected(true);
    } else {
      syncStravaTv.setText(getString(R.string.device_not_connected));
      offlineSyncStravaIv.setSelected(false);
    }
  }

  /**
   * Every row shares this activity as its listener, so onClick must have a branch for each view id
   * registered here.
   */
  private void initEvent() {
    languageRl.setOnClickListener(this);
    measureRl.setOnClickListener(this);
    offlineMapRl.setOnClickListener(this);
    relevanceRl.setOnClickListener(this);
    feedbackRl.setOnClickListener(this);
    aboutElnetroRl.setOnClickListener(this);
    checkUpdateRl.setOnClickListener(this);
    gradeRl.setOnClickListener(this);
    exitTv.setOnClickListener(this);
    fqRl.setOnClickListener(this);

    temperatureRl.setOnClickListener(this);
    recommendRl.setOnClickListener(this);
    voiceRl.setOnClickListener(this);
    notificationRl.setOnClickListener(this);

    // syncStravaRl is bound only when Strava is supported.
    if (syncStravaRl != null) {
      syncStravaRl.setOnClickListener(this);
    }

    if (diagnosticLogRl != null) diagnosticLogRl.setOnClickListener(this);
    if (exportLogsRl != null) exportLogsRl.setOnClickListener(this);
  }

  /**
   * 展示loading框
   */
  private void showLoadingDialog() {
    // A second call while a dialog is showing does nothing, so overlapping async flows share one
    // dialog.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialogFragment.newInstance(null);
      loadingDialog.show(getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }
  }

  private void dismissLoadingDialog() {
    // Nulling the field lets the next show create a fresh dialog, and makes repeated dismiss calls
    // harmless.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * 获取登录类型
   *
   * @return 登录类型字符串
   */
  private String getLoginTypeName() {
    // -1 is passed when no login type is stored; the name mapping and empty result come from
    // SdkUtils, and initData keeps the layout text on empty.
    int type = PreferenceUtils.getInt(getApplicationContext(), "LOGIN_TYPE", -1);
    return SdkUtils.getLoginTypeName(type, getResources());
  }

}
