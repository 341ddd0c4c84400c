/*
 * Links a Facebook login to the user ids passed in the launch intent. Tapping the login button
 * starts ThirdPlatformActivity for a Facebook auth and registers a receiver for the success,
 * failure and cancel broadcasts. On success, the receiver calls mergeFacebookAccount, which shows
 * a non-cancelable loading dialog and sends the openId and user ids to the server as an Rx Single.
 * Both the result and the error path close the dialog and the page; only a successful merge
 * started with loginAction returns the openid and nickname to the caller.
 */
package com.melvivan.module.home;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.OtherHandleApi;
import com.melvivan.broadcast.NetworkStatus;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.model.HttpResp;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import unnamed.AppSettings;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import com.melvivan.utils.ToastUtils;

/**
 * 合并facebook账户页面
 */
public class MergeFbAccountActivity extends BaseActivity {
    public String userIds;
    /**
     * Back presses are swallowed until the login button has been tapped once.
     */
    public boolean exitOnBack = false;
    /**
     * When true, a successful merge returns the openid and nickname through setResult.
     */
    public boolean loginAction;
    public AuthResultReceiver authReceiver;
    public LoadingDialogFragment loadingDialog;
    /**
     * Blocks new login attempts until the receiver gets one of its three actions.
     */
    public boolean loginInProgress;
    /**
     * Disposed in onDestroy, so merge callbacks do not run on a destroyed page.
     */
    private Disposable mergeDisposable;

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_merge_fb;
    }

    @Override
    public String getPageName0() {
        return "facebook_account_merge_page";
    }

    @Override
    public boolean handleBackPressed() {
        if (!exitOnBack) return true;
        exitWithAnim();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a late auth broadcast from starting a merge after destruction.
        unregisterAuthReceiver();
        if (mergeDisposable != null) {
            mergeDisposable.dispose();
            mergeDisposable = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        userIds = getIntent().getStringExtra("curr_user_ids");
        loginAction = getIntent().getBooleanExtra("login_action", false);
        TextView loginFbTV = customFindViewById(R.id.login_fb_tv);
        loginFbTV.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                // Set before the network check, so even a tap made while offline lets back close
                // the page.
                exitOnBack = true;
                if (!NetworkStatus.getInstance().isConnected()) {
                    ToastUtils.toast(R.string.net_is_not_open, MergeFbAccountActivity.this);
                    return;
                }

                if (!loginInProgress) {
                    loginInProgress = true;
                    registerAuthReceiver();
                    Intent intent = new Intent(MergeFbAccountActivity.this, ThirdPlatformActivity.class);
                    intent.setAction("login_auth");
                    intent.putExtra("SHARE_TYPE", ShareAuthPlatformType.Facebook.getKey());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 注册权限认证结果广播
     */
    public final void registerAuthReceiver() {
        // The null check prevents registering twice. The application context is used both here and
        // in unregisterAuthReceiver, so the two calls match.
        if (authReceiver == null) {
            authReceiver = new AuthResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.livallsports.AUTH_CANCEL_ACTION");
            intentFilter.addAction("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
            intentFilter.addAction("com.livallsports.AUTH_FAILED_ACTION");
            authReceiver.registerBroadcastReceiver(getApplicationContext(), intentFilter);
        }
    }

    public final void unregisterAuthReceiver() {
        if(authReceiver != null) {
            authReceiver.unregisterBroadcastReceiver(getApplicationContext());
            authReceiver = null;
        }
    }

    public final class AuthResultReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For any of the filtered actions, loginInProgress is reset and the receiver removed,
            // so the next tap registers it again. Failure and cancel do nothing more, and the page
            // stays open.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.livallsports.AUTH_LOGIN_SUCCESS_ACTION": {
                        String openId = intent.getStringExtra("AUTH_OPENID_KEY");
                        String nickname = intent.getStringExtra("AUTH_NICKNAME_KEY");
                        mergeFacebookAccount(openId, nickname);
                        break;
                    }
                    case "com.livallsports.AUTH_FAILED_ACTION":
                    case "com.livallsports.AUTH_CANCEL_ACTION": {
                        break;
                    }
                }
                loginInProgress = false;
                unregisterAuthReceiver();
            }
        }
    }

    /**
     * 合并facebook账户
     */
    public final void mergeFacebookAccount(String openId, String nickname) {
        // Replaces any open loading dialog. Both onMergeResult and onMergeError dismiss it and
        // close the page.
        showLoadingDialog();
        //合并facebook账号
        mergeDisposable = Single.fromObservable(new OtherHandleApi(CommHttp.getHttpHostV5()).getOtherRequest().withId(openId).withUserID(userIds).mergeFacebookAccount())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> onMergeResult(openId, nickname, resp), error -> onMergeError(error));
    }

    public final void onMergeResult(String openId, String nickname, HttpResp resp) throws Exception {
        dismissLoadingDialog();
        // When the response is unsuccessful, no result is set, so a caller that used
        // startActivityForResult gets the default RESULT_CANCELED.
        if (resp.isSuccessful()) {
            // Clears the "merge_facebook_account" flag and saves the openid and user ids to the
            // log only after a successful merge.
            PreferenceUtils.putBoolean(getApplicationContext(), "merge_facebook_account", false);
            AppSettings.saveLog(getApplicationContext(), "openid=" + openId + "; ids=" + userIds);
            if (loginAction) {
                Intent intent = new Intent();
                intent.putExtra("openid", openId);
                intent.putExtra("nickname", nickname);
                setResult(RESULT_OK, intent);
            }
        }
        exitWithAnim();
    }

    public final void onMergeError(Throwable error) throws Exception {
        // The error itself is discarded; the user is only returned to the caller.
        dismissLoadingDialog();
        exitWithAnim();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void exitWithAnim() {
        finish();
        overridePendingTransition(0, R.anim.v_fragment_exit);
    }

    private void showLoadingDialog() {
        // Dismissing first keeps at most one loading dialog referenced in loadingDialog.
        dismissLoadingDialog();
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    public static void launch(FragmentActivity activity, String userIds, boolean loginAction, int reqCode) {
        Intent intent = new Intent(activity, MergeFbAccountActivity.class);
        intent.putExtra("curr_user_ids", userIds);
        intent.putExtra("login_action", loginAction);
        // Only the loginAction flow sets a result, so only that flow is started for a result,
        // under reqCode.
        if (loginAction) activity.startActivityForResult(intent, reqCode);
        else activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.v_fragment_enter, 0);
    }
}
