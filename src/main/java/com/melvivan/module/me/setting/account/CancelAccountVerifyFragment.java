/*
 * Runs the verification step of account deletion: it decides how the user can prove ownership,
 * then either sends and checks a six-digit code by phone or email, or offers a third-party login
 * row. The choice comes from the locally stored login type, or from a server query of bound login
 * types when the stored type is neither phone nor email. `BindAccountPresenter` sends the code and
 * reports back through the `BindView` callbacks, which drive the send button's countdown and error
 * dialogs. A successful code check, or a tap on the third-party row, hands an authorize string to
 * `CancelAccountActivity` for the final submit step. The `account`, `zone` and `loginType` fields
 * are shared by masking, sending and checking, so they must be settled before the send button is
 * used.
 */
package com.melvivan.module.me.setting.account;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.UserApi;
import com.melvivan.api.retrofit.request.UserRequest;
import com.melvivan.entities.SmsCaptchaResult;
import com.melvivan.model.AccountParam;
import com.melvivan.model.CancelAccountBean;
import com.melvivan.model.HttpResp;
import com.melvivan.model.LoginTypeBean;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.SmsCaptchaDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melvivan.module.me.presenter.VerifyCodeHandle;
import unnamed.AppVersionUtil;
import unnamed.BindAccountPresenter;
import unnamed.DialogHelper;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

public class CancelAccountVerifyFragment extends BaseFragment implements BindAccountPresenter.BindView {


    /**
     * Created and attached in initBar and released in onDestroyView; it performs the send-code
     * request and runs the resend countdown.
     */
    public BindAccountPresenter bindPresenter;

    public EditText verificationCodeEdt;
    public TextView sendBtn;
    public TextView desTv;
    public RelativeLayout thirdPlatformVerifyRl;
    public TextView loginTypeTv;
    public TextView titleTv;
    //登录类型
    public int loginType;
    //第三方登录平台图标
    public ImageView thirdPlatformIconIv;
    /**
     * Phone number or email that the code is sent to and checked against; queryLoginTypes may
     * replace it with the server's bound value.
     */
    public String account;
    /**
     * Country code paired with a phone account; it is left null for the stored email login types
     * 13 and 3.
     */
    public String zone;
    public RelativeLayout registerVerificationRl;


    @Override
    public void initBar() {
        super.initBar();
        bindPresenter = new BindAccountPresenter();
        bindPresenter.attachView(this);
        // A missing preference gives -1, which matches no branch below and so leads to
        // queryLoginTypes.
        loginType = PreferenceUtils.getInt(requireContext(), "LOGIN_TYPE", -1);
        Log.d("CancelFragment", "mLoginType ==" + this.loginType);
        // Types 12 and 2 are phone logins and 13 and 3 are email logins; these set up the code
        // form directly from the stored session. This block uses views assigned in initData, so
        // those fields must already be set when it runs.
        if (loginType == 12 || loginType == 2 || loginType == 13 || loginType == 3) {
            int type;
            if (loginType == 12 || loginType == 2) {
                type = 1;
            } else {
                type = 0;
            }
            if (type == 0) {
                account = UserSessionManager.getInstance().getUserInfo().account;
            } else {
                // Only phone logins need a zone, and it is taken from the country code saved at
                // login rather than from the user info.
                this.zone = PreferenceUtils.getString(getContext(),
                        "KeyLoginInitCountryCode", "");
                account=UserSessionManager.getInstance().getUserInfo().account;
            }
            // Passing true enables the button unless a phone countdown is still running or the
            // presenter has a registration check pending.
            updateSendButton(true);
            customFindViewById(R.id.verify_submit_tv).setVisibility(View.VISIBLE);
            registerVerificationRl.setVisibility(View.VISIBLE);
            desTv.setVisibility(View.VISIBLE);
            desTv.setText(getString(R.string.verify_code_receiver,getMaskedAccount()));
            thirdPlatformVerifyRl.setVisibility(View.GONE);
            String loginTypeName;
            if (this.loginType == 12 || this.loginType == 2) {
                loginTypeName = getString(R.string.login_type_phone);
            } else {
                loginTypeName = getString(R.string.login_type_email);
            }
            titleTv.setText(getString(R.string.cancel_account_login_type,loginTypeName));

        }else {
            queryLoginTypes();
        }




    }

