/*
 * Drives one screen that handles registration (actionType 1), password recovery (2), third-party
 * account binding (3) and binding an extra account for a signed-in user (5), chosen by the
 * ACTION_TYPE extra. Text watchers on the account, password and code fields keep validity flags
 * that gate the send-code and submit buttons. Submit sends a request either through ApiClient or
 * through AccountPresenter. Replies come back as RxBus events handled in onRxEvent, or as
 * IAccountView callbacks from the presenter. Phone mode takes its resend countdown from the
 * presenter's timer, while email mode counts down with the local Handler. initView branches on
 * actionType and isPhoneMode, so readIntentExtras, called from initBar, has to run before it for
 * the extras to take effect.
 */
package com.melvivan.module.me;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.SmsCaptchaResult;
import com.melvivan.model.AccountParam;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.RegisterEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.dialog.SmsCaptchaDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melvivan.module.me.presenter.AccountPresenter;
import com.melvivan.module.me.presenter.IAccountView;
import unnamed.AgreementSpan;
import unnamed.ApiClient;
import unnamed.ApiUrls;
import com.melvivan.module.me.presenter.VerifyCodeHandle;
import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.DialogHelper;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * Implements IAccountView so the attached presenter can report bind and link results and drive the
 * phone-mode countdown through countDownTime and requestFinish.
 */
public class AccountActivity extends BaseActivity implements IAccountView {
    /**
     * Fragment tag for the captcha dialog that must be passed before an SMS code is requested.
     */
    private final String SMS_CAPTCHA_DIALOG_FRAGMENT_TAG = "SmsCaptchaDialogFragment";
    public AppLogger logger = new AppLogger("RegisterFindPasswordActivity");
    public TextView agreementTv, countryAreaTv;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText verifyCodeEdit;
    public TextView sendCodeBtn;
    public ImageView clearPhoneIv, showHidePasswordIv;
    public TextView switchModeTv;//切换模式
    public TextView registerBtn;
    public TextView phoneRegisterTv, emailRegisterTv, emailVerifyCodeTv, botActionTv;
    public AppCompatCheckBox agreementCheckBox;
    public RelativeLayout passwordLayout;
    public View typeSplitView;

    /**
     * Set to the latest field text by applyAccountInput and applyPasswordInput, even when that
     * text fails validation, and read later when register and find-password requests are built.
     */
    public String account, password;  //账号
    /**
     * Calling code without the plus sign. refreshModeUi and onActivityResult show it as "+" +
     * zone.
     */
    public String zone;  //国家码
    public String region;//国家名称
    /**
     * Values used here are 1 register, 2 find password, 3 third-party bind and 5 account bind. The
     * default 1 applies when the extra is missing.
     */
    public int actionType = 1;//1注册
    /**
     * codeEnabled and isRegisterEnabled cache the state last painted on the send-code and submit
     * buttons, so the update methods repaint only when that state changes.
     */
    public boolean isPhoneMode = true, codeEnabled, isRegisterEnabled;
    public boolean isAccountValid, isPasswordValid, isVerifyCodeValid;
    public boolean isPasswordVisible;
    /**
     * Set when SDK_INT is at most Android R. Only then are the buttons really disabled with
     * setEnabled. On newer systems only the text colour changes, and onClick and onSubmitClicked
     * check the inputs themselves.
     */
    public boolean isLegacyOs = false;
    /**
     * True from a successful code request until resetSendCodeButton or requestFinish. While it is
     * set, updateCodeButtonState leaves the send button alone.
     */
    public boolean isCodeSending;

    //第三方登录相关
    public String openId, unionId, nickname;
    /**
     * Stays -1 when the extra is absent. It is forwarded unchanged to requestBindAccount.
     */
    public int loginType = -1;
    public AccountPresenter presenter;
    public TextView titleTv;
    public LoadingDialogFragment loadingDialog;

