/*
 * Screen that either registers an account (ACTION_TYPE 1) or resets a password (any other value),
 * by phone or by email depending on phoneMode. Text watchers keep phoneValid, passwordValid and
 * verifyCodeFilled up to date. Submit is enabled only when all three hold, and the resend button
 * follows phoneValid unless a code countdown is running. Requests go to UserEngine, and their
 * results come back as RxBus events on the main thread, which close the loading dialog, show
 * errors or finish the screen. countdownHandler drives both the resend countdown and the
 * loading-dialog timeout.
 */
package com.melvivan.module.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melvivan.R;
import com.melvivan.engine.user.UserEngine;
import com.melvivan.model.AccountParam;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.preference.PreferenceHelper;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.RegisterEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.DensityUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.Logger;
import com.melvivan.utils.ToastUtils;
import com.melvivan.utils.country.CountryUtils;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class RegisterAndFindPasswordActivity extends BaseActivity {
    private Logger logger = new Logger("RegisterFindPasswordActivity");
    /**
     * 类型：注册、找回密码
     */
    private int actionType = 1;
    /**
     * 是否是通过手机
     * 注册 或者找回密码
     */
    private boolean phoneMode = true;

    private RelativeLayout registerAreaLayout;
    private View areaDivideView;
    private TextView countryAreaText;
    private EditText phoneEdit, passwordEdit, verifyCodeEdit;
    private TextView submitButton, resendCodeButton, switchModeText;
    private TextView titleText;
    private ImageView clearPhoneIcon, showHidePasswordIcon;//清空的icon ,密码是否可见的
    /**
     * The button flags cache what was last applied to the views. codeSent is true while a resend
     * countdown runs and blocks setResendEnabled.
     */
    private boolean submitEnabled, passwordVisible, resendEnabled, phoneValid, passwordValid, verifyCodeFilled, codeSent;
    /**
     * account and password are copied from the edit boxes by the watchers and read when building
     * requests. countryCode is shown after a "+" and sent as the zone.
     */
    private String countryCode, countryName, account, password;
    /**
     * Holds the dialog currently on screen. It is nulled on dismiss, which also lets pending
     * timeouts tell it apart from a newer dialog.
     */
    private LoadingDialogFragment loadingDialog;

    /**
     * Fires on every change, including the setText("") calls in resetFields and the clear icon.
     * Because of this, clearing the box also resets phoneValid and the button states.
     */
    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIcon.setVisibility(View.GONE);
            }
            onPhoneChanged(s.toString());
        }
    };

    /**
     * Shows the visibility toggle only while the password box has text, then revalidates through
     * onPasswordChanged.
     */
    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                showHidePasswordIcon.setVisibility(View.VISIBLE);
            } else {
                showHidePasswordIcon.setVisibility(View.GONE);
            }
            onPasswordChanged(s.toString());
        }
    };

    private final TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty code counts as filled. Submit is turned on only if phone and password
            // are already valid, while an emptied box always turns it off.
            if (s.length() > 0) {
                verifyCodeFilled = true;
                if (phoneValid && passwordValid) {
                    setSubmitEnabled(true);
                }
            } else {
                verifyCodeFilled = false;
                setSubmitEnabled(false);
            }
        }
    };
    /**
     * Seconds left before another code may be requested; resetCountdown restores it to 60.
     */
    private int countdownSeconds = 60;

    /**
     * 验证码，重新发送
     */
    private Handler countdownHandler = new Handler() {
        // Each message 1000 is one countdown tick. requestVerifyCode sends the first tick at once,
        // so the label shows 59 right away and then counts down 58 … 1 a second apart. On the tick
        // where the count reaches 0, 59 seconds later, resetCountdown restores the button instead
        // of rescheduling.
        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after destruction are ignored, so views are not updated on a
            // finished screen.
            if (RegisterAndFindPasswordActivity.this.destroyed) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    countdownSeconds--;
                    if (countdownSeconds == 0) {
                        resetCountdown();
                        return;
                    }
                    resendCodeButton.setTextColor(getResources().getColor(R.color.white_alpha_70));
                    resendCodeButton.setText(getString(R.string.resend_verify_code, countdownSeconds));
                    // Reschedules the next tick; resetCountdown and onDestroy stop the chain by
                    // removing message 1000.
                    this.sendEmptyMessageDelayed(1000, 1000);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        readIntentExtras();

        // The top-bar back icon simply closes the screen.
        ImageView backIcon = (ImageView) findView(R.id.top_bar_left_iv);
        backIcon.setImageResource(R.drawable.left_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent the defaults stay: register mode, by phone.
        if (intent == null) {
            return;
        }
        actionType = intent.getIntExtra("ACTION_TYPE", 1);
        phoneMode = intent.getBooleanExtra("KEY_PHONE_ACTION", true);
    }

    @Override
    protected void initView() {
        super.initView();
        initFlag = true;
        registerAreaLayout = (RelativeLayout) findView(R.id.unme_layout_register_area);
        areaDivideView = findView(R.id.unme_area_divide_view);
        countryAreaText = (TextView) findView(R.id.act_country_area_tv);
        phoneEdit = (EditText) findView(R.id.unme_edittext_register_phone);
        passwordEdit = (EditText) findView(R.id.unme_edittext_register_password);
        verifyCodeEdit = (EditText) findView(R.id.unme_edittext_verification_code);
        resendCodeButton = (TextView) findView(R.id.unme_button_register_code);
        clearPhoneIcon = (ImageView) findView(R.id.act_edit_del_iv);
        showHidePasswordIcon = (ImageView) findView(R.id.edit_show_hide_num_iv);
        switchModeText = (TextView) findView(R.id.switch_register_mode_tv);
        submitButton = (TextView) findView(R.id.unme_button_register_phone);
        if (actionType == 2) {
            submitButton.setText(getString(R.string.confirm));
        }
        // Needs countryAreaText, which is looked up above, because it writes the country label.
        loadCountryInfo();
        titleText = (TextView) findView(R.id.top_bar_title_tv);

        SpannableString passwordHint = new SpannableString(getString(R.string.input_password_hint));
        switch (actionType) {
            case 1:
                titleText.setText(getString(R.string.phone_register));
                break;
            case 2:
                titleText.setText(getString(R.string.forget_password));
                break;
        }
        // A 13-unit size in dip, applied across the whole hint so the hint text is smaller than
        // typed text.
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(13, true);
        passwordHint.setSpan(size, 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordEdit.setHint(passwordHint);
        // Runs last because it touches titleText, the edit boxes and both buttons, all found
        // above.
        updateModeUi();
    }

    /**
     * The country is resolved in three steps: the saved login country in preferences, then the
     * list from CountryUtils.getCountryInfo, then CountryUtils defaults if no name was found.
     */
    private void loadCountryInfo() {
        countryName = PreferenceHelper.getString(getApplicationContext(),
                "KeyLoginInitCountry", "");
        countryCode = PreferenceHelper.getString(getApplicationContext(),
                "KeyLoginInitCountryCode", "");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {
            String countryList = CountryUtils.getCountryInfo(getApplicationContext());
            parseCountryList(countryList);
        }
        if (TextUtils.isEmpty(countryName)) {
            countryCode = CountryUtils.getDefaultCountryCode(getApplicationContext());
            countryName = CountryUtils.getDefaultCountryName(getApplicationContext());
        }
        countryAreaText.setText(countryName + "+" + countryCode);
    }

    /**
     * The list is comma separated. The first entry is the name and the first later entry that
     * passes isCountryCode is the code. For "N,a,b" where only b passes, the name becomes N and
     * the code b. Fewer than two entries change nothing.
     */
    private void parseCountryList(String countryList) {
        if (TextUtils.isEmpty(countryList)) {
            return;
        }
        String[] countrys = countryList.split(",");
        if (countrys.length < 2) {
            return;
        }
        countryName = countrys[0];
        for (int i = 1; i < countrys.length; i++) {
            if (CountryUtils.isCountryCode(countrys[i])) {
                countryCode = countrys[i];
                break;
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateHints() {
        if (phoneMode) {
            //设置phoneEiditText 的subhint small 字体
            SpannableString phoneHint = new SpannableString(getString(R.string.phone_hint));
            // Both modes format the code hint with 6, the number of digits the hint mentions. Only
            // the account hint differs between phone and email.
            SpannableString verifyHint = new SpannableString(getString(R.string.input_verify_hint, Integer.valueOf(6)));
            // One span instance is set on two separate spannables, so both hints get the same
            // size.
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(13, true);
            verifyHint.setSpan(size, 0, verifyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneHint.setSpan(size, 0, phoneHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEdit.setHint(phoneHint);
            verifyCodeEdit.setHint(verifyHint);
        } else {
            //邮箱
            SpannableString emailHint = new SpannableString(getString(R.string.email_hint));
            SpannableString verifyHint = new SpannableString(getString(R.string.input_verify_hint, Integer.valueOf(6)));
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(13, true);
            verifyHint.setSpan(size, 0, verifyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailHint.setSpan(size, 0, emailHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEdit.setHint(emailHint);
            verifyCodeEdit.setHint(verifyHint);
        }
    }

    @Override
    protected void initListener() {
        // Click listeners are set first, then the RxBus subscription and the text watchers.
        setClickListeners();
        bindListeners();
    }

    private void bindListeners() {
        subscribeRxBus();
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        verifyCodeEdit.addTextChangedListener(codeTextWatcher);
    }

    private void subscribeRxBus() {
        // Stored in disposable; events are delivered on the main thread because they update views
        // and finish the activity.
        disposable = RxBus.getInstance()
                .toObservable(RxEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        //注册事件
                        if (rxEvent instanceof RegisterEvent) {
                            switch (rxEvent.code) {
                                // A RegisterEvent with code -1 is a failure. An errorCode of -1
                                // carries no specific reason, so the generic register_fail text is
                                // shown instead of a mapped message.
                                case -1:
                                    dismissLoading();
                                    if (rxEvent.errorCode != -1) {
                                        showToast(getString(CountryUtils.getErrorMsgRes(rxEvent.errorCode)));
                                    } else {
                                        showToast(getString(R.string.register_fail));
                                    }
                                    break;
                                // On success the screen finishes without setting a result.
                                case 1://注册成功
                                    showMessage(getString(R.string.register_success));
                                    finish();
                                    break;
                            }
                        } else if (rxEvent instanceof AccountEvent) {//账户事件
                            switch (((AccountEvent) rxEvent).type) {
                                // An AccountEvent of type 1 answers a code request. On failure the
                                // loading dialog closes, the mapped error is shown, and the
                                // countdown is reset so the user can ask again at once.
                                case 1:
                                    if (rxEvent.code == 1) {
                                        showMessage(getString(R.string.req_success));
                                    } else {
                                        dismissLoading();
                                        showToast(getString(CountryUtils.getErrorMsgRes(rxEvent.errorCode)));
                                        resetCountdown();
                                    }
                                    break;
                                // An AccountEvent of type 2 answers a password reset. On success
                                // the new password typed here is returned to the caller under
                                // KEY_NEW_PASSWORD with RESULT_OK.
                                case 2:
                                    switch (rxEvent.code) {
                                        case -1:
                                            dismissLoading();
                                            showToast(getString(CountryUtils.getErrorMsgRes(rxEvent.errorCode)));
                                            break;
                                        case 1:
                                            showMessage(getString(R.string.req_success));
                                            Intent i = new Intent();
                                            i.putExtra("KEY_NEW_PASSWORD", password);
                                            setResult(Activity.RESULT_OK, i);
                                            finish();
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged. By RxJava rules the stream ends after onError,
                        // so later events no longer reach this screen.
                        logger.d("throwable ==" + throwable.getMessage());
                    }
                });
    }

    private void showToast(String msg) {
        ToastUtils.toast(this, msg);
    }

    private void setClickListeners() {
        // The activity itself is the listener for all six views, and onClick dispatches on the
        // view id.
        registerAreaLayout.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        showHidePasswordIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
    }

    private void onPhoneChanged(String phone) {
        // In phone mode any non-empty text is valid, while in email mode validity comes from
        // DensityUtils.isEmail. Resend follows validity, and submit also needs a valid password
        // and a filled code.
        phoneValid = !TextUtils.isEmpty(phone);
        if (!phoneMode) {
            phoneValid = DensityUtils.isEmail(phone);
        }
        setResendEnabled(phoneValid);
        if (phoneValid && passwordValid && verifyCodeFilled) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
        account = phone;
    }

    private void setResendEnabled(boolean enabled) {
        // Skips both when nothing changes and while a countdown runs, so typing during the
        // countdown cannot re-enable the button early.
        if (resendEnabled == enabled || codeSent) {
            return;
        }
        if (enabled) {
            resendCodeButton.setEnabled(true);
            resendCodeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            resendCodeButton.setEnabled(false);
            resendCodeButton.setTextColor(getResources().getColor(R.color.white_alpha_70));
        }
        this.resendEnabled = enabled;
    }

    private void onPasswordChanged(String password) {
        // Valid means at least 6 characters: "12345" fails and "123456" passes.
        passwordValid = !TextUtils.isEmpty(password) && password.length() >= 6;
        if (phoneValid && passwordValid && verifyCodeFilled) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
        this.password = password;
    }

    private void setSubmitEnabled(boolean enabled) {
        // The cached flag avoids repeating view updates. resetFields writes the flag directly so
        // it stays in step after it changes the views itself.
        if (submitEnabled == enabled) {
            return;
        }
        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.white_alpha_70));
        }
        this.submitEnabled = enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when opening NationalAreaActivity in onClick. The label
        // changes only when both the name and the code come back.
        if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("COUNTRY_NAME")
                    && bundle.containsKey("COUNTRY_CODE")) {
                String name = data.getStringExtra("COUNTRY_NAME");
                String code = data.getStringExtra("COUNTRY_CODE");
                countryName = name;
                countryCode = code;
                countryAreaText.setText(countryName + "+" + countryCode);
                logger.d("onActivityResult == name ==" + name + "; code ==" + code);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Passes the current code to the country picker and waits for its result under request
            // code 100.
            case R.id.unme_layout_register_area:
                Intent i = new Intent(this, NationalAreaActivity.class);
                Bundle b = new Bundle();
                b.putString("COUNTRY_CODE", countryCode);
                i.putExtras(b);
                launchForResult(i, 100);
                break;
            case R.id.act_edit_del_iv:
                phoneEdit.setText("");
                break;
            case R.id.switch_register_mode_tv://切换手机\邮箱模式
                // Switching mode runs updateModeUi, which also clears all three boxes and any
                // running countdown.
                phoneMode = (!phoneMode);
                updateModeUi();
                break;
            case R.id.edit_show_hide_num_iv:
                togglePasswordVisibility();
                break;
            case R.id.unme_button_register_phone:
                //注册\重置密码
                showLoading();
                if (actionType == 1) {
                    submitRegister();
                } else {
                    submitFindPassword();
                }

                break;
            case R.id.unme_button_register_code://重新发送验证码
                requestVerifyCode();
                break;
        }
    }

    /**
     * loginType is 2 for phone and 3 for email. The result arrives later as a RegisterEvent.
     * Unlike the reset request, this one also sends the country name as region.
     */
    private void submitRegister() {
        try {
            AccountParam param = new AccountParam();
            param.account = account;
            param.zone = countryCode;
            param.password = password;
            param.verifyCode = verifyCodeEdit.getText().toString();
            param.mobileKey = "YOUR_MOBILE_KEY";
            param.version = AppUtils.getVersionName(getApplicationContext());
            param.language = LanguageUtils.getLanguage(getApplicationContext());
            param.region = countryName;
            if (phoneMode) {
                param.loginType = 2;
            } else {
                param.loginType = 3;
            }
            com.melvivan.engine.user.UserEngine.getInstance().register(param);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // This path shows a failure message, while submitFindPassword only logs.
            showMessage(getString(R.string.register_fail));
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so a timeout closes it after 15 seconds. The
     * check against shownDialog keeps a stale timeout from closing a newer dialog: if a dialog
     * shown at 0 s is dismissed at 3 s and another is shown at 5 s, the run at 15 s finds a
     * different dialog and does nothing.
     */
    public void showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance((Bundle) null);
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
        final LoadingDialogFragment shownDialog = loadingDialog;
        // onDestroy nulls the handler, so no timeout is posted after that.
        if (countdownHandler != null) {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RegisterAndFindPasswordActivity.this.destroyed || loadingDialog != shownDialog) {
                        return;
                    }
                    dismissLoading();
                }
            }, 15 * 1000);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference also makes any pending timeout for this dialog return early.
            loadingDialog = null;
        }
    }

    private void submitFindPassword() {
        try {
            AccountParam param = new AccountParam();
            param.account = account;
            param.zone = countryCode;
            param.password = password;
            param.verifyCode = verifyCodeEdit.getText().toString();
            param.mobileKey = "YOUR_MOBILE_KEY";
            param.version = AppUtils.getVersionName(getApplicationContext());
            param.language = LanguageUtils.getLanguage(getApplicationContext());
            if (phoneMode) {
                param.loginType = 2;
            } else {
                param.loginType = 3;
            }
            // The result arrives as an AccountEvent of type 2. On a failure reported there, the
            // loading dialog is dismissed.
            com.melvivan.engine.user.UserEngine.getInstance().findPassword(param);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The request is chosen by mode: a phone code or an email code for the current account and
     * zone. Only after the call is made is the button disabled, the first countdown tick sent and
     * codeSent set, so setResendEnabled ignores text changes until resetCountdown.
     */
    private void requestVerifyCode() {
        AccountParam param = new AccountParam();
        param.account = account;
        param.zone = countryCode;
        String language = LanguageUtils.getLanguage(getApplicationContext());
        try {
            String version = AppUtils.getVersionName(getApplicationContext());
            param.language = language;
            param.version = version;
            if (phoneMode) {
                UserEngine.getInstance().requestPhoneVerifyCode(param);
            } else {
                UserEngine.getInstance().requestEmailVerifyCode(param);
            }
            resendCodeButton.setEnabled(false);
            countdownHandler.sendEmptyMessage(1000);
            codeSent = true;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // On this failure the countdown is never started, so the button stays usable.
            showMessage(getString(R.string.acquire_verify_code_fail));
        }
    }

    private void resetCountdown() {
        if (countdownHandler != null) {
            // Stops the tick chain; the null check covers calls after onDestroy has cleared the
            // handler.
            countdownHandler.removeMessages(1000);
        }
        codeSent = false;
        countdownSeconds = 60;
        // resendEnabled is written directly, and the button is re-enabled in white only when the
        // current account is valid.
        resendEnabled = phoneValid;
        resendCodeButton.setText(getString(R.string.acquire_verify_code));
        if (phoneValid) {
            resendCodeButton.setEnabled(true);
            resendCodeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 根据类型更新ui
     */
    private void updateModeUi() {
        // In register mode the title names the current mode and the switch text offers the other
        // one. In reset mode only the switch text changes.
        switch (actionType) {
            case 2://重寻密码
                updateFindPasswordText();
                break;
            case 1://注册
                if (phoneMode) {
                    titleText.setText(getString(R.string.phone_register));
                    switchModeText.setText(getString(R.string.email_register));
                } else {
                    switchModeText.setText(getString(R.string.phone_register));
                    titleText.setText(getString(R.string.email_register));
                }
                break;

        }
        // Phone mode uses a numeric keyboard and shows the country row. Email mode hides the row
        // and uses an email keyboard.
        if (phoneMode) {
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            registerAreaLayout.setVisibility(View.VISIBLE);
            areaDivideView.setVisibility(View.VISIBLE);
        } else {
            registerAreaLayout.setVisibility(View.GONE);
            areaDivideView.setVisibility(View.GONE);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // resetFields must run before resetCountdown. Clearing the boxes first sets phoneValid to
        // false through the watcher, so the reset countdown leaves the resend button disabled.
        resetFields();
        updateHints();
        resetCountdown();
    }

    private void updateFindPasswordText() {
        if (phoneMode) {
            // The link always names the other mode: email while in phone mode, phone while in
            // email mode.
            switchModeText.setText(getString(R.string.email_find_password));
        } else {
            switchModeText.setText(getString(R.string.phone_find_password));
        }
    }

    /**
     * Buttons and flags are set directly as well as through the watchers, because setResendEnabled
     * returns early while codeSent is true.
     */
    private void resetFields() {
        phoneEdit.setText("");
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
        submitButton.setEnabled(false);
        resendEnabled = false;
        submitEnabled = false;
        submitButton.setTextColor(getResources().getColor(R.color.white_alpha_70));
        resendCodeButton.setEnabled(false);
        resendCodeButton.setTextColor(getResources().getColor(R.color.white_alpha_70));
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            showHidePasswordIcon.setImageResource(R.drawable.unme_ps_visible);
            // After the visibility change the cursor is moved to the end of the text.
            DensityUtils.setPasswordVisible(passwordEdit, true);
            passwordEdit.setSelection(passwordEdit.length());
        } else {
            showHidePasswordIcon.setImageResource(R.drawable.unme_ps_invisible);
            DensityUtils.setPasswordVisible(passwordEdit, false);
            passwordEdit.setSelection(passwordEdit.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the countdown ticks, then every pending message and runnable, including loading
        // timeouts, before the handler is nulled. Later users of countdownHandler check it for
        // null.
        countdownHandler.removeMessages(1000);
        passwordEdit.removeTextChangedListener(passwordTextWatcher);
        phoneEdit.removeTextChangedListener(phoneTextWatcher);
        verifyCodeEdit.removeTextChangedListener(codeTextWatcher);
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }
}
