/*
 * Runs the login screen: it hosts an email and a phone LoginFragment switched by two tabs, and it
 * drives third-party sign-in. A third-party tap checks the build flag, the agreement box, the
 * installed app and the network, then startThirdPlatformAuth records platformType, registers
 * AuthResultReceiver and opens ThirdPlatformActivity. The broadcast result goes to the visible
 * fragment through dispatchLoginToFragment. Facebook can first detour through the account-merge
 * check and MergeFbAccountActivity, which returns via onActivityResult. The final outcome arrives
 * as a LoginEvent on RxBus and is handled in onLoginEvent. The loading dialog is coordinated by
 * handler messages 200 (delayed show) and 100 (timeout).
 */
package com.melvivan.module.me;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.home.MergeFbAccountActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.DialogHelper;
import com.melvivan.engine.crash.ErrorReportHandle;
import com.melvivan.utils.NetUtils;
import unnamed.PreferenceUtils;
import unnamed.SdkUtils;
import com.melvivan.engine.user.StravaSync;
import com.melvivan.utils.ToastUtils;

public class LoginActivity extends BaseActivity {
    public ImageView exitIv;
    public TextView registerTv;
    /**
     * Created in initData with LOGIN_TYPE 3 and added at once, so email is the starting mode;
     * nulled in onDestroy.
     */
    public LoginFragment emailLoginFragment;
    /**
     * Created in initData with LOGIN_TYPE 2 but only added to the container the first time
     * switchLoginMode(true) runs.
     */
    public LoginFragment phoneLoginFragment;
    public LinearLayout otherLoginLl;
    /**
     * Non-null only between showLoadingDialog and dismissLoadingDialog; it is the guard that keeps
     * a second dialog from being shown on top of the first.
     */
    public LoadingDialogFragment loadingDialog;
    public TextView phoneLoginTv;
    public TextView emailLoginTv;
    public TextView signInTv;
    public LinearLayout otherLoginOneLl;
    public LinearLayout otherLoginTwoLl;
    public LinearLayout otherLoginThreeLl;
    /**
     * Null until the first third-party attempt; set by startThirdPlatformAuth, or to Facebook in
     * onActivityResult. The receiver and dispatchLoginToFragment call getKey on it, so it must be
     * set before any auth result is handled.
     */
    public ShareAuthPlatformType platformType;
    /**
     * One receiver per auth attempt: it is created on demand and unregisters itself after the
     * first broadcast it gets.
     */
    public AuthResultReceiver authReceiver;
    /**
     * Keeps registerLoginListener from subscribing twice; onDestroy resets it.
     */
    public boolean isLoginEventRegistered;
    /**
     * While true, onLoginEvent drops every LoginEvent after logging it; set from outside through
     * setNotHandleEvent.
     */
    public boolean notHandleEvent;
    /**
     * The three Strava fields are filled only by a success broadcast while platformType is Strava.
     * Each startThirdPlatformAuth clears the access token, so tokens from an earlier attempt are
     * not uploaded by syncStravaToken.
     */
    public String stravaAccessToken;
    public String stravaRefreshToken;
    public String stravaExpiresAt;
    public AppLogger logger = new AppLogger("LoginActivity");
    /**
     * When false (disableBindPrompt), a successful login with bindAction skips the bind dialog and
     * goes on to the profile/finish path.
     */
    public boolean showBindPrompt = true;