    /**
     * Starts the screen without asking for a result. isPhoneMode is then derived from the action
     * in readIntentExtras because no KEY_PHONE_ACTION extra is set.
     */
    public static void startFromActivity(FragmentActivity activity, int action) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("ACTION_TYPE", action);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.v_fragment_enter, 0);
    }

    /**
     * Forwards the third-party identity for binding and asks for a result. setBindResult returns
     * key_bind_state to the fragment, but only when action is 3.
     */
    public static void startFromFragment(Fragment fragment, int action, String openId, String unionId, String nickname, int loginType, int request_code) {
        Intent intent = new Intent(fragment.getActivity(), AccountActivity.class);
        intent.putExtra("ACTION_TYPE", action);
        intent.putExtra("key_open_id", openId);
        intent.putExtra("key_union_id", unionId);
        intent.putExtra("key_nickname", nickname);
        intent.putExtra("key_login_type", loginType);
        fragment.startActivityForResult(intent, request_code);
        fragment.getActivity().overridePendingTransition(R.anim.v_fragment_enter, 0);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    public String getPageName0() {
        return "account_register_recover_page";
    }

    @Override
    public void initData() {
        // Listeners are bound after initView has looked up the views. bindInputWatchers also
        // subscribes to RxBus, so no result events are handled before this point.
        bindClickListeners();
        bindInputWatchers();
    }

    private void bindClickListeners() {
        // The question link goes to its own handler. The other views send their clicks through
        // onClick, which tells them apart by view id.
        emailVerifyCodeTv.setOnClickListener(this::onQuestionClicked);
        clearPhoneIv.setOnClickListener(this);
        showHidePasswordIv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        switchModeTv.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        // Fills actionType, isPhoneMode and the third-party fields before the close icon is set
        // up.
        readIntentExtras();
        ImageView leftIv = customFindViewById(R.id.top_bar_left_iv);
        leftIv.setImageResource(R.drawable.unme_x);
        leftIv.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initView() {
        super.initView();
        // Android R is API 30. Any higher SDK relies on the colour and guard logic instead of
        // disabled buttons.
        isLegacyOs = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
        presenter = new AccountPresenter();
        presenter.attachView(this);
        // Field inherited from BaseActivity.
        isTriggerExitAnim = true;
        agreementTv = customFindViewById(R.id.tv_agreement);
        agreementCheckBox = customFindViewById(R.id.cb_agreement);
        passwordLayout = customFindViewById(R.id.unme_layout_register_password);
        emailVerifyCodeTv = customFindViewById(R.id.question_email_verify_code_tv);
        phoneRegisterTv = customFindViewById(R.id.phone_register_tv);
        emailRegisterTv = customFindViewById(R.id.email_register_tv);
        typeSplitView = customFindViewById(R.id.type_split_view);
        countryAreaTv = customFindViewById(R.id.act_country_area_tv);
        phoneEdit = customFindViewById(R.id.unme_edittext_register_phone);
        passwordEdit = customFindViewById(R.id.unme_edittext_register_password);
        verifyCodeEdit = customFindViewById(R.id.unme_edittext_verification_code);
        sendCodeBtn = customFindViewById(R.id.unme_button_register_code);
        clearPhoneIv = customFindViewById(R.id.act_edit_del_iv);
        showHidePasswordIv = customFindViewById(R.id.edit_show_hide_num_iv);
        switchModeTv = customFindViewById(R.id.switch_register_mode_tv);
        registerBtn = customFindViewById(R.id.unme_button_register_phone);
        botActionTv = customFindViewById(R.id.bot_action_tv);
        if (actionType == 2) {
            registerBtn.setText(getString(R.string.confirm));
        }
        // Loaded before refreshModeUi, which writes "+" + zone into the country label.
        loadDefaultRegion();
        titleTv = customFindViewById(R.id.top_bar_title_tv);
        final SpannableString passwordHint = new SpannableString(getString(R.string.input_password_hint));
        setupAgreementText();

        // Action types not listed in this switch keep the layout defaults. Types 3 and 5 hide the
        // password row, so their submit rules ignore the password.
        switch (actionType) {
            case 1: // 注册
                agreementTv.setVisibility(View.VISIBLE);
                agreementCheckBox.setVisibility(View.VISIBLE);
                break;
            case 2: // 找回密码
                emailRegisterTv.setText(getString(R.string.forget_password));
                typeSplitView.setVisibility(View.GONE);
                phoneRegisterTv.setVisibility(View.GONE);
                phoneRegisterTv.setEnabled(false);
                emailRegisterTv.setEnabled(false);
                emailRegisterTv.setTextColor(getResources().getColor(R.color.color_ee));
                botActionTv.setVisibility(View.GONE);
                break;
            case 3: // 第三方账号绑定
            case 5: // 账号绑定
                botActionTv.setVisibility(View.GONE);
                registerBtn.setText(R.string.binding);
                passwordLayout.setVisibility(View.GONE);
                break;
        }
        // Shrinks the whole hint to 13dp. The true argument makes the size density-independent.
        passwordHint.setSpan(new AbsoluteSizeSpan(13, true), 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordEdit.setHint(passwordHint);
        // Runs last because it clears the fields and resets both buttons, so the screen starts
        // dimmed and empty whatever the view lookups left behind. setupSwitchModeText then fills
        // the bottom login link.
        refreshModeUi();
        setupSwitchModeText();
    }

    /**
     * Tries three sources in order: the saved login country in preferences, then the SIM country
     * group, then the SdkUtils country lookups. Example: a saved name with an empty saved code is
     * enough to fall through to the SIM parse.
     */
    public final void loadDefaultRegion() {
        region = PreferenceUtils.getString(getApplicationContext(), "KeyLoginInitCountry", "");
        zone = PreferenceUtils.getString(getApplicationContext(), "KeyLoginInitCountryCode", "");
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(zone)) {
            String countryCodes = SdkUtils.getSimCountryGroup(getApplicationContext());
            parseRegionCodes(countryCodes);
        }
        // Only region is checked here. If the SIM parse set a region but found no numeric code,
        // zone keeps whatever the preferences returned.
        if (TextUtils.isEmpty(region)) {
            zone = SdkUtils.getCountryCallingCode(getApplicationContext());
            region = SdkUtils.getCountryName(getApplicationContext());
        }
    }

    /**
     * Expects a comma-separated list with the country name first, followed by one or more entries
     * of which the first numeric one is the calling code. Example: "Name,abc,44,7" gives region
     * "Name" and zone "44". A list with fewer than two entries changes neither field, and a list
     * without a numeric entry sets only region.
     */
    public final void parseRegionCodes(String countryCodes) {
        if (!TextUtils.isEmpty(countryCodes)) {
            String[] countryCodeList = countryCodes.split(",");
            if (countryCodeList.length >= 2) {
                region = countryCodeList[0];
                for (int i = 1; i < countryCodeList.length; i++) {
                    if (SdkUtils.isNumeric(countryCodeList[i])) {
                        zone = countryCodeList[i];
                        break;
                    }
                }
            }
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing, actionType falls back to 1 and isPhoneMode to (actionType
            // != 1). Example: register starts in email mode and find-password starts in phone
            // mode, unless KEY_PHONE_ACTION overrides it.
            actionType = intent.getIntExtra("ACTION_TYPE", 1);
            isPhoneMode = intent.getBooleanExtra("KEY_PHONE_ACTION", actionType != 1);
            openId = intent.getStringExtra("key_open_id");
            unionId = intent.getStringExtra("key_union_id");
            nickname = intent.getStringExtra("key_nickname");
            loginType = intent.getIntExtra("key_login_type", -1);
        }
    }

    // 设置服务与隐私协议文案及点击事件
    public final void setupAgreementText() {
        String fullAgreementText = getString(R.string.app_service_privacy_agreement);
        SpannableString ss = new SpannableString(fullAgreementText);
        // 正则表达式匹配《》中的内容
        Pattern pattern = Pattern.compile("《(.*?)》");
        Matcher matcher = pattern.matcher(fullAgreementText);
        // The first bracketed title gets index 1, the second 2, and so on. The number passed to
        // each AgreementSpan follows the order of the titles in the string.
        int index = 1;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            AgreementSpan agreementSpan = new AgreementSpan(index);
            // Both spans cover the whole match, including the brackets.
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        agreementTv.setText(ss);
        // Without a LinkMovementMethod, clickable spans in a TextView do not receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 设置“已有账号 登录”文案及点击事件
    public final void setupSwitchModeText() {
        String existingAccount = getString(R.string.existing_account);
        String login = getString(R.string.login);
        // The space joins the two strings and is skipped by the colour span below.
        String text = existingAccount + " " + login;
        SpannableString ss = new SpannableString(text);
        // 整段文字设为18dp
        ss.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics())),
                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 登录设为蓝色字体
        ForegroundColorSpan loginSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.blue_0b509d));
        // The start offset is the length of existingAccount plus the space. Example: a 4-character
        // prefix puts the blue span from index 5 to the end.
        ss.setSpan(loginSpan, existingAccount.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        botActionTv.setText(ss);
        botActionTv.setOnClickListener(this::onLoginClicked);
    }

    public final void bindInputWatchers() {
        subscribeEvents();
        // Each watcher stores its field's text and validity and then repaints the buttons.
        // Clearing a field with setText("") also triggers them.
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        verifyCodeEdit.addTextChangedListener(codeWatcher);
        countryAreaTv.setOnClickListener(this::onCountryClicked);
        phoneRegisterTv.setOnClickListener(this::onPhoneTabClicked);
        emailRegisterTv.setOnClickListener(this::onEmailTabClicked);
    }

    public final TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the account field has text.
            if (s.length() > 0) {
                clearPhoneIv.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIv.setVisibility(View.GONE);
            }
            applyAccountInput(s.toString());
        }
    };

    /**
     * In phone mode any non-empty text counts as valid. In email mode the text must pass
     * AndroidUtils.isEmail. The submit rule for binding actions 3 and 5 leaves out the password
     * because their password row is hidden.
     */
    public final void applyAccountInput(String account) {
        boolean validInput = !TextUtils.isEmpty(account);
        isAccountValid = validInput;
        if (!isPhoneMode) {
            isAccountValid = AndroidUtils.isEmail(account);
        }
        // Runs before the submit check so the send-code button reflects the new account validity
        // even when submit stays off.
        updateCodeButtonState(isAccountValid);
        if (actionType == 3 || actionType == 5) {
            //当为账号绑定页面的时候
            if (isAccountValid && isVerifyCodeValid) {
                applyRegisterButtonEnabled(true);
            } else {
                applyRegisterButtonEnabled(false);
            }
        } else {
            if (isAccountValid && isPasswordValid && isVerifyCodeValid) {
                applyRegisterButtonEnabled(true);
            } else {
                applyRegisterButtonEnabled(false);
            }
        }
        this.account = account;
    }

    /**
     * Does nothing while a code send is in progress or when hasText equals the cached codeEnabled.
     * Example: a valid phone number typed while the global VerifyCodeHandle countdown is running
     * keeps the button dimmed.
     */
    public final void updateCodeButtonState(boolean hasText) {
        if (codeEnabled != hasText && !isCodeSending) {
            if (hasText) {
                if (VerifyCodeHandle.getInstance().isRunning() && isPhoneMode) {
                    updateSendCodeEnabled();
                } else {
                    if (isLegacyOs) {
                        sendCodeBtn.setEnabled(true);
                    }
                    sendCodeBtn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                updateSendCodeEnabled();
            }
            // Recorded after painting so the next call with the same value is skipped.
            codeEnabled = hasText;
        }
    }

    /**
     * Dims the send-code button. On legacy systems it is also disabled.
     */
    public final void updateSendCodeEnabled() {
        if (isLegacyOs) {
            sendCodeBtn.setEnabled(false);
        }
        sendCodeBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
    }

    /**
     * Returns early when the requested state is already painted, so the repeated calls from each
     * keystroke cost nothing.
     */
    public final void applyRegisterButtonEnabled(boolean enabled) {
        if (isRegisterEnabled == enabled) {
            return;
        }
        if (enabled) {
            if (isLegacyOs) {
                registerBtn.setEnabled(true);
            }
            registerBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (isLegacyOs) {
                registerBtn.setEnabled(false);
            }
            registerBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        }
        isRegisterEnabled = enabled;
    }


    public final TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The visibility toggle icon is shown only while the password has text.
            if (s.length() > 0) {
                showHidePasswordIv.setVisibility(View.VISIBLE);
            } else {
                showHidePasswordIv.setVisibility(View.GONE);
            }
            applyPasswordInput(s.toString());
        }
    };

    /**
     * A password counts as valid at six or more characters. Unlike applyAccountInput, this check
     * needs all three flags whatever the action type.
     */
    public final void applyPasswordInput(String password) {
        boolean validInput = !TextUtils.isEmpty(password) && password.length() >= 6;
        isPasswordValid = validInput;
        if (isAccountValid && isPasswordValid && isVerifyCodeValid) {
            applyRegisterButtonEnabled(true);
        } else {
            applyRegisterButtonEnabled(false);
        }
        this.password = password;
    }

    public final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The code counts as valid only at exactly 6 characters. Example: typing a 7th character
        // clears isVerifyCodeValid and turns submit off, and deleting back to 6 turns it on again
        // if the other flags hold.
        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length == 6) {
                //当验证码到达6位数时
                isVerifyCodeValid = true;
                //是绑定
                if (actionType == 3 || actionType == 5) {
                    if (isAccountValid) {
                        applyRegisterButtonEnabled(true);
                    }
                } else {
                    //不是绑定
                    if (isAccountValid && isPasswordValid) {
                        applyRegisterButtonEnabled(true);
                    }
                }
            } else {
                isVerifyCodeValid = false;
                applyRegisterButtonEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. The branches below react only to this
        // screen's view ids.
        super.onClick(v);
        if (v.getId() == R.id.act_edit_del_iv) {
            phoneEdit.setText("");
        } else if (v.getId() == R.id.edit_show_hide_num_iv) {
            togglePasswordVisibility();
        } else if (v.getId() == R.id.unme_button_register_phone) {
            onSubmitClicked();
        } else if (v.getId() == R.id.unme_button_register_code) {
            // On newer systems the button is never really disabled, so sending is blocked here
            // instead. The checks are: no account, a running global countdown, or an email send
            // still in progress. On legacy systems the disabled button already stops the click.
            boolean shouldPreventSend = !isLegacyOs && (TextUtils.isEmpty(account) || VerifyCodeHandle.getInstance().isRunning() || (!isPhoneMode && isCodeSending));
            if (shouldPreventSend) {
                return;
            }
            if (isPhoneMode) {
                // Phone codes need the captcha first. Email codes are requested at once with empty
                // captcha values.
                showSmsCaptchaDialog();
            } else {
                requestVerifyCode("", "", "");
            }
        } else if (v.getId() == R.id.switch_register_mode_tv) {
            // Flipping the mode also clears every field and resets the buttons through
            // refreshModeUi.
            isPhoneMode = !isPhoneMode;
            refreshModeUi();
        }
    }

    /**
     * Flips the flag, swaps the eye icon and changes the field's input type. The cursor is moved
     * back to the end because changing the input type can move the selection.
     */
    public final void togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible;
        if (isPasswordVisible) {
            showHidePasswordIv.setImageResource(R.drawable.unme_ps_visible);
            AndroidUtils.setPasswordVisible(passwordEdit, true);
            passwordEdit.setSelection(passwordEdit.length());
        } else {
            showHidePasswordIv.setImageResource(R.drawable.unme_ps_invisible);
            AndroidUtils.setPasswordVisible(passwordEdit, false);
            passwordEdit.setSelection(passwordEdit.length());
        }
    }

    /**
     * The dialog is closed on every result. A ret of 0 means the captcha passed, and its randstr
     * and ticket are then sent with the SMS request. Any other ret shows a failure toast and
     * requests nothing.
     */
    public final void showSmsCaptchaDialog() {
        SmsCaptchaDialogFragment dialog = SmsCaptchaDialogFragment.newInstance();
        dialog.setResultListener(new SmsCaptchaDialogFragment.CaptchaResultListener() {
            @Override
            public void onCaptchaResult(SmsCaptchaResult captchaResult) {
                dialog.dismiss();
                if (captchaResult.ret != 0) {
                    ToastUtils.toast(getString(R.string.check_fail), AccountActivity.this);
                    return;
                }
                requestVerifyCode(captchaResult.randstr, "", captchaResult.ticket);
            }
        });
        dialog.show(getSupportFragmentManager(), SMS_CAPTCHA_DIALOG_FRAGMENT_TAG);
    }

    /**
     * The version lookup can throw NameNotFoundException. In that case no request is sent, no
     * timer starts and isCodeSending stays false. The outcome of a sent request arrives later as
     * an AccountEvent of type 1.
     */
    public final void requestVerifyCode(String randStr, String securityToken, String ticket) {
        AccountParam params = new AccountParam();
        params.randomString = randStr;
        params.imageCode = securityToken;
        params.ticket = ticket;
        params.account = account;
        params.zone = zone;
        // Focus moves to the code field so the user can type the code straight away.
        verifyCodeEdit.requestFocus();
        String language = LanguageUtils.getLanguage(getApplicationContext());
        try {
            String version = AppVersionUtil.getVersionName(getApplicationContext());
            params.language = language;
            params.version = version;
            // Phone mode starts the presenter timer, which reports through countDownTime and
            // requestFinish. Email mode posts the first 1000 message with no delay to start the
            // local countdown.
            if (isPhoneMode) {
                presenter.startTimer();
                ApiClient.getInstance().requestSmsCode(params);
            } else {
                countdownHandler.sendEmptyMessage(1000);
                ApiClient.getInstance().requestEmailCode(params);
            }
            if (isLegacyOs) {
                sendCodeBtn.setEnabled(false);
            }
            // Set only after a request was issued. It keeps updateCodeButtonState from lighting
            // the button until the countdown ends or an error resets it.
            isCodeSending = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            toast(getString(R.string.acquire_verify_code_fail));
        }
    }

    private void onBackClicked(View v) {
        // Reports a failed bind to the caller before closing. For actions other than 3 this writes
        // nothing.
        setBindResult(false);
        exitWithAnim();
    }

    private void exitWithAnim() {
        finish();
        // The exit animation is set right after finish so it replaces the default close
        // transition.
        overridePendingTransition(0, R.anim.v_fragment_exit);
    }

    public final void onSubmitClicked() {
        switch (actionType) {
            case 1: // 注册
                // Registration is blocked with a toast until the agreement box is ticked.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.toast(this, R.string.please_agree_server_pirvacy);
                    //当未选中协议,注册时
                    return;
                }
                // Because && binds tighter than ||, this reads isLegacyOs || (code && account &&
                // password all non-empty). Legacy systems rely on the disabled button instead.
                if (isLegacyOs || !TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim()) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    showLoadingDialog();
                    submitRegister();
                }
                break;
            case 2: // 找回密码
                // Only the code is checked here. The other inputs go through null-to-empty
                // substitution in requestRegister.
                if (isLegacyOs || !TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
                    showLoadingDialog();
                    requestRegister();
                }
                break;
            case 3: // 第三方账号绑定
                // Input checks for action 3 happen inside submitBindRequest.
                submitBindRequest();
                break;
            case 5: // 账号绑定
                String token = UserSessionManager.getInstance().getToken();
                // Linking needs a signed-in session. Without a token the screen closes without
                // sending anything.
                if (TextUtils.isEmpty(token)) {
                    exitWithAnim();
                    return;
                }
                showLoadingDialog();
                // This local shadows the field and is read fresh from the text box, trimmed.
                String account = phoneEdit.getText().toString().trim();
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                // 2 means phone and 3 means email, the same codes the register requests use for
                // loginType.
                int type = isPhoneMode ? 2 : 3;
                presenter.linkAccount(token, account, verifyCode, zone, type);
                break;
        }
    }

    /**
     * Builds and sends the registration request. Its outcome arrives as a RegisterEvent in
     * onRxEvent.
     */
    private void submitRegister() {
        try {
            AccountParam params = new AccountParam();
            params.account = account;
            params.zone = zone;
            params.password = password;
            params.verifyCode = verifyCodeEdit.getText().toString();
            params.mobileKey = "YOUR_MOBILE_KEY";
            params.version = AppVersionUtil.getVersionName(getApplicationContext());
            params.language = LanguageUtils.getLanguage(getApplicationContext());
            params.region = region;
            if (isPhoneMode) {
                params.loginType = 2;
            } else {
                params.loginType = 3;
            }
            ApiClient.getInstance().register(params);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            toast(getString(R.string.register_fail));
        }
    }

    /**
     * Sends the find-password request, replacing each null field with "". Its outcome arrives as
     * an AccountEvent of type 2.
     */
    public final void requestRegister() {
        try {
            AccountParam params = new AccountParam();
            params.account = account == null ? "" : account;
            params.zone = zone == null ? "" : zone;
            params.password = password == null ? "" : password;
            Editable codeText = verifyCodeEdit.getText();
            String verifyCode;
            // getText is guarded against null, and a missing code is sent as an empty string.
            if (codeText != null) {
                verifyCode = codeText.toString();
            } else {
                verifyCode = null;
            }
            params.verifyCode = verifyCode != null ? verifyCode : "";
            params.mobileKey = "YOUR_MOBILE_KEY";
            params.version = AppVersionUtil.getVersionName(getApplicationContext());
            params.language = LanguageUtils.getLanguage(getApplicationContext());
            if (isPhoneMode) {
                params.loginType = 2;
            } else {
                params.loginType = 3;
            }
            ApiClient.getInstance().findPassword(params);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void onQuestionClicked(View view) {
        openAgreementPage();
    }

    /**
     * The country picker opens only in phone mode. In email mode the same view shows an email
     * label.
     */
    public final void onCountryClicked(View view) {
        if (isPhoneMode) {
            openCountryPicker();
        }
    }

    public final void onPhoneTabClicked(View view) {
        isPhoneMode = true;
        refreshModeUi();
    }

    public final void onEmailTabClicked(View view) {
        isPhoneMode = false;
        refreshModeUi();
    }

    public final void openCountryPicker() {
        // Request code 100 and the current zone are passed to the picker. onActivityResult reads
        // COUNTRY_NAME and COUNTRY_CODE back.
        Intent intent = new Intent(this, NationalAreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("COUNTRY_CODE", zone);
        intent.putExtras(bundle);
        startActivityForResultWithAnim(intent, 100);
    }

    public final void openAgreementPage() {
        // Opens the web page only when the network is reachable. Otherwise it shows a toast.
        if (NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", ApiUrls.cannotReceiveEmailCodeUrl);
            startActivityWithAnim(intent);
        } else {
            toast(getString(R.string.net_is_not_open));
        }
    }

    public final void onLoginClicked(View v) {
        // Tapping the login link only closes this screen and returns to the one that opened it.
        exitWithAnim();
    }

    public final void subscribeEvents() {
        // Receives every RxEvent on the main thread. The empty error handler means an error ends
        // this subscription without crashing.
        mSubscription = RxBus.getInstance().toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRxEvent, throwable -> {
                });
    }

    /**
     * Handles three result kinds. RegisterEvent is the register outcome. AccountEvent type 1 is a
     * code request. AccountEvent type 2 is the find-password outcome. For each of them, a code of
     * 1 means success and -1 means failure.
     */
    public final void onRxEvent(RxEvent event) throws Exception {
        if (event instanceof RegisterEvent) {
            int evtCode = event.code;
            if (evtCode == -1) {
                dismissLoadingDialog();
                // An errorCode of -1 means no specific error, so the generic register failure text
                // is shown instead of a mapped message.
                if (event.errorCode != -1) {
                    showErrorMessage(getString(SdkUtils.getErrorMessageRes(event.errorCode)));
                } else {
                    showErrorMessage(getString(R.string.register_fail));
                }
            } else if (evtCode == 1) {
                toast(getString(R.string.register_success));
                exitWithAnim();
            }
        } else if (event instanceof AccountEvent) {
            AccountEvent accountEvent = (AccountEvent) event;
            //如果是获取验证码的请求
            if (accountEvent.type == 1) {
                logger.info("REQ_VERIFY_CODE_EVENT ===>" + accountEvent);
                int evtCode = event.code;
                if (evtCode == 1) {
                    // A successful code request can still carry a server message, which is then
                    // shown as a dialog instead of a toast.
                    if (!TextUtils.isEmpty(accountEvent.msg)) {
                        showErrorMessage(accountEvent.msg);
                    } else {
                        toast(getString(R.string.req_success));
                    }
                } else {
                    if (presenter != null) {
                        // On failure the countdown is cancelled and the send button restored, so
                        // the user can ask for a code again right away.
                        presenter.cancelGlobalCountdownLatch();
                    }
                    dismissLoadingDialog();
                    String errorMsg = null;
                    if (event.errorCode == 135) {
                        errorMsg = accountEvent.msg;
                    }
                    // Only errorCode 135 uses the server's own message. Any other code, or 135
                    // with an empty message, falls back to the resource mapped from the code.
                    errorMsg = TextUtils.isEmpty(errorMsg) ? getString(SdkUtils.getErrorMessageRes(event.errorCode)) : errorMsg;
                    showErrorMessage(errorMsg);
                    resetSendCodeButton();
                }
            } else if (accountEvent.type == 2) {
                int evtCode = event.code;
                if (evtCode == -1) {
                    dismissLoadingDialog();
                    showErrorMessage(getString(SdkUtils.getErrorMessageRes(event.errorCode)));
                } else if (evtCode == 1) {
                    dismissLoadingDialog();
                    toast(getString(R.string.req_success));
                    // The new password is handed back to the caller under KEY_NEW_PASSWORD.
                    Intent intent = new Intent();
                    intent.putExtra("KEY_NEW_PASSWORD", password);
                    setResult(RESULT_OK, intent);
                    exitWithAnim();
                }
            }
        }
    }

    public final void showErrorMessage(String errorMsg) {
        DialogHelper.showMessage(this, errorMsg);
    }

    /**
     * Presenter callback for action 3. On success the caller is told key_bind_state=true before
     * the screen closes. On failure the screen stays open and shows the mapped message.
     */
    @Override
    public void bindAccountResult(boolean issuccess, int messageRes) {
        dismissLoadingDialog();
        if (issuccess) {
            setBindResult(true);
            exitWithAnim();
        } else {
            DialogHelper.showMessage(this, getString(messageRes));
        }
    }

    /**
     * Presenter callback for action 5. On success the cached UserInfo gets the newly linked
     * account so other screens read the new value without a reload.
     */
    @Override
    public void linkAccount(boolean isSuccess, String account, int messageRes) {
        dismissLoadingDialog();
        if (isSuccess) {
            ToastUtils.toast(R.string.req_success, getApplicationContext());
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.account = account;
            }
            exitWithAnim();
        } else {
            DialogHelper.showMessage(this, getResources().getString(messageRes));
        }
    }

    /**
     * Writes a result only for action 3. RESULT_OK is sent for both outcomes, and the boolean
     * extra carries whether the bind succeeded.
     */
    public final void setBindResult(boolean success) {
        if (actionType == 3) {
            Intent intent = new Intent();
            intent.putExtra("key_bind_state", success);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * The same type codes are used as for linking. Example: a 5-digit code or an empty account
     * shows the msg_http_error_101 dialog and sends nothing.
     */
    public final void submitBindRequest() {
        String account = phoneEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        int type = isPhoneMode ? 2 : 3;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            DialogHelper.showMessage(this, getString(R.string.msg_http_error_101));
        } else {
            showLoadingDialog();
            presenter.requestBindAccount(openId, unionId, nickname, loginType, account, zone, verifyCode, type);
        }
    }

    /**
     * Shows a loading dialog the user cannot cancel and keeps a reference for
     * dismissLoadingDialog. shownDialog captures this instance, so a timer left from an earlier
     * call does nothing once a newer dialog has replaced it or the field was cleared.
     */
    public void showLoadingDialog() {
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
        final LoadingDialogFragment shownDialog = loadingDialog;
        if (countdownHandler != null) {
            // Safety net that closes this loading dialog after 15 s if no result event has arrived.
            countdownHandler.postDelayed(() -> {
                if (loadingDialog == shownDialog) dismissLoadingIfPending();
            }, 15000L);
        }
    }

    /**
     * Clearing the reference makes repeated calls do nothing and tells pending timers that this
     * dialog is gone.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void dismissLoadingIfPending() {
        // Skips the dismissal when the screen has already finished, since the delayed callback can
        // fire after that.
        if (isFinished) {
            return;
        }
        dismissLoadingDialog();
    }

    @Override
    public boolean handleBackPressed() {
        // Behaves like the close icon, and returning true tells the base class the back press was
        // handled.
        setBindResult(false);
        exitWithAnim();
        return true;
    }

    //倒计时
    public int countdownSeconds = 60;
    /**
     * Runs the email-mode countdown only. Message 1000 is first sent with no delay, so the shown
     * values go 59, 58, ... 1, and the message that reaches 0 about 59 seconds later resets the
     * button. If the screen finishes or the mode changes to phone, the next tick is not posted and
     * the loop stops.
     */
    public Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinished && !isPhoneMode) {
                if (msg.what == 1000) { // Message.what匹配
                    countdownSeconds--; //递减
                    if (countdownSeconds == 0) { //当终止时
                        resetSendCodeButton();
                    } else {
                        updateCountdownText(countdownSeconds);
                        sendEmptyMessageDelayed(1000, 1000); //发送下一轮的消息
                    }
                }
            }
        }
    };

    /**
     * Presenter tick for the phone timer. It is ignored in email mode, where the Handler drives
     * the label.
     */
    @Override
    public void countDownTime(long count) {
        if (isPhoneMode) {
            updateCountdownText(count);
        }
    }

    /**
     * The presenter's phone timer has ended. The button is relit only when the current account is
     * still valid, and codeEnabled is synced so later change checks compare against the real
     * state.
     */
    @Override
    public void requestFinish() {
        if (isPhoneMode) {
            isCodeSending = false;
            codeEnabled = isAccountValid;
            sendCodeBtn.setText(getString(R.string.acquire_verify_code));
            if (isAccountValid) {
                if (isLegacyOs) {
                    sendCodeBtn.setEnabled(true);
                }
                sendCodeBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public final void updateCountdownText(long count) {
        sendCodeBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        // Shows the remaining seconds in the resend string and keeps the dimmed colour while
        // counting.
        sendCodeBtn.setText(getString(R.string.resend_verify_code, count));
    }

    /**
     * Stops any email countdown, clears the sending flag, restores 60 seconds and the default
     * label. It relights the button only when the account is valid. Both the error path and every
     * mode refresh use it.
     */
    public final void resetSendCodeButton() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1000);
        }
        isCodeSending = false;
        codeEnabled = isAccountValid;
        countdownSeconds = 60;
        sendCodeBtn.setText(getString(R.string.acquire_verify_code));
        if (isAccountValid) {
            if (isLegacyOs) {
                sendCodeBtn.setEnabled(true);
            }
            sendCodeBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the countdown callback each time the screen starts, so a countdown started
        // elsewhere can be shown here.
        presenter.registerCountDownCallback();
    }

    /**
     * The switch link names the opposite mode: it shows the email option while in phone mode, and
     * the reverse. After setting the tabs, input type and country label, it clears the fields,
     * redoes the hints and resets the send-code button.
     */
    public final void refreshModeUi() {
        switch (actionType) {
            case 1:
                if (isPhoneMode) {
                    switchModeTv.setText(getString(R.string.email_register));
                } else {
                    switchModeTv.setText(getString(R.string.phone_register));
                }
                break;
            case 2:
                updateFindPasswordText();
                break;
        }
        if (isPhoneMode) {
            setTabSelected(true);
            emailVerifyCodeTv.setVisibility(View.GONE);
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            Drawable drawable = getResources().getDrawable(R.drawable.re_icon_arrow);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            countryAreaTv.setCompoundDrawablesRelative(null, null, drawable, null);
            countryAreaTv.setText("+" + zone);
        } else {
            setTabSelected(false);
            emailVerifyCodeTv.setVisibility(View.VISIBLE);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            countryAreaTv.setText(getString(R.string.login_type_email));
            countryAreaTv.setCompoundDrawablesRelative(null, null, null, null);
        }
        // The setText calls inside fire the watchers with empty strings, which clears the validity
        // flags before the new mode is used.
        clearInputFields();
        updateHints();
        resetSendCodeButton();
    }

    public final void updateFindPasswordText() {
        if (isPhoneMode) {
            switchModeTv.setText(getString(R.string.email_find_password));
        } else {
            switchModeTv.setText(getString(R.string.phone_find_password));
        }
    }

    public final void setTabSelected(boolean phoneSelected) {
        phoneRegisterTv.setSelected(phoneSelected);
        emailRegisterTv.setSelected(!phoneSelected);
    }

    /**
     * Empties all three fields, then forces both buttons to the dimmed state. The caches are set
     * directly so the next watcher update repaints.
     */
    private void clearInputFields() {
        phoneEdit.setText("");
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
        if (isLegacyOs) {
            registerBtn.setEnabled(false);
        }
        codeEnabled = false;
        isRegisterEnabled = false;
        registerBtn.setTextColor(getResources().getColor(R.color.white_alpha_70));
        updateSendCodeEnabled();
    }

    public final void updateHints() {
        // The 6 matches the exact code length that codeWatcher and submitBindRequest require.
        String hintFormat = getString(R.string.input_verify_hint, 6);
        if (isPhoneMode) {
            SpannableString phoneHint = new SpannableString(getString(R.string.phone_hint));
            SpannableString verifyHint = new SpannableString(hintFormat);
            // One 13dp span is shared by both hints. In phone mode the phone hint goes on the
            // account field.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
            verifyHint.setSpan(span, 0, verifyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneHint.setSpan(span, 0, phoneHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEdit.setHint(phoneHint);
            verifyCodeEdit.setHint(verifyHint);
        } else {
            SpannableString emailHint = new SpannableString(getString(R.string.email_hint));
            SpannableString verifyHint = new SpannableString(hintFormat);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
            verifyHint.setSpan(span, 0, verifyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailHint.setSpan(span, 0, emailHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEdit.setHint(emailHint);
            verifyCodeEdit.setHint(verifyHint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result for request code 100 from openCountryPicker. Both keys must be
        // present before region, zone and the "+code" label are replaced.
        if (requestCode == 100) {
            if (Activity.RESULT_OK == resultCode) {
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                } else if (bundle.containsKey("COUNTRY_NAME") && bundle.containsKey("COUNTRY_CODE")) {
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String countryCode = data.getStringExtra("COUNTRY_CODE");
                    region = countryName;
                    zone = countryCode;
                    countryAreaTv.setText("+" + zone);
                    logger.info("onActivityResult == name ==" + countryName + "; code ==" + countryCode);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and stops the countdown and watchers. The handler is set to null
        // last, and showLoadingDialog and resetSendCodeButton check for null before they use it.
        presenter.detachView();
        countdownHandler.removeMessages(1000);
        passwordEdit.removeTextChangedListener(passwordWatcher);
        phoneEdit.removeTextChangedListener(phoneWatcher);
        verifyCodeEdit.removeTextChangedListener(codeWatcher);
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
    }

}
