/*
 * Drives a login screen that signs in a phone (type 2) or email (type 3) account by password or by
 * a one-time code, and also submits third-party logins with optional account binding. Text
 * watchers on the account, password and code fields keep validity flags, and those flags decide
 * how the login and send-code buttons look; on devices up to API 30 the buttons are also enabled
 * or disabled. The login button validates input, checks the network, builds an AccountParam,
 * records an analytics event, asks the host LoginActivity to show loading and hands the parameters
 * to ApiClient. Code requests and third-party registration checks go through BindAccountPresenter,
 * which calls back through the BindView methods here. Third-party identities waiting for a bind
 * decision are kept in the pending fields until an AccountActivity result or a dialog choice
 * resolves them.
 */
package com.melvivan.module.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.SmsCaptchaResult;
import com.melvivan.model.AccountParam;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.dialog.SmsCaptchaDialogFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melvivan.module.me.presenter.VerifyCodeHandle;
import unnamed.ApiClient;
import unnamed.AndroidUtils;
import unnamed.AgreementSpan;
import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.BindAccountPresenter;
import unnamed.DeviceIdHelper;
import unnamed.DialogHelper;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, BindAccountPresenter.BindView {
    /**
     * Shared logger; the login paths write the chosen login type and bind type through its error
     * level.
     */
    public final AppLogger logger = new AppLogger("LoginFragment");
    public ImageView clearAccountIv, showHidePasswordIv;
    public EditText accountEdt, passwordEdt;
    public TextView switchLoginTv, loginBtn, findPasswordTv, countryCodeTv, agreementTv, sendCodeBtn;
    public RelativeLayout passwordLayout, verifyCodeLayout;
    public EditText verifyCodeEdt;
    public AppCompatCheckBox agreementCheckBox;

    /**
     * True while the password form is shown, false while the code form is shown; toggleLoginMode
     * flips it and the button rules below read it.
     */
    public boolean passwordMode = true;
    /**
     * Account validity: non-empty for phone login, a passing AndroidUtils.isEmail check for email
     * login.
     */
    public boolean accountValid;
    /**
     * Password validity: at least 6 characters.
     */
    public boolean passwordValid;
    /**
     * True once the code field holds at least 6 characters.
     */
    public boolean verifyCodeReady;
    /**
     * Last state applied by setLoginButtonEnabled, compared there so repeated calls with the same
     * value change nothing.
     */
    public boolean loginEnabled;
    /**
     * Latest account and password text, copied in by the watchers; both stay null until the first
     * text change, and the validators treat null as empty.
     */
    public String account;
    public String password;
    public boolean passwordVisible;
    // 国家名称
    public String countryName;
    // 国家代码
    public String countryCode;
    // 登录类型，手机(2)或邮箱(3)
    public int loginType = 2;
    /**
     * Derived from loginType in initData and read by the send-code, login and analytics paths.
     */
    public boolean phoneLogin;// 账号类型，是否是手机号
    /**
     * Set in onCreate for API 30 and below; only then are buttons enabled or disabled, on newer
     * systems only their text colour changes.
     */
    public boolean legacyDevice = false;
    /**
     * Created and attached in initBar and released in onDestroy.
     */
    public BindAccountPresenter presenter;

    /**
     * Third-party identity held between a failed registration check and finishThirdPartyBinding;
     * cleared to null and -1 afterwards, while pendingLoginType starts at 0 before any clearing.
     */
    public String pendingOpenId;
    public String pendingUnionId;
    public String pendingNickname;
    public int pendingLoginType;

    /**
     * At most one loading dialog is referenced; showLoadingDialog dismisses any previous one
     * before storing a new one.
     */
    public LoadingDialogFragment loadingDialog;


    /**
     * A null bundle leaves the arguments unset, so loginType keeps its default of 2 and the screen
     * opens in phone mode.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getPageName() {
        return "login_options_page";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build.VERSION_CODES.R is API 30, so this is true for Android 11 and below.
        legacyDevice = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, and 0 matches neither the phone nor
            // the email branches later, leaving empty hints and phoneLogin false.
            loginType = getArguments().getInt("LOGIN_TYPE");
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    public void initBar() {
        // The presenter is attached before the listeners and before restoreSavedAccount, so every
        // callback and watcher that follows can reach it.
        presenter = new BindAccountPresenter();
        presenter.attachView(this);
        bindClickListeners();
        initCountryCode();
        // Runs after bindClickListeners, so the setText calls in restoreSavedAccount fire the
        // watchers and the validity flags and buttons match the restored text.
        restoreSavedAccount();
    }

    @Override
    public void initData() {
        agreementTv = (TextView) customFindViewById(R.id.tv_agreement);
        agreementCheckBox = customFindViewById(R.id.cb_agreement);
        clearAccountIv = (ImageView) customFindViewById(R.id.edit_del_iv);
        showHidePasswordIv = (ImageView) customFindViewById(R.id.edit_show_hide_num_iv);
        accountEdt = (EditText) customFindViewById(R.id.login_account_edt);
        passwordEdt = (EditText) customFindViewById(R.id.login_password_edt);
        loginBtn = (TextView) customFindViewById(R.id.unme_button_login);
        switchLoginTv = (TextView) customFindViewById(R.id.switch_login_tv);
        findPasswordTv = (TextView) customFindViewById(R.id.find_password_tv);
        countryCodeTv = (TextView) customFindViewById(R.id.country_code_tv);
        passwordLayout = (RelativeLayout) customFindViewById(R.id.unme_layout_password);
        verifyCodeLayout = (RelativeLayout) customFindViewById(R.id.layout_register_verification_code);
        verifyCodeEdt = customFindViewById(R.id.verification_code_edt);

        // The code hint is formatted with 6 as its argument, the same minimum the code watcher
        // checks, and shrunk to 13dp.
        SpannableString verifyCodeInputHintEdt = new SpannableString(getString(R.string.input_verify_hint, 6));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        verifyCodeInputHintEdt.setSpan(sizeSpan, 0, verifyCodeInputHintEdt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        verifyCodeEdt.setHint(verifyCodeInputHintEdt);

        sendCodeBtn = (TextView) customFindViewById(R.id.send_btn);
        // 设置按钮初始状态
        updateSendCodeButton(false);
        showHidePasswordIv.setVisibility(View.GONE);
        clearAccountIv.setVisibility(View.GONE);
        // Only older systems get a real disabled login button; on newer ones the button stays
        // clickable and onLoginButtonClick and attemptLogin do the checking.
        if (legacyDevice) {
            loginBtn.setEnabled(false);
        }
        applyAgreementLinks();// 点击可查看协议内容
        String hintTxt = "";
        // Email accounts get an email keyboard and a 500-character cap; phone accounts get a
        // numeric keyboard and a 20-character cap.
        switch (loginType) {
            case 3:
                accountEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                hintTxt = getString(R.string.email_hint);
                InputFilter[] filters = {new InputFilter.LengthFilter(500)};
                accountEdt.setFilters(filters);//设置邮箱账号输入框最大长度
                break;
            case 2:
                accountEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] phoneFilters = {new InputFilter.LengthFilter(20)};
                accountEdt.setFilters(phoneFilters);//设置手机号码输入框最大长度
                hintTxt = getString(R.string.phone_hint);
                break;
        }
        setInputHints(hintTxt);
        phoneLogin = loginType == 2;
        // Applies the initial passwordMode of true, so the password form shows first.
        updateLoginModeViews();
    }

    /**
     * 设置输入框提示语
     */
    public final void setInputHints(String accountHint) {
        // Both hints share one 13dp size span so they match the code hint.
        SpannableString passwordSString = new SpannableString(getString(R.string.input_password_hint));
        SpannableString emailSString = new SpannableString(accountHint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        passwordSString.setSpan(ass, 0, passwordSString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailSString.setSpan(ass, 0, emailSString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordEdt.setHint(passwordSString);
        accountEdt.setHint(emailSString);
    }

    /**
     * 尽可能填充最后一次登录的账号和密码
     */
    public final void restoreSavedAccount() {
        // These locals shadow the fields; the account and password fields are filled afterwards by
        // the watchers that setText triggers.
        String account = "";
        String pass = "";
        switch (loginType) {
            case 2:
                account = PreferenceUtils.getString(ElnetroApp.b, "KeyLoginInitPhone", "");
                pass = PreferenceUtils.getString(ElnetroApp.b, "KeyLoginInitPhonePwd", "");
                break;
            case 3:
                account = PreferenceUtils.getString(ElnetroApp.b, "KeyLoginInitMail", "");
                pass = PreferenceUtils.getString(ElnetroApp.b, "KeyLoginInitMailPwd", "");
                break;
        }
        if (!TextUtils.isEmpty(account)) {
            accountEdt.setText(account);
            // Cursor goes to the end of the restored text so typing continues after it.
            accountEdt.setSelection(account.length());
        }
        if (!TextUtils.isEmpty(pass)) {
            passwordEdt.setText(pass);
            passwordEdt.setSelection(pass.length());
        }
    }

    /**
     * 为协议文本添加可点击的链接
     */
    private void applyAgreementLinks() {
        // The non-greedy pattern matches each bracketed title in 《》 marks, brackets included,
        // separately; with two titles the first gets index 1 and the second index 2.
        String content = getString(R.string.app_service_privacy_agreement);
        String regex = "《(.*?)》";

        SpannableString spannableString = new SpannableString(content);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        int index = 1;// 索引从1开始
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));// 高亮颜色
            // The index gives the position of the bracketed title, so reordering titles in the
            // string resource changes which index each one carries.
            AgreementSpan agreementSpan = new AgreementSpan(index);
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置高亮颜色
            spannableString.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置点击动作
            index++;
        }
        agreementTv.setText(spannableString);
        // 尽管设置了span，依然需要setMovementMethod
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only phone login registers the presenter's event bus here; email login never calls it.
        if (phoneLogin) {
            presenter.registerEventBus();
        }
    }

    /**
     * 初始化国家码
     */
    private void initCountryCode() {
        // Saved values win; the SIM lookup runs only when either the saved name or the saved code
        // is empty.
        countryName = PreferenceUtils.getString(getContext(), "KeyLoginInitCountry", "");
        countryCode = PreferenceUtils.getString(getContext(), "KeyLoginInitCountryCode", "");
        // 国家名称或国家代码未保存时，重新获取
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {
            String allCountryCodeInfo = SdkUtils.getSimCountryGroup(getContext().getApplicationContext());
            parseCountryCodes(allCountryCodeInfo);
        }
        // When the saved name is present but the code is missing and parsing finds no number,
        // countryCode can stay empty, since this fallback checks only the name.
        if (TextUtils.isEmpty(countryName)) {// 如果从返回解析的国家码也为空，则获取本地国家码
            countryCode = SdkUtils.getCountryCallingCode(getContext().getApplicationContext());
            countryName = SdkUtils.getCountryName(getContext().getApplicationContext());
        }
        switch (loginType) {
            case 2:
                // Phone mode shows the calling code with a plus sign and opens the picker on tap;
                // email mode shows a label, drops the compound drawables and attaches no click
                // listener.
                countryCodeTv.setText("+" + countryCode);
                countryCodeTv.setOnClickListener(this::onCountryCodeClick);
                break;
            case 3:
                countryCodeTv.setText(getString(R.string.e_mail_login));
                countryCodeTv.setCompoundDrawablesRelative(null, null, null, null);
                break;
        }
    }

    /**
     * 解析国家码数据
     */
    private void parseCountryCodes(String info) {
        // Expects a comma list with the name first; for a hypothetical "X,Y,33" the name becomes X
        // and the code 33, the first numeric entry after the name.
        if (!TextUtils.isEmpty(info)) {
            String[] array = info.split(",");
            // A single entry is ignored entirely, and with no numeric entry countryCode keeps
            // whatever value it had.
            if (array.length >= 2) {// 防止数组越界
                countryName = array[0];
                for (int i = 1; i < array.length; i++) {
                    if (SdkUtils.isNumeric(array[i])) {
                        countryCode = array[i];
                        break;
                    }
                }
            }
        }
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // Most views share onClick; the send-code button uses its own handler so it skips the
        // double-click guard.
        clearAccountIv.setOnClickListener(this);
        showHidePasswordIv.setOnClickListener(this);
        switchLoginTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        findPasswordTv.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this::onSendCodeClick);
        bindTextWatchers();
    }

    /**
     * 为输入框添加监听
     */
    private void bindTextWatchers() {
        verifyCodeEdt.addTextChangedListener(verifyCodeWatcher);
        accountEdt.addTextChangedListener(accountWatcher);
        passwordEdt.addTextChangedListener(passwordWatcher);
    }

    /**
     * Shows the clear icon only while text is present, then recomputes the account flag and
     * buttons.
     */
    public final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length > 0) {
                clearAccountIv.setVisibility(View.VISIBLE);
            } else {
                clearAccountIv.setVisibility(View.GONE);
            }
            updateAccountState(s.toString());
        }
    };
    /**
     * Shows the visibility toggle only while a password is present, then recomputes the password
     * flag.
     */
    public final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length > 0) {
                showHidePasswordIv.setVisibility(View.VISIBLE);
            } else {
                showHidePasswordIv.setVisibility(View.GONE);
            }
            updatePasswordState(s.toString());
        }
    };
    public final TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At 6 or more characters the login button turns on only if the account is also valid;
            // below 6 it always turns off.
            int length = s.length();
            // 验证码长度至少为6位
            if (length >= 6) {
                verifyCodeReady = true;
                if (isAccountValid()) {
                    applyLoginButtonState(true);
                }
            } else {
                verifyCodeReady = false;
                applyLoginButtonState(false);
            }
        }
    };

    /**
     * 发送验证码点击
     */
    private void onSendCodeClick(View view) {
        // validateAccountInput returns true when the input is bad, so true stops here after its
        // toast.
        if (validateAccountInput()) return;
        // A running countdown blocks another request until onCountdownEnd.
        if (VerifyCodeHandle.getInstance().isRunning()) return;
        trackEvent("click_send_verify_code");
        // Phone numbers must pass the captcha dialog first; email requests go straight out with
        // empty captcha values.
        if (phoneLogin) {
            showSmsCaptchaDialog();
        } else {
            requestVerifyCode("", "", "");
        }
    }

    /**
     * Returns the flag last computed by updateAccountState.
     */
    private boolean isAccountValid() {
        return accountValid;
    }

    /**
     * The email check replaces the non-empty check, so for email login the flag comes only from
     * AndroidUtils.isEmail.
     */
    private void updateAccountState(String value) {
        accountValid = !TextUtils.isEmpty(value);
        if (loginType == 3) {
            accountValid = AndroidUtils.isEmail(value);
        }
        // In code mode the send-code button follows account validity as the user types.
        if (!passwordMode) {
            updateSendCodeButton(accountValid);
        }
        // Password mode needs account and password; code mode needs account and a 6-character
        // code. In code mode with both valid the button is turned off and then back on in the same
        // call.
        if (accountValid && passwordValid && passwordMode) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
            if (!passwordMode) {
                if (accountValid && verifyCodeReady) {
                    setLoginButtonEnabled(true);
                }
            }
        }
        account = value;
    }

    /**
     * 验证码流程
     */
    private void showSmsCaptchaDialog() {
        // The dialog closes before its result is checked; a non-zero ret shows a failure toast and
        // requests nothing.
        SmsCaptchaDialogFragment dialog = SmsCaptchaDialogFragment.newInstance();
        dialog.setResultListener(new SmsCaptchaDialogFragment.CaptchaResultListener() {
            @Override
            public void onCaptchaResult(SmsCaptchaResult result) {
                dialog.dismiss();
                int ret = result.ret;
                if (ret != 0) {
                    ToastUtils.toast(getString(R.string.check_fail), requireContext());
                    return;
                }
                // The captcha random string and ticket go into the request, and the image code is
                // left empty.
                requestVerifyCode(result.randstr, "", result.ticket);
            }
        });
        dialog.show(getChildFragmentManager(), "SmsCaptchaDialogFragment");
    }

    /**
     * 国家代码点击
     */
    public final void onCountryCodeClick(View view) {
        openNationalAreaPicker();
    }

    private void openNationalAreaPicker() {
        // Request code 100 routes the picker result to handleCountryResult; the current code is
        // passed so the picker receives it.
        Intent intent = new Intent(getContext(), NationalAreaActivity.class);// 跳转至区域选择页面
        Bundle bundle = new Bundle();
        bundle.putString("COUNTRY_CODE", countryCode);//国家代码
        intent.putExtras(bundle);
        startActivityForResultWithAnim(intent, 100);
    }

    /**
     * Example: "12345" leaves the password invalid, "123456" makes it valid. The button here
     * depends on account and password only.
     */
    private void updatePasswordState(String value) {
        passwordValid = !TextUtils.isEmpty(value) && value.length() >= 6;
        if (accountValid && passwordValid) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
        password = value;
    }

    /**
     * In phone mode a running countdown keeps the button grey regardless of ready.
     */
    private void updateSendCodeButton(boolean ready) {
        if (VerifyCodeHandle.getInstance().isRunning() && phoneLogin) {
            resetSendCodeButton();
            return;
        }
        if (ready) {
            // While the presenter reports a pending register check, a ready state leaves the
            // button as it is.
            if (!presenter.isRegisterCheckPending()) {
                if (legacyDevice) {
                    sendCodeBtn.setEnabled(true);
                }
                sendCodeBtn.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            resetSendCodeButton();
        }
    }

    /**
     * Grey text marks the button as inactive; on older systems it is disabled as well.
     */
    private void resetSendCodeButton() {
        sendCodeBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        if (legacyDevice) {
            sendCodeBtn.setEnabled(false);
        }
    }

    /**
     * Passes straight to setLoginButtonEnabled.
     */
    private void applyLoginButtonState(boolean enabled) {
        setLoginButtonEnabled(enabled);
    }

    /**
     * Because loginEnabled starts false, a first call with false changes nothing on screen.
     */
    public final void setLoginButtonEnabled(boolean enabled) {
        if (loginEnabled == enabled) return;

        boolean oldAnroid = legacyDevice;
        if (enabled) {
            if (oldAnroid) loginBtn.setEnabled(true);
            loginBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (oldAnroid) loginBtn.setEnabled(false);
            loginBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        }

        loginEnabled = enabled;
    }

    /**
     * Countdown finished: restore the label; the text turns white again only if the account is
     * valid, otherwise the grey from resetSendCodeButton stays.
     */
    @Override
    public void onCountdownEnd() {
        if (legacyDevice) {
            sendCodeBtn.setEnabled(accountValid);
        }
        if (accountValid) {
            sendCodeBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        sendCodeBtn.setText(getString(R.string.acquire_verify_code));
    }

    /**
     * Example: 42 remaining seconds shows "42s".
     */
    @Override
    public void showCountdown(long currentSecond) {
        sendCodeBtn.setText(new StringBuilder()
                .append(currentSecond)
                .append("s")
                .toString());
    }

    /**
     * Any loading dialog is closed before the presenter's error text is shown.
     */
    @Override
    public void showErrorMessage(int stringId) {
        dismissLoadingDialog();
        DialogHelper.showMessage(getContext(), getResources().getString(stringId));
    }

    /**
     * The presenter is released first, then the watchers added in bindTextWatchers are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // 移除监听
        verifyCodeEdt.removeTextChangedListener(verifyCodeWatcher);
        accountEdt.removeTextChangedListener(accountWatcher);
        passwordEdt.removeTextChangedListener(passwordWatcher);
    }

    /**
     * Returns true when the password is unusable, after a toast: empty or null gives
     * password_empty, "abc" gives password_error, 6 or more characters returns false.
     */
    public final boolean validatePassword() {
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.password_empty));
            return true;
        } else if (password.length() < 6) {
            toast(getString(R.string.password_error));
            return true;
        }
        return false;
    }

    /**
     * 校验账号输入信息
     */
    public final boolean validateAccountInput() {
        // Returns true when the account is unusable, after a toast; phone accounts must be digits
        // only and email accounts must pass AndroidUtils.isEmail, while any other type is checked
        // only for emptiness.
        int strid = R.string.login_enter_phone;
        if (loginType == 3) {
            strid = R.string.login_enter_email;
        }
        if (TextUtils.isEmpty(account)) {
            toast(getString(strid));
            return true;
        }
        if (loginType == 2) {// 手机号格式
            boolean isDigit = TextUtils.isDigitsOnly(account);
            if (!isDigit) {//非数字
                toast(getString(strid));
                return true;
            }
        } else if (loginType == 3) {// 电子邮箱号格式
            boolean isMail = AndroidUtils.isEmail(account);
            if (!isMail) {
                toast(getString(strid));
                return true;
            }
        }
        return false;
    }

    /**
     * AndroidUtils.isDoubleClick filters rapid repeat taps before dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        if (AndroidUtils.isDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.edit_del_iv) {
            trackEvent("click_clear_account");
            accountEdt.setText("");
        } else if (id == R.id.edit_show_hide_num_iv) {
            trackEvent("click_toggle_password_visibility");
            togglePasswordVisibility();
        } else if (id == R.id.switch_login_tv) {
            trackEvent("click_switch_login_method");
            toggleLoginMode();
            // Refresh runs after the toggle because the button rules depend on the new mode.
            refreshLoginMode();
        } else if (id == R.id.unme_button_login) {
            onLoginButtonClick();
        } else if (id == R.id.find_password_tv) {
            trackEvent("click_find_password");
            openFindPassword();
        }
    }

    /**
     * Nothing is sent or tracked until the agreement box is checked.
     */
    private void onLoginButtonClick() {
        if (!agreementCheckBox.isChecked()) {//隐私政策未勾选提醒
            ToastUtils.toast(requireContext(), R.string.please_agree_server_pirvacy);
            return;
        }
        trackEvent("click_login_btn");
        if (passwordMode) {
            attemptLogin(false);
        } else {
            // 停掉倒计时
            presenter.disposeCountdown();
            // The code countdown is stopped before a code login is attempted.
            attemptLogin(true);
        }
    }

    /**
     * 尝试登录
     */
    public final void attemptLogin(boolean isVerifyCodeLogin) {
        // Order matters: the account check comes first, the password check only for password
        // login, then the network check, so only one toast appears.
        if (getActivity() == null) return;
        if (getContext() == null) return;
        if (validateAccountInput()) {
            return;
        }
        if (!isVerifyCodeLogin && validatePassword()) {
            return;
        }
        boolean networkAvailable = NetUtils.isNetworkAvailable(getContext().getApplicationContext());
        if (!networkAvailable) {
            toast(R.string.net_is_not_open);
            return;
        }
        performLogin(isVerifyCodeLogin);
    }

    /**
     * An empty code stops a code login silently, because attemptLogin never checks the code field.
     */
    public final void performLogin(boolean isVerifyCodeLogin) {
        try {
            if (getActivity() == null) return;
            if (getContext() == null) return;
            // 当走验证码登录时，验证码不能为空
            String verifyCodeTxt = verifyCodeEdt.getText().toString().trim();//验证码
            if (isVerifyCodeLogin && TextUtils.isEmpty(verifyCodeTxt)) {
                return;
            }
            String version = AppVersionUtil.getVersionName(getContext().getApplicationContext());
            String language = LanguageUtils.getLanguage(getContext().getApplicationContext());
            // The default parameters carry the account, zone, password and the screen's loginType,
            // with the two positions used by third-party logins left empty.
            AccountParam param = new AccountParam(account, countryCode, password, "", "", loginType, version, language, countryName);
            logger.error("loginAction == loginType=" + param.loginType);
            // Code login swaps the type to 12 for phone or 13 for email, clears the password and
            // sends the code; email code login also blanks the zone.
            if (isVerifyCodeLogin) {
                if (phoneLogin) {
                    param.loginType = 12;
                } else {
                    param.zone = "";// 邮箱登录传空
                    param.loginType = 13;
                }
                param.password = "";
                param.verifyCode = verifyCodeTxt;
            }

            Map<String, Object> loginProperties = new HashMap<>();
            loginProperties.put("account_type", SdkUtils.getLoginTypeName(phoneLogin ? 2 : 3, getResources()));
            loginProperties.put("account", account);
            if (phoneLogin && !TextUtils.isEmpty(countryCode)) {
                loginProperties.put("zone", countryCode);
            }
            loginProperties.put("login_by", isVerifyCodeLogin ? "verify_code" : "password");
            // Mirrors the type actually sent, so analytics report 12 or 13 for code logins and
            // loginType otherwise.
            int finalLoginType = isVerifyCodeLogin ? (phoneLogin ? 12 : 13) : loginType;
            loginProperties.put("login_type", SdkUtils.getLoginTypeName(finalLoginType, getResources()));
            loginProperties.put("timestamp", System.currentTimeMillis());
            String currentUserId = UserSessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                loginProperties.put("user_id", currentUserId);
            }
            loginProperties.put("device_id", DeviceIdHelper.getDeviceId(requireContext()));
            // The casts that follow require the host activity to be a LoginActivity; password and
            // code logins call showLoading with false.
            trackEvent("login_submit", loginProperties);

            ((LoginActivity) getActivity()).showLoading(false);
            ((LoginActivity) getActivity()).registerLoginListener();
            // Set just before ApiClient.login; when getVersionName throws, nothing is sent and no
            // loading state is set.
            setLoginInProgress(true);
            ApiClient.getInstance().login(param);// 登录
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag to the host only when it is a LoginActivity.
     */
    public final void setLoginInProgress(boolean showLoading) {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setShowUserInfoPage(showLoading);
        }
    }

    /**
     * Greys the send button and focuses the code field before building the request; the
     * presenter's countdown callbacks later drive the label.
     */
    public final void requestVerifyCode(String randomString, String imageCode, String ticket) {
        resetSendCodeButton();
        verifyCodeEdt.requestFocus();

        AccountParam param = new AccountParam();
        param.randomString = randomString;
        param.imageCode = imageCode;
        param.ticket = ticket;
        param.account = account;
        param.zone = countryCode;
        // 请求验证码
        String language = LanguageUtils.getLanguage(getContext());
        // When the version lookup throws, no request is made and older systems get the send button
        // enabled again.
        try {
            String version = AppVersionUtil.getVersionName(requireContext());
            param.language = language;
            param.version = version;
            presenter.onBindAccount(phoneLogin, param);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (legacyDevice) {
                sendCodeBtn.setEnabled(true);
            }
        }
    }

    /**
     * Each toggle swaps the icon and input visibility, then moves the cursor to the end because
     * the change can reset it.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            showHidePasswordIv.setImageResource(R.drawable.unme_ps_visible);
            AndroidUtils.setPasswordVisible(passwordEdt, true);
            passwordEdt.setSelection(passwordEdt.length());
        } else {
            showHidePasswordIv.setImageResource(R.drawable.unme_ps_invisible);
            AndroidUtils.setPasswordVisible(passwordEdt, false);
            passwordEdt.setSelection(passwordEdt.length());
        }
    }

    /**
     * Only switches the visible form; refreshLoginMode must follow so the buttons match the new
     * mode.
     */
    public final void toggleLoginMode() {
        passwordMode = !passwordMode;
        updateLoginModeViews();
    }

    /**
     * 根据当前登录方式刷新按钮状态
     */
    public final void refreshLoginMode() {
        // Flags from both modes are kept across toggles, so the buttons are recomputed from the
        // flags of the mode now shown.
        if (passwordMode) {
            if (accountValid && passwordValid) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
            return;
        }
        updateSendCodeButton(accountValid);
        if (accountValid && verifyCodeReady) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
    }

    /**
     * 切换密码登录与验证码登录的界面
     */
    public final void updateLoginModeViews() {
        // INVISIBLE keeps the find-password link's space in code mode, while the two input blocks
        // use GONE to swap places.
        if (passwordMode) {
            passwordLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.GONE);
            switchLoginTv.setText(R.string.verify_code_login);
            findPasswordTv.setVisibility(View.VISIBLE);
            if (legacyDevice) {
                findPasswordTv.setEnabled(true);
            }
        } else {
            switchLoginTv.setText(R.string.pw_login);
            passwordLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            findPasswordTv.setVisibility(View.INVISIBLE);
            if (legacyDevice) {
                findPasswordTv.setEnabled(false);
            }
        }
    }

    // ------------ 提示对话框 -------------
    private void showToast(String message) {
        // Uses DialogHelper.showMessage, not a toast utility, so these messages go through that
        // helper.
        DialogHelper.showMessage(getContext(), message);
    }

    /**
     * On success the server message is shown when present, otherwise a generic success toast. On
     * failure the session and countdown are reset; code 135 with a message shows that message,
     * anything else shows a generic text with the code, e.g. 500 gives "...(500)".
     */
    @Override
    public void onBindResult(boolean success, int code, String message) {
        if (success) {
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else {
                toast(getString(R.string.req_success));
            }
        } else {
            presenter.resetSession();
            presenter.disposeCountdown();
            String displayMessage = null;
            switch (code) {
                case 135:
                    displayMessage = message;
                    break;
            }
            if (TextUtils.isEmpty(displayMessage)) {
                displayMessage = getString(R.string.msg_http_error_118) + "(" + code + ")";
            }
            showToast(displayMessage);
        }
    }

    // 接收第三方登录的结果
    @Override
    public void onRegisterStateChecked(boolean success, String openId, String nickname, String unionId, int thirdPlatform) {
        // The loading dialog from startThirdPartyLogin closes first; a registered account logs in
        // directly, otherwise its identity is stored and the bind prompt shown.
        dismissLoadingDialog();// 先关闭loading弹窗，然后再去执行第三方登录
        if (success) {
            setLoginInProgress(true);
            loginThirdParty(openId, nickname, unionId, thirdPlatform);
        } else {
            setLoginInProgress(false);
            pendingOpenId = openId;
            pendingUnionId = unionId;
            pendingNickname = nickname;
            pendingLoginType = thirdPlatform;
            showThirdPartyBindDialog();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // Dropping the reference lets showLoadingDialog know nothing is open.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses any earlier dialog first so only one loading dialog is shown.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    // ------------ 页面切换 -------------
    public final void openFindPassword() {
        // Opens the find-password page as action 2 with the account type, under request code 1000.
        Activity activity = getActivity();
        if (activity == null) return;
        // 跳转至找回密码界面
        Intent intent = new Intent(getContext(), AccountActivity.class);
        intent.putExtra("ACTION_TYPE", 2);
        intent.putExtra("KEY_PHONE_ACTION", phoneLogin);
        startActivityForResultWithAnim(intent, 1000);
        activity.overridePendingTransition(R.anim.v_fragment_enter, 0);
    }

    // ------------ 触发第三方登录 -------------
    public void startThirdPartyLogin(String openId, String unionId, String nickname, int thirdPlatform) {
        // Entry point for third-party sign-in: shows loading, then the presenter's check comes
        // back through onRegisterStateChecked.
        if (getActivity() == null) return;
        if (getContext() == null) return;
        showLoadingDialog();
        presenter.checkRegisterState(openId, nickname, unionId, thirdPlatform);
    }

    /**
     * Plain third-party login, sent with empty bind fields and bind type 0.
     */
    public final void loginThirdParty(String openId, String nickname, String unionId, int thirdPlatform) {
        if (getActivity() == null) return;
        submitThirdPartyLogin(openId, nickname, unionId, thirdPlatform, "", "", "", 0);
    }

    /**
     * 第三方登录提交
     *
     * @param openId        第三方授权id
     * @param nickname      昵称
     * @param unionId       第三方联合id
     * @param thirdPlatform 平台
     * @param bindName      绑定账号
     * @param bindZone      绑定分区
     * @param verifyCode    验证码
     * @param bindType      绑定类型
     */
    public final void submitThirdPartyLogin(String openId, String nickname, String unionId, int thirdPlatform, String bindName,
                                            String bindZone, String verifyCode, int bindType) {
        // The account, zone and password positions are empty; openId and nickname fill the two
        // positions left empty by password login.
        try {
            String version = AppVersionUtil.getVersionName(getActivity().getApplicationContext());
            String language = LanguageUtils.getLanguage(getActivity().getApplicationContext());
            AccountParam param = new AccountParam("", "", "", openId, nickname, thirdPlatform, version, language, "");
            param.unionId = unionId;
            param.bindName = bindName;
            param.bindType = bindType;
            param.bindZone = bindZone;
            param.verifyCode = verifyCode;
            logger.error("loginAction == loginType=" + param.loginType + "; bindType=" + param.bindType);

            Map<String, Object> thirdProperties = new HashMap<>();
            thirdProperties.put("third_provider", SdkUtils.getLoginTypeName(thirdPlatform, getResources()));
            thirdProperties.put("open_id", openId);
            if (!TextUtils.isEmpty(unionId)) {
                thirdProperties.put("union_id", unionId);
            }
            if (!TextUtils.isEmpty(nickname)) {
                thirdProperties.put("nickname", nickname);
            }
            // Bind details reach analytics only when a bind type is given; empty name or zone is
            // left out.
            if (bindType != 0) {
                thirdProperties.put("bind_type", String.valueOf(bindType));
                if (!TextUtils.isEmpty(bindName)) {
                    thirdProperties.put("bind_account", bindName);
                }
                if (!TextUtils.isEmpty(bindZone)) {
                    thirdProperties.put("bind_zone", bindZone);
                }
            }
            thirdProperties.put("timestamp", System.currentTimeMillis());
            String currentUserId = UserSessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                thirdProperties.put("user_id", currentUserId);
            }
            thirdProperties.put("device_id", DeviceIdHelper.getDeviceId(requireContext()));
            trackEvent("third_party_login_submit", thirdProperties);
            ((LoginActivity) getActivity()).showLoading(true);
            ((LoginActivity) getActivity()).registerLoginListener();
            // Third-party logins call showLoading with true; callers set setLoginInProgress
            // themselves before reaching here.
            ApiClient.getInstance().login(param);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel logs in without binding; next opens the bind page.
     */
    private void showThirdPartyBindDialog() {
        String hint = getString(R.string.third_platform_binding_hint);
        DialogHelper.showConfirmDialog(getContext(), hint, getString(R.string.cancel),
                (dialog, which) -> onBindCancelClick(dialog, which), getString(R.string.next),
                (dialog, which) -> onBindConfirmClick(dialog, which));
    }

    /**
     * Bind type 0 makes finishThirdPartyBinding run the plain third-party login with the stored
     * identity.
     */
    private void onBindCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishThirdPartyBinding(null, null, null, 0);
    }

    /**
     * Event handling in the host is paused while the bind page, opened under request code 2000, is
     * active; handleThirdBindResult restores it.
     */
    private void onBindConfirmClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof LoginActivity)
            ((LoginActivity) getActivity()).setNotHandleEvent(true);// 绑定过程中暂不处理事件
        AccountActivity.startFromFragment(this, 3, pendingOpenId, pendingUnionId, pendingNickname, pendingLoginType, 2000);
        dialog.dismiss();
    }

    /**
     * Bind type 0 logs in with the stored identity only when the platform is not -1 and both
     * openId and nickname are non-empty; any other bind type submits the bind details. The pending
     * identity is cleared afterwards either way.
     */
    public final void finishThirdPartyBinding(String bindName, String verifyCode, String bindZone, int bindType) {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).disableBindPrompt();
        }
        int loginPlatform = pendingLoginType;
        if (bindType == 0) { // 取消绑定
            if (loginPlatform != -1 && !TextUtils.isEmpty(pendingOpenId) && !TextUtils.isEmpty(pendingNickname)) {
                loginThirdParty(pendingOpenId, pendingNickname, pendingUnionId, pendingLoginType);
            }
        } else {
            if (loginPlatform != -1) {
                submitThirdPartyLogin(pendingOpenId, pendingNickname, pendingUnionId, loginPlatform, bindName, bindZone, verifyCode, bindType);
            }
        }
        clearPendingThirdParty();// 绑定数据处理完之后，清空相关
    }

    /**
     * 清空第三方登录信息
     */
    public final void clearPendingThirdParty() {
        // -1 marks that no third-party identity is pending, which finishThirdPartyBinding checks.
        pendingOpenId = null;
        pendingNickname = null;
        pendingUnionId = null;
        pendingLoginType = -1;
    }


    // ------------ onActivityResult -------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored for every request code.
        if (data == null) return;
        switch (requestCode) {
            case 1000:
                handleFindPasswordResult(resultCode, data);
                break;
            case 2000:
                handleThirdBindResult(resultCode, data);
                break;
            case 100:
                handleCountryResult(resultCode, data);
                break;
        }
    }


    /**
     * Only a successful result changes the password field, and setText fires the password watcher;
     * an empty or missing password clears the field.
     */
    private void handleFindPasswordResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            String newPassword = data.getStringExtra("KEY_NEW_PASSWORD");
            if (!TextUtils.isEmpty(newPassword)) {
                passwordEdt.setText(newPassword);
            } else {
                passwordEdt.setText("");
            }
        }
    }

    /**
     * A finished bind opens the profile page and closes this activity; otherwise event handling
     * resumes and the plain third-party login runs. Without extras nothing happens and the pending
     * identity stays.
     */
    private void handleThirdBindResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {// 绑定页面返回的数据
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean finish = bundle.getBoolean("key_bind_state", false);
                if (finish) {
                    UserProfileActivity.start(getActivity());
                    getActivity().finish();
                } else {
                    if (getActivity() instanceof LoginActivity)
                        ((LoginActivity) getActivity()).setNotHandleEvent(false);// 绑定取消或失败，恢复事件处理
                    finishThirdPartyBinding("", "", "", 0);
                }
            }
        }
    }

    /**
     * Both keys must be present; the new name and code update only the in-memory fields and the
     * label, not the saved preferences.
     */
    private void handleCountryResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) return;
        Bundle bundle = data.getExtras();
        if (bundle == null) return;
        if (!bundle.containsKey("COUNTRY_NAME")) return;
        if (!bundle.containsKey("COUNTRY_CODE")) return;
        String name = data.getStringExtra("COUNTRY_NAME");
        String code = data.getStringExtra("COUNTRY_CODE");
        this.countryName = name;
        this.countryCode = code;
        countryCodeTv.setText("+" + countryCode);
        logger.error("onActivityResult == name ==" + name + "; code ==" + code);
    }
}