    // 100: loading timed out, dismiss it; 200: delayed show of the loading dialog
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Messages can still be delivered while the activity is finishing; skipping them keeps
            // dialog transactions off a dying activity.
            if (isFinished) {
                return;
            }
            int what = message.what;
            if (what == 100) {
                dismissLoadingDialog();
            } else if (what == 200) {
                showLoadingDialog();
            }
        }
    };

    /**
     * False at start because initData adds the email fragment and initViews selects the email tab;
     * switchLoginMode keeps it in step with the visible fragment.
     */
    public boolean isPhoneLogin = false;
    /**
     * Read inverted at the success path: the profile page opens when this is false, or when the
     * event itself asks for it.
     */
    public boolean showUserInfoPage = true;

    /**
     * The null check means repeated taps before a result arrives reuse the one registered
     * receiver. Registration uses the application context, and unregisterAuthReceiver must use the
     * same context to undo it.
     */
    private void registerAuthReceiver() {
        if (this.authReceiver == null) {
            this.authReceiver = new AuthResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.livallsports.AUTH_CANCEL_ACTION");
            intentFilter.addAction("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
            intentFilter.addAction("com.livallsports.AUTH_FAILED_ACTION");
            this.authReceiver.registerBroadcastReceiver(getApplicationContext(), intentFilter);
        }
    }

    /**
     * The layout's three other-login slots default to WeChat, QQ and Weibo. The oversea build
     * relabels them Facebook, Twitter and Strava. onClick branches on the same AppConfig flag, so
     * icons and handlers must be changed together.
     */
    private void initViews() {
        this.exitIv = customFindViewById(R.id.exit_iv);
        this.registerTv = customFindViewById(R.id.register_tv);
        this.otherLoginLl = customFindViewById(R.id.other_login_ll);
        this.otherLoginOneLl = customFindViewById(R.id.other_login_one_ll);
        this.otherLoginTwoLl = customFindViewById(R.id.other_login_two_ll);
        this.otherLoginThreeLl = customFindViewById(R.id.other_login_three_ll);
        this.phoneLoginTv = customFindViewById(R.id.phone_login_tv);
        this.emailLoginTv = customFindViewById(R.id.email_login_tv);
        this.emailLoginTv.setSelected(true);
        this.signInTv = customFindViewById(R.id.sign_in_tv);
        ImageView wechatIv = customFindViewById(R.id.unme_iv_wechat);
        TextView wechatTv = customFindViewById(R.id.unme_tv_wechat);
        ImageView qqIv = customFindViewById(R.id.unme_iv_qq);
        TextView qqTv = customFindViewById(R.id.unme_tv_qq);
        ImageView weiboIv = customFindViewById(R.id.unme_iv_weibo);
        TextView weiboTv = customFindViewById(R.id.unme_tv_weibo);
        if (AppConfig.isOverseaVersion) {
            wechatIv.setImageResource(R.drawable.facebook);
            wechatTv.setText(getString(R.string.face_book));
            qqIv.setImageResource(R.drawable.twitter);
            qqTv.setText(getString(R.string.twitter));
            weiboIv.setImageResource(R.drawable.strava_login_icon);
            weiboTv.setText(getString(R.string.strava));
        }
        setupRegisterText();
    }

    private void showMessage(String message) {
        DialogHelper.showMessage(this, message);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Intent.FLAG_ACTIVITY_NEW_TASK lets the activity start when context
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Clearing the field lets the next registerAuthReceiver build a fresh receiver. It runs after
     * every broadcast and again in onDestroy, where it does nothing if already cleared.
     */
    private void unregisterAuthReceiver() {
        SafeBroadcastReceiver receiver = this.authReceiver;
        if (receiver != null) {
            receiver.unregisterBroadcastReceiver(getApplicationContext());
            this.authReceiver = null;
        }
    }

    /**
     * Both pending messages are removed first, so a queued delayed show (200) cannot pop the
     * dialog up after this call, and a stale 15 s timeout (100) cannot fire against a later
     * dialog. With nothing shown and no handler, every step is skipped.
     */
    private void dismissLoadingDialog() {
        this.logger.error("dismissLoadingDialog===");
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(100);
            this.handler.removeMessages(200);
        }
        if (this.loadingDialog != null) {
            this.logger.error("dismissLoadingDialog===");
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Runs from initData before the fragments are created, so the RxBus subscription exists before
     * any login can be started. The exit, register and three other-login views route through
     * onClick; the tab and sign-in views use their own handlers.
     */
    private void initEvent() {
        registerLoginListener();
        this.exitIv.setOnClickListener(this);
        this.registerTv.setOnClickListener(this);
        this.otherLoginOneLl.setOnClickListener(this);
        this.otherLoginTwoLl.setOnClickListener(this);
        this.otherLoginThreeLl.setOnClickListener(this);
        this.signInTv.setOnClickListener(view -> onSignInClick(view));
        this.phoneLoginTv.setOnClickListener(view -> onPhoneLoginClick(view));
        this.emailLoginTv.setOnClickListener(view -> onEmailLoginClick(view));
    }

    private void initStatusBar() {
        getWindow().setStatusBarColor(0);
        // SYSTEM_UI_FLAG_LAYOUT_STABLE plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
        // so content is laid out behind the transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void setupRegisterText() {
        String prefix = getString(R.string.newUser) + " ";
        String registerText = getString(R.string.register);
        SpannableString spannableString = new SpannableString(prefix + registerText);
        // The whole text is 18 dp, and both spans are
        // SPAN_EXCLUSIVE_EXCLUSIVE. The color starts after the prefix and its space: with a
        // 9-character newUser string, it runs from index 10 to the end.
        spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, getResources().getDisplayMetrics())), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_0b509d)), prefix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.signInTv.setText(spannableString);
    }

    /**
     * Positive button of the error-105 dialog in onLoginEvent.
     */
    public final void onRegisterConfirm(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        openRegisterPage();
    }

    /**
     * RxJava ends a subscription once its error consumer runs, so after this no further LoginEvent
     * reaches onLoginEvent through this subscription.
     */
    public final void onLoginEventError(Throwable error) throws Exception {
        this.logger.error("exception ===" + error.getMessage());
        if (isFinished) {
            return;
        }
        dismissLoadingDialog();
        showMessage(getString(R.string.login_fail));
    }

    /**
     * Cancel button of the bind prompt: the login has already succeeded and RESULT_OK is set, so
     * the activity just closes.
     */
    public final void onBindCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Next button of the bind prompt: opens AccountActivity with argument 5, then closes this
     * screen.
     */
    public final void onBindNext(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        AccountActivity.startFromActivity(this, 5);
        finish();
    }

    /**
     * Facebook needs only a network check here; openFacebook then decides between the merge check
     * and direct auth.
     */
    public final void loginWithFacebook() {
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            openFacebook();
            return;
        }
        toast(R.string.net_is_not_open);
    }

    /**
     * The installed-app check comes before the network check, so a device without QQ sees the
     * not-installed toast even when offline.
     */
    public final void loginWithQq() {
        if (!SdkUtils.isPackageInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
            toast(R.string.toast_msg_not_install_qq);
        } else if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            startThirdPlatformAuth(ShareAuthPlatformType.QQ);
        } else {
            toast(R.string.net_is_not_open);
        }
    }

    public final void loginWithWeibo() {
        // Either of the two Weibo package names is accepted as installed.
        if (SdkUtils.isPackageInstalled(getApplicationContext(), "com.sina.weibo") || SdkUtils.isPackageInstalled(getApplicationContext(), "com.sina.weibog3")) {
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                startThirdPlatformAuth(ShareAuthPlatformType.Sina);
                return;
            } else {
                toast(R.string.net_is_not_open);
                return;
            }
        }
        toast(R.string.toast_msg_not_install_sina);
    }

    public final void loginWithStrava() {
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            startThirdPlatformAuth(ShareAuthPlatformType.Strava);
            return;
        }
        toast(R.string.net_is_not_open);
    }

    public final void loginWithTwitter() {
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            startThirdPlatformAuth(ShareAuthPlatformType.Twitter);
        } else {
            toast(R.string.net_is_not_open);
        }
    }

    /**
     * The logged check uses the activity's application context while the real check uses
     * ElnetroApp.appContext; either way the WeChat package must be present before the network is
     * checked.
     */
    public final void loginWithWechat() {
        this.logger.error("loginByWechat---" + SdkUtils.isPackageInstalled(getApplicationContext(), "com.tencent.mm"));
        if (SdkUtils.isPackageInstalled(ElnetroApp.appContext, "com.tencent.mm")) {
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                startThirdPlatformAuth(ShareAuthPlatformType.Wechat);
                return;
            } else {
                toast(R.string.net_is_not_open);
                return;
            }
        }
        toast(R.string.toast_msg_not_install_wechat);
    }

    /**
     * Exactly one tab is shown selected; the fragment swap is done separately by switchLoginMode.
     */
    public final void setLoginTabSelected(boolean phoneSelected) {
        this.phoneLoginTv.setSelected(phoneSelected);
        this.emailLoginTv.setSelected(!phoneSelected);
    }

    public void setNotHandleEvent(boolean notHandleEvent) {
        this.notHandleEvent = notHandleEvent;
    }

    /**
     * The subscription is stored in mSubscription. observeOn(mainThread) makes onLoginEvent run on
     * the UI thread, which its dialogs, toasts and finish calls need.
     */
    public void registerLoginListener() {
        if (!this.isLoginEventRegistered) {
            this.isLoginEventRegistered = true;
            mSubscription = RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> onLoginEvent(event), error -> onLoginEventError(error));
        }
    }

    // Hands the Strava tokens to the server when it has none stored yet
    public final void syncStravaToken(LoginEvent loginEvent) {
        // Example: after a Strava login whose server event carries no stravaToken and the OAuth
        // result gave an access token, the stored tokens are uploaded; if the server already
        // returned a token, or another platform was used, nothing happens.
        ShareAuthPlatformType type = this.platformType;
        if (type != null && ShareAuthPlatformType.Strava == type && TextUtils.isEmpty(loginEvent.stravaToken)
                && !TextUtils.isEmpty(this.stravaAccessToken)) {
            uploadStravaToken(this.stravaAccessToken, this.stravaRefreshToken, this.stravaExpiresAt);
        }
    }

    public final void uploadStravaToken(String accessToken, String refreshToken, String expiresAt) {
        // The fourth argument is passed as null, so no callback observes the outcome here.
        StravaSync.getInstance().reqSyncRecordToStrava(accessToken, refreshToken, expiresAt, null);
    }

    public void setShowUserInfoPage(boolean showUserInfoPage) {
        this.showUserInfoPage = showUserInfoPage;
    }

    /**
     * Both buttons end with finish, so the activity closes whichever the user picks.
     */
    public final void showBindPromptDialog() {
        DialogHelper.showConfirmDialog(this, getString(R.string.third_platform_binding_hint), getString(R.string.cancel),
                (dialogInterface, which) -> onBindCancel(dialogInterface, which), getString(R.string.next),
                (dialogInterface, which) -> onBindNext(dialogInterface, which));
    }

    public void showLoading(boolean delayed) {
        Handler handler = this.handler;
        if (handler != null && delayed) {
            // With delayed true the dialog appears only after 500 ms, so a quick dismissLoadingDialog
            // cancels it before it shows. With delayed false, or once the handler is gone, it shows at
            // once.
            handler.sendEmptyMessageDelayed(200, 500L);
            return;
        }
        showLoadingDialog();
    }

    /**
     * Returns the mode now active; if it already matches, no transaction is made. Example: from
     * email (false) with phoneLogin true, the phone fragment is added if neither it nor a fragment
     * tagged phoneLoginFragment is in the manager, then email is hidden and phone shown,
     * isPhoneLogin becomes true and true is returned.
     */
    public boolean switchLoginMode(boolean phoneLogin) {
        if (this.isPhoneLogin == phoneLogin) {
            return this.isPhoneLogin;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (phoneLogin) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("phoneLoginFragment");
            if (!this.phoneLoginFragment.isAdded() && fragment == null) {
                fragmentTransaction.add(R.id.act_login_content_fl, this.phoneLoginFragment, "phoneLoginFragment");
            }
            fragmentTransaction.hide(this.emailLoginFragment).show(this.phoneLoginFragment);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("emailLoginFragment");
            if (!this.emailLoginFragment.isAdded() && fragment == null) {
                fragmentTransaction.add(R.id.act_login_content_fl, this.emailLoginFragment, "emailLoginFragment");
            }
            fragmentTransaction.hide(this.phoneLoginFragment).show(this.emailLoginFragment);
        }
        // commitAllowingStateLoss lets the swap commit even after the state is saved, at the cost
        // that the change may be missing if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        this.isPhoneLogin = phoneLogin;
        return phoneLogin;
    }

    public final void dispatchLoginToFragment(String openId, String unionId, String nickname) {
        // The login goes to the fragment that is showing now. platformType must already be set
        // because its key is read. The fragment first asks whether the account is registered.
        LoginFragment loginFragment = this.isPhoneLogin ? this.phoneLoginFragment : this.emailLoginFragment;
        // After onDestroy both fragments are null, so a late result is dropped here.
        if (loginFragment != null) {
            loginFragment.startThirdPartyLogin(openId, unionId, nickname, this.platformType.getKey());
        }
    }

    /**
     * startActivityWithAnim is a BaseActivity helper; the pending transition then sets only an
     * enter animation with no exit animation.
     */
    public final void openRegisterPage() {
        startActivityWithAnim(new Intent(this, AccountActivity.class));
        overridePendingTransition(R.anim.v_fragment_enter, 0);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.unme_login_main;
    }

    @Override
    public boolean consumeStatusBarInsets() {
        return false;
    }

    @Override
    public String getPageName0() {
        return "login_page";
    }

    /**
     * Only the email fragment is committed here; the phone fragment is added lazily by
     * switchLoginMode. The isAdded check skips the add when the fragment is already in the
     * manager.
     */
    @Override
    public void initData() {
        initEvent();
        Bundle phoneBundle = new Bundle();
        phoneBundle.putInt("LOGIN_TYPE", 2);
        this.phoneLoginFragment = LoginFragment.newInstance(phoneBundle);
        Bundle emailBundle = new Bundle();
        emailBundle.putInt("LOGIN_TYPE", 3);
        this.emailLoginFragment = LoginFragment.newInstance(emailBundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!this.emailLoginFragment.isAdded()) {
            fragmentTransaction.add(R.id.act_login_content_fl, this.emailLoginFragment, "emailLoginFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void initView() {
        initStatusBar();
        this.isTriggerExitAnim = true;
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6565 is the request code given to MergeFbAccountActivity.launch in
        // onFacebookMergeResult. Both openid and nickname must be present; the Facebook path
        // passes an empty unionId, unlike the broadcast path.
        if (requestCode == 6565 && RESULT_OK == resultCode && data != null) {
            String openId = data.getStringExtra("openid");
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(nickname)) {
                this.platformType = ShareAuthPlatformType.Facebook;
                dispatchLoginToFragment(openId, "", nickname);
            }
        }
        // The base implementation still runs for every request code, including the 6565 case
        // handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exit and register return early. In the domestic build each of the three third-party options
     * first requires the agreement box, which may stop it with a toast; the oversea options go
     * straight to their login method.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.exit_iv) {
            trackEvent("click_login_exit");
            finish();
            return;
        }
        if (id == R.id.register_tv) {
            trackEvent("click_register_account");
            openRegisterPage();
            return;
        }
        if (id == R.id.other_login_one_ll) {
            if (AppConfig.isOverseaVersion) {
                trackEvent("click_login_facebook");
                loginWithFacebook();
                return;
            }
            if (isAgreementChecked()) {
                trackEvent("click_login_wechat");
                loginWithWechat();
            }
        } else if (id == R.id.other_login_two_ll) {
            if (AppConfig.isOverseaVersion) {
                trackEvent("click_login_twitter");
                loginWithTwitter();
                return;
            }
            if (isAgreementChecked()) {
                trackEvent("click_login_qq");
                loginWithQq();
            }
        } else if (id == R.id.other_login_three_ll) {
            if (!AppConfig.isOverseaVersion) {
                if (isAgreementChecked()) {
                    trackEvent("click_login_weibo");
                    loginWithWeibo();
                }
            } else {
                trackEvent("click_login_strava");
                loginWithStrava();
            }
        }
    }

    /**
     * Cancels a pending Facebook merge request so its callback does not run later
     * (onFacebookMergeResult also checks isFinished). Nulling the handler makes later showLoading
     * and showLoadingDialog calls skip their timers, and nulling the fragments makes
     * dispatchLoginToFragment and isAgreementChecked skip them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorReportHandle.get().cancelMergeFbAccountTask();
        unregisterAuthReceiver();
        this.isLoginEventRegistered = false;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.emailLoginFragment = null;
        this.phoneLoginFragment = null;
    }

    /**
     * Either fragment's box being checked is enough; the email fragment is checked first. A null
     * fragment or null checkbox counts as unchecked, and when neither passes the user sees a toast
     * and false is returned.
     */
    public final boolean isAgreementChecked() {
        LoginFragment loginFragment = this.emailLoginFragment;
        if (loginFragment != null) {
            CompoundButton button = loginFragment.agreementCheckBox;
            if (button != null && button.isChecked()) {
                return true;
            }
        }
        LoginFragment phoneFragment = this.phoneLoginFragment;
        if (phoneFragment != null) {
            CompoundButton button = phoneFragment.agreementCheckBox;
            if (button != null && button.isChecked()) {
                return true;
            }
        }
        ToastUtils.toast(this, R.string.please_agree_server_pirvacy);
        return false;
    }

    // Checks first whether the Facebook account has to be merged before authorizing
    public final void openFacebook() {
        // The preference defaults to true, so the merge check runs unless false has been stored.
        // The loading dialog is shown at once, not with the 500 ms delay, and the merge request is
        // made with 0L.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "merge_facebook_account", Boolean.TRUE)) {
            showLoadingDialog();
            ErrorReportHandle.get().mergeFBAccount(result -> onFacebookMergeResult(result), 0L);
            return;
        }
        startThirdPlatformAuth(ShareAuthPlatformType.Facebook);
    }

    public void disableBindPrompt() {
        this.showBindPrompt = false;
    }

    /**
     * Does nothing while a dialog already exists, so no second 15 s timeout is queued. The dialog
     * cannot be cancelled by the user; it closes only through dismissLoadingDialog or the
     * message-100 timeout.
     */
    public void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialogFragment.newInstance(null);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(100, 15000L);
            }
        }
    }

    /**
     * Order matters: platformType is set and the receiver registered before ThirdPlatformActivity
     * starts, so the result broadcast is caught and can read the platform key. The key also
     * travels to that activity as SHARE_TYPE.
     */
    public final void startThirdPlatformAuth(ShareAuthPlatformType shareAuthPlatformType) {
        this.stravaAccessToken = null;
        this.platformType = shareAuthPlatformType;
        registerAuthReceiver();
        Intent intent = new Intent(this, ThirdPlatformActivity.class);
        intent.setAction("login_auth");
        intent.putExtra("SHARE_TYPE", shareAuthPlatformType.getKey());
        startActivity(intent);
    }

    /**
     * Non-empty userIds means accounts to merge: MergeFbAccountActivity opens with request code
     * 6565 and its result returns through onActivityResult. An empty or null string goes straight
     * to Facebook authorization.
     */
    public final void onFacebookMergeResult(String userIds) {
        if (isFinished) {
            return;
        }
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(userIds)) {
            MergeFbAccountActivity.launch(this, userIds, true, 6565);
        } else {
            startThirdPlatformAuth(ShareAuthPlatformType.Facebook);
        }
    }

    /**
     * Shares openRegisterPage with the register view in onClick; only the tracked event name
     * differs.
     */
    public final void onSignInClick(View view) {
        trackEvent("click_bottom_register");
        openRegisterPage();
    }

    public final void onPhoneLoginClick(View view) {
        trackEvent("switch_login_phone");
        setLoginTabSelected(true);
        switchLoginMode(true);
    }

    public final void onEmailLoginClick(View view) {
        trackEvent("switch_login_email");
        setLoginTabSelected(false);
        switchLoginMode(false);
    }

    /**
     * Only codes -1 (failure) and 1 (success) are acted on; any other code is logged and ignored.
     */
    public final void onLoginEvent(LoginEvent loginEvent) throws Exception {
        this.logger.error("registerLoginListener  ==" + loginEvent.code + ": isNotHandleEvent=" + this.notHandleEvent);
        if (isFinished || this.notHandleEvent) {
            return;
        }
        this.logger.error("registerLoginListener  ==" + loginEvent.code);
        int code = loginEvent.code;
        if (code == -1) {
            this.logger.error("loginEvent.errorCode==" + loginEvent.errorCode);
            dismissLoadingDialog();
            int errorCode = loginEvent.errorCode;
            // Error 105 offers to open registration instead of a plain message. 101 shows the
            // generic failure with the code appended, for example "(101)". Other codes map through
            // SdkUtils.getErrorMessageRes.
            if (errorCode == -1) {
                showMessage(getString(R.string.login_fail));
            } else if (errorCode == 105) {
                DialogHelper.showConfirmDialog(this, getString(R.string.msg_http_error_105), getString(R.string.cancel),
                        (dialogInterface, which) -> dialogInterface.dismiss(), getString(R.string.register),
                        (dialogInterface, which) -> onRegisterConfirm(dialogInterface, which));
            } else if (errorCode == 101) {
                showMessage(getString(R.string.login_fail) + "(" + loginEvent.errorCode + ")");
            } else {
                showMessage(getString(SdkUtils.getErrorMessageRes(errorCode)));
            }
        } else if (code == 1) {
            // On success the Strava sync and setResult(RESULT_OK) happen before any exit path, so
            // the caller sees OK even when the bind prompt delays finish to its buttons.
            dismissLoadingDialog();
            toast(getString(R.string.login_success));
            this.logger.error("Strava login token state: server=" + (!TextUtils.isEmpty(loginEvent.stravaToken)) + "; oauth=" + (!TextUtils.isEmpty(this.stravaAccessToken)));
            syncStravaToken(loginEvent);
            setResult(RESULT_OK);
            // Example: bindAction true with showBindPrompt true shows the dialog and returns; its
            // buttons finish later.
            if (loginEvent.bindAction && this.showBindPrompt) {
                showBindPromptDialog();
                return;
            }
            // With event flag false and field true, the activity finishes without the profile
            // page; either flag flipped opens UserProfileActivity before finishing.
            if (loginEvent.showUserInfoPage || !this.showUserInfoPage) {
                UserProfileActivity.start(this);
            }
            finish();
        }
    }

    // Receives the result of the third-party authorization started in ThirdPlatformActivity
    public final class AuthResultReceiver extends SafeBroadcastReceiver {
        public AuthResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case "com.livallsports.AUTH_FAILED_ACTION":
                            LoginActivity.this.toast(R.string.login_fail);
                            break;
                        case "com.livallsports.AUTH_LOGIN_SUCCESS_ACTION": {
                            String openId = intent.getStringExtra("AUTH_OPENID_KEY");
                            String unionId = intent.getStringExtra("AUTH_UNIONID_KEY");
                            String nickname = intent.getStringExtra("AUTH_NICKNAME_KEY");
                            // platformType was set by startThirdPlatformAuth before this receiver
                            // existed, so getKey here is called on that platform.
                            int key = LoginActivity.this.platformType.getKey();
                            LoginActivity.this.logger.error("--" + openId + "----" + nickname + "---" + key + ": unionId=" + unionId);
                            if (LoginActivity.this.platformType == ShareAuthPlatformType.Strava) {
                                // The tokens are kept before the openId and nickname check, so
                                // they are stored even when that check then fails.
                                LoginActivity.this.stravaAccessToken = intent.getStringExtra("AUTH_TOKEN_KEY");
                                LoginActivity.this.stravaRefreshToken = intent.getStringExtra("refresh_token");
                                LoginActivity.this.stravaExpiresAt = intent.getStringExtra("expires_at");
                            }
                            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(openId)) {
                                LoginActivity.this.toast(R.string.login_fail);
                                return;
                            }
                            // A result arriving after the activity starts finishing is dropped,
                            // but the receiver still unregisters below.
                            if (LoginActivity.this.isFinished) {
                                return;
                            }
                            LoginActivity.this.dispatchLoginToFragment(openId, unionId, nickname);
                            break;
                        }
                        // Cancellation is only logged: no toast, and the receiver still
                        // unregisters below.
                        case "com.livallsports.AUTH_CANCEL_ACTION":
                            LoginActivity.this.logger.error("--AUTH_CANCEL_ACTION");
                            break;
                        default:
                            break;
                    }
                }
            }
            LoginActivity.this.unregisterAuthReceiver();
        }
    }
}