    public final String getMaskedAccount() {
        String fullAccount = account;
        String altAccount = account;
        if (isPhoneLogin()) {
            int len = account.length();
            int endIndex = len / 2;
            // The regex needs eleven digits; an 11-character value containing non-digits is
            // returned unmasked.
            if (len == 11) {
                fullAccount = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else {
                // Only the second half of the account, from endIndex on, is replaced by the mask.
                String subStr = account.substring(endIndex);
                fullAccount = account.substring(0, endIndex) + "****";
            }
        } else {
            if (altAccount.contains("@")) {
                //@前半部分的长度
                int preLen = altAccount.indexOf("@");
                String subStr = account.substring(preLen + 1);
                // `replaceAll` reads the domain as a regular expression, so the dots in it match
                // any character.
                fullAccount = account.replaceAll(subStr, "****");

            }

        }
        return fullAccount;
    }

    @Override
    public void initData() {
        // Looks up the views and wires the submit and send buttons. initBar relies on the fields
        // assigned here.
        super.initData();

        //第三方平台icon
        thirdPlatformIconIv = customFindViewById(R.id.third_platform_icon_iv);
        titleTv = customFindViewById(R.id.title_tv);
        desTv = customFindViewById(R.id.des_tv);
        loginTypeTv = customFindViewById(R.id.login_type_tv);
        thirdPlatformVerifyRl = customFindViewById(R.id.third_platform_verify_rl);
        registerVerificationRl = customFindViewById(R.id.layout_register_verification_code);

        verificationCodeEdt = customFindViewById(R.id.verification_code_edt);
        // The hint asks for a 6-digit code, and the span shrinks the whole hint to 13dp while
        // typed text keeps the field's own size.
        SpannableString hint = new SpannableString(getString(R.string.input_verify_hint, 6));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verificationCodeEdt.setHint(hint);


        sendBtn = customFindViewById(R.id.send_btn);
        customFindViewById(R.id.verify_submit_tv).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                //提交预验证码
                String verifyCode = verificationCodeEdt.getText().toString();
                // Input that is not exactly six ASCII digits is silently ignored, with no message
                // and no request.
                if (!TextUtils.isEmpty(verifyCode) && verifyCode.matches("^[0-9]{6}$")) {
                    trackEvent("click_verify_code_submit");
                    submitVerifyCode(verifyCode);
                }
            }
        });

        // Phone logins must first pass the captcha dialog, which supplies the random string and
        // ticket. Email logins request the code at once with empty captcha values.
        sendBtn.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                trackEvent("click_get_verify_code");
                //获取预验证码验证码
                if (isPhoneLogin()) {
                    showCaptchaDialog();
                } else {
                    bindAccount("", "", "");
                }
            }
        });
    }


    /**
     * Asks the v4 host which login methods are bound to the current token. The first entry of type
     * 2 (phone) or 3 (email) switches the page to the code form and stops. If there is none, or
     * the call does not succeed, the third-party verification row is shown instead.
     */
    public final void queryLoginTypes() {
        UserApi api = new UserApi(CommHttp.getHttpHostV4());
        UserRequest request = api.getUserRequest();

        String token = UserSessionManager.getInstance().getToken();
        request.withToken(token);

        compositeDisposable.add(Single.fromObservable(request.loginType())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(new Consumer<HttpResp<List<LoginTypeBean>>>() {
                    @Override
                    public void accept(HttpResp<List<LoginTypeBean>> result) {
                        Log.d("CancelFragment", "checkIsBindPhone ==" + result.toString());
                        if (result.isSuccessful()) {
                            List<LoginTypeBean> data = result.getData();
                            if (data != null && data.size() > 0) {
                                for (LoginTypeBean bindBean : data) {
                                    // This local shadows the field. Assigning the field below is
                                    // what makes isPhoneLogin and submitVerifyCode follow the
                                    // server's type.
                                    int loginType = bindBean.type;
                                    if (loginType==2||loginType==3){
                                        account = bindBean.nick;
                                        zone = bindBean.zone;
                                        CancelAccountVerifyFragment.this.loginType = bindBean.type;
                                        customFindViewById(R.id.verify_submit_tv).setVisibility(View.VISIBLE);
                                        registerVerificationRl.setVisibility(View.VISIBLE);
                                        desTv.setVisibility(View.VISIBLE);
                                        desTv.setText(getString(R.string.verify_code_receiver,getMaskedAccount()));
                                        thirdPlatformVerifyRl.setVisibility(View.GONE);
                                        String loginTypeName;
                                        // Only 2 or 3 can reach this point, so 12 never matches
                                        // here.
                                        if (loginType == 2 || loginType == 12) {
                                            loginTypeName = getString(R.string.login_type_phone);
                                        } else {
                                            loginTypeName = getString(R.string.login_type_email);
                                        }
                                        titleTv.setText(getString(R.string.cancel_account_login_type,loginTypeName));
                                        return;
                                    }
                                }

                            }
                        }
                        // 未绑定手机或邮箱时，走第三方平台验证
                        customFindViewById(R.id.verify_submit_tv).setVisibility(View.GONE);
                        registerVerificationRl.setVisibility(View.GONE);
                        thirdPlatformVerifyRl.setVisibility(View.VISIBLE);
                        // Past the loop the local is out of scope, so `loginType` here is the
                        // field, still the stored preference value.
                        String loginTypeName = SdkUtils.getLoginTypeName(loginType, getResources());
                        loginTypeTv.setText(loginTypeName);
                        desTv.setVisibility(View.VISIBLE);
                        showThirdPartyIcon(loginType);
                        titleTv.setText(getString(R.string.cancel_account_verify));
                        // Third-party verification goes to the submit step with an empty authorize
                        // string, without a code check.
                        thirdPlatformVerifyRl.setOnClickListener(new SafeOnClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                trackEvent("click_third_party_verify");
                                FragmentActivity activity = requireActivity();
                                if (activity instanceof CancelAccountActivity){
                                    ((CancelAccountActivity)activity).showSubmitFragment("");
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a network error the stack trace is printed and a failure toast is
                        // shown; the layout keeps its initial visibility.
                        throwable.printStackTrace();
                        ToastUtils.toast(getString(R.string.req_fail), requireContext());
                    }
                }));
    }

    /**
     * Shows the platform icon for third-party types 4 to 9 and hides the icon for any other value,
     * for example -1.
     */
    public final void showThirdPartyIcon(int loginType) {
        thirdPlatformIconIv.setVisibility(View.VISIBLE);
        switch (loginType) {
            case 7:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_facebook);
                break;
            case 9:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_strava);
                break;
            case 8:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_twitter);
                break;
            case 4:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_qq);
                break;
            case 5:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_wechat);
                break;
            case 6:
                thirdPlatformIconIv.setImageResource(R.drawable.icon_login_type_wb);
                break;
            default:
                thirdPlatformIconIv.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * A running countdown blocks resending only for phone logins. Passing false always disables
     * the button. When a registration check is pending, the button is left as it was.
     */
    private void updateSendButton(boolean mHasBound) {
        if (VerifyCodeHandle.getInstance().isRunning() && isPhoneLogin()) {
            disableSendButton();
        } else {
            if (mHasBound) {
                if (!bindPresenter.isRegisterCheckPending()) {
                    sendBtn.setEnabled(true);
                    sendBtn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                disableSendButton();
            }
        }
    }

    /**
     * The dimmed white_alpha_70 text color is the visual cue for the disabled state.
     */
    private void disableSendButton() {
        sendBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        sendBtn.setEnabled(false);
    }

    /**
     * Requests a verification code via the presenter. The button is disabled first, so repeated
     * taps cannot send twice while the request and countdown run.
     */
    private void bindAccount(String randomString, String imageCode, String ticket) {
        disableSendButton();
        //请求焦点，方便软键盘显示及验证码输入
        verificationCodeEdt.requestFocus();
        AccountParam param = new AccountParam();
        param.randomString = randomString;
        param.ticket = ticket;
        param.imageCode = imageCode;
        // Taken from the account field, which queryLoginTypes may have replaced with the bound
        // phone or email.
        param.account = account;
        param.zone = zone;
        String language = LanguageUtils.getLanguage(getContext());
        String version;
        try {
            version = AppVersionUtil.getVersionName(requireContext());
            param.language = language;
            param.version = version;
            // isPhoneLogin tells the presenter whether to send by SMS (using zone) or by email.
            bindPresenter.onBindAccount(isPhoneLogin(), param);
        } catch (PackageManager.NameNotFoundException e) {
            // If the version name cannot be read, no request is sent and only the enabled flag is
            // restored; the dimmed text color stays.
            e.printStackTrace();
            sendBtn.setEnabled(true);
        }
    }

    /**
     * The dialog dismisses itself on any result. A nonzero `ret` means the captcha failed and only
     * a toast is shown. A zero `ret` forwards `randstr` and `ticket` to the code request with an
     * empty image code.
     */
    private void showCaptchaDialog() {
        SmsCaptchaDialogFragment dialog = SmsCaptchaDialogFragment
                .newInstance();
        dialog.setResultListener(new SmsCaptchaDialogFragment.CaptchaResultListener() {
            @Override
            public void onCaptchaResult(SmsCaptchaResult result) {
                dialog.dismiss();
                if (result.ret != 0) {
                    ToastUtils.toast(getString(R.string.check_fail), requireContext());
                } else {
                    bindAccount(result.randstr, "", result.ticket);
                }

            }
        });
        dialog.show(getChildFragmentManager(), "SmsCaptchaDialogFragment");
    }

    @Override
    public void showErrorMessage(int cTime) {

    }

    /**
     * Shows the remaining seconds as the button label, for example 59 becomes "59s".
     */
    @Override
    public void showCountdown(long resid) {
        sendBtn.setText(resid + "s");
    }

    /**
     * Restores the button's enabled state, white text and original label so a new code can be
     * requested.
     */
    @Override
    public void onCountdownEnd() {
        sendBtn.setEnabled(true);
        sendBtn.setTextColor(Color.parseColor("#ffffff"));
        sendBtn.setText(getString(R.string.acquire_verify_code));
    }

    @Override
    public void onRegisterStateChecked(boolean hasSend, String title, String content, String from, int expireTime) {

    }

    /**
     * On success, a non-empty msg is a server notice shown in a dialog; otherwise the code was
     * sent and the hint switches to the "code sent to" text. On failure, the session and countdown
     * are reset so the next tap starts fresh.
     */
    @Override
    public void onBindResult(boolean success, int flag, String msg) {
        if (success) {
            if (!TextUtils.isEmpty(msg)) {
                showErrorDialog(msg);
            } else {
                toast(getString(R.string.req_success));
                desTv.setVisibility(View.VISIBLE);
                desTv.setText(getString(R.string.vierfy_code_result,getMaskedAccount()));
            }
        } else {
            bindPresenter.resetSession();
            bindPresenter.disposeCountdown();
            String preHint = null;

            // Only flag 135 uses the server's own message; other flags map to a local string
            // resource.
            if (flag == 135) {
                preHint = msg;
            }
            if (TextUtils.isEmpty(preHint)) {
                int errorRes = SdkUtils.getErrorMessageRes(flag);
                String errorMsg = getString(errorRes);
                // The generic 112 message gets the raw flag appended, for example flag 500 shows
                // the message followed by "(500)".
                if (errorRes == R.string.msg_http_error_112) {
                    errorMsg += "(" + flag + ")";
                }
                preHint = errorMsg;
            }
            showErrorDialog(preHint);
        }
    }

    private void showErrorDialog(String errorMsg) {
        DialogHelper.showMessage(getContext(), errorMsg);
    }


    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_cancel_account_verify;
    }

    @Override
    public String getPageName() {
        return "account_deletion_verify_page";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null check, because initBar may not have run if the view was torn down early.
        if (bindPresenter != null) {
            bindPresenter.onDestroy();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The event bus is registered only for phone logins, which are the ones that go through
        // the SMS countdown.
        if (isPhoneLogin()) {
            if (bindPresenter != null) {
                bindPresenter.registerEventBus();
            }
        }

    }

    /**
     * Checks the typed code on the v5 host. Phone logins send mobile and zone and email logins
     * send the email, both taken from the shared `account` field. Both the success and error paths
     * dismiss the loading dialog.
     */
    public final void submitVerifyCode(String verifyCode) {
        showLoadingDialog3(false);
        UserApi api = new UserApi(CommHttp.getHttpHostV5());
        UserRequest request = api.getUserRequest().withScode(verifyCode);
        String token = UserSessionManager.getInstance().getToken();
        request.withToken(token);

        if (isPhoneLogin()) {
            request.withMobile(account).withZone(zone);
        } else {
            request.withEmail(this.account);
        }

        compositeDisposable.add(Single.fromObservable(request.checkVerifyCode())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(new Consumer<HttpResp<CancelAccountBean>>() {
                    @Override
                    public void accept(HttpResp<CancelAccountBean> result) throws Exception {
                        dismissLoadingDialog2();
                        if (result.isSuccessful()) {
                            trackEvent("verify_code_check_success");
                            // The server's authorize string is the credential the submit fragment
                            // uses to confirm deletion.
                            String authorize = result.getData().authorize;
                            FragmentActivity activity = requireActivity();
                            if (activity instanceof CancelAccountActivity){
                                ((CancelAccountActivity)activity).showSubmitFragment(authorize);
                            }
                        } else {
                            // The failing response code is attached to the analytics event and
                            // also picks the toast text.
                            Map<String,Object> map=new HashMap<>();
                            map.put("code",result.getCode());
                            trackEvent("verify_code_check_fail",map);
                            Log.d("CancelFragment", result.toString());
                            int errorRes = SdkUtils.getErrorMessageRes(result.getCode());
                            ToastUtils.toast(errorRes, requireContext());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog2();
                        ToastUtils.toast(getString(R.string.req_fail), requireContext());
                    }
                }));

    }

    /**
     * The fragment takes no arguments; everything comes from preferences, the session and the
     * server.
     */
    public static CancelAccountVerifyFragment newInstance() {
        Bundle bundle = new Bundle();
        CancelAccountVerifyFragment fragment = new CancelAccountVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Types 2 and 12 mean phone; every other value, including -1 and the third-party types, takes
     * the email or third-party path.
     */
    public final boolean isPhoneLogin() {
        return loginType == 2 || loginType == 12;
    }

}
