/*
 * Shows a screen where the user leaves an email or an 11-digit phone number to join the Riding to
 * the Moon event. In initData it reads the intent extras, picks the title and description by
 * language and the register flag, prefills the account saved at login, then wires up close, submit
 * and a text watcher that turns the submit button on or off. The watcher and submit share
 * isValidInput. The prefilled flag tracks whether the last input was valid. A valid submit sets
 * the settings flag, posts a CyclingMoonEvent on RxBus and closes with a slide-down animation.
 * initData uses the views bound in initView, so they must be bound first.
 */
package com.melvivan.module.event;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CyclingMoonEvent;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppSettings;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import com.melvivan.utils.ToastUtils;

/**
 * 用户报名界面
 */

public class CyclingMoonRegisterActivity extends BaseActivity {
    public ImageView closeImage;
    public String url;
    public TextView descView;
    public EditText inputEdit;
    public ImageView submitView;
    public ImageView titleImage;
    /**
     * From the key_register extra. When true, the title is hidden and the "joined" description is
     * shown. When false, the "Key Player" invitation is shown.
     */
    public boolean register;
    /**
     * True while the field holds valid input or an account prefilled from login. The watcher uses
     * it so the error toast fires only when input goes from valid to invalid.
     */
    public boolean prefilled;

    /**
     * Kept in a field so onDestroy can remove the same instance it added. Only afterTextChanged
     * does any work.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString().trim();
            // The check is on the raw text, not the trimmed text. Whitespace-only text such as "
            // " reaches the else branch, where the trimmed "" fails validation and the button is
            // disabled.
            if (TextUtils.isEmpty(s)) {
                //禁用提交按钮
                setSubmitEnabled(false);
            } else {
                boolean isValidInput = isValidInput(input);
                if (!isValidInput) {
                    //输入由有效变为无效时提示
                    if (prefilled) {
                        prefilled = false;
                        ToastUtils.toast(getString(R.string.msg_http_error_101),getApplicationContext());
                    }
                } else {
                    prefilled = true;
                }
                setSubmitEnabled(isValidInput);
            }
        }
    };

    /**
     * The exit animation is set right after finish so it applies to this closing. Close, back and
     * a successful submit all leave through here.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    private void onCloseClick(View v) {
        //返回
        finishWithAnimation();
    }

    /**
     * 更改Title
     */
    public final void updateTitleLayout() {
        // The Chinese title image gets a 15dp top margin above the description; the other title
        // gets 2dp. The existing LayoutParams object is changed in place.
        if (LanguageUtils.isChinese(getApplicationContext())) {
            titleImage.setImageResource(R.drawable.yxqs_font);
            ViewGroup.MarginLayoutParams mgl = (ViewGroup.MarginLayoutParams) descView.getLayoutParams();
            mgl.topMargin = AndroidUtils.dpToPxInt(getApplicationContext(), 15);
        } else {
            titleImage.setImageResource(R.drawable.keyplayer_font);
            ViewGroup.MarginLayoutParams mgl = (ViewGroup.MarginLayoutParams) descView.getLayoutParams();
            mgl.topMargin = AndroidUtils.dpToPxInt(getApplicationContext(), 2);
        }
    }

    /**
     * 默认获取登录账号的填入
     */
    public final void prefillLoginInput() {
        String phoneHint = getString(R.string.login_type_phone);
        String emailHint = getString(R.string.login_type_email);
        // Type 3 reads the saved mail and type 2 the saved phone. The default -1, or any other
        // value, leaves loginAccount null, so nothing is prefilled.
        int loginType = PreferenceUtils.getInt(getApplicationContext(), "LOGIN_TYPE", -1);
        String loginAccount = null;
        switch (loginType) {
            case 3:
                loginAccount = PreferenceUtils.getString(ElnetroApp.appContext, "KeyLoginInitMail", "");
                break;
            case 2:
                loginAccount = PreferenceUtils.getString(ElnetroApp.appContext, "KeyLoginInitPhone", "");
                break;
        }

        updateTitleLayout();
        String hintDes = emailHint;
        // In email-only mode the keyboard is set up for email, and only a mail login is prefilled.
        // A saved phone would fail isValidInput here.
        if (AppConfig.emailLoginOnly) {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (loginType == 3 && !TextUtils.isEmpty(loginAccount)) {
                inputEdit.setText(loginAccount);
                //将光标移到最后
                inputEdit.setSelection(loginAccount.length());
                prefilled = true;
                // The text watcher is not attached yet when this runs, so setText does not trigger
                // it. The button has to be enabled here directly.
                setSubmitEnabled(true);
            }

        } else {
            // Both kinds of login are accepted, so the hint joins the two labels with a slash and
            // either kind of saved account is prefilled.
            hintDes = phoneHint + "/" + emailHint;

            if (!TextUtils.isEmpty(loginAccount)) {
                inputEdit.setText(loginAccount);
                inputEdit.setSelection(loginAccount.length());
                prefilled = true;
                setSubmitEnabled(true);
            }
        }
        SpannableString inputHint = new SpannableString(hintDes);
        // Passing true makes the 13 a size in dip. The span covers the whole hint, so only the
        // hint text gets this size.
        AbsoluteSizeSpan hint = new AbsoluteSizeSpan(13, true);
        inputHint.setSpan(hint, 0, inputHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setHint(inputHint);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_event_page;
    }

    public final void readIntentExtras() {
        url = getIntent().getStringExtra("key_url");
        // A missing extra defaults to false, which gives the Key Player description and a visible
        // title.
        register = getIntent().getBooleanExtra("key_register", false);
    }


    /**
     * 显示不同的内容
     */
    public final void showDescription() {
        String des;
        if (register) {
            String language = LanguageUtils.getLanguage(getApplicationContext());
            // Only cn, tw and ru have their own text. ko, it, fr, es, ge and any other code all
            // get the same English text.
            switch (language) {

                case "cn":
                    des = "<label style=\"color: white\">您已成功参加<b><i><font color=\"#dee437\">骑行登月活动</font></i></b>，<br>请留下联系方式<br>以便于获奖后通知您！</label>";
                    break;
                case "tw":
                    des = "<label style=\"color: white\">您已成功參加<b><i><font color=\"#dee437\">騎行登月活動</font></i></b>，<br>請留下聯繫方式<br>以便於獲獎後通知您！</label>";
                    break;
                case "ko":
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;
                case "ru":
                    des = "<label style=\"color: white\">Вы успешно присоединились к<b><i><font color=\"#dee437\"> Riding to the Moon</font></i></b>，<br>пожалуйста, оставьте письмо, <br>чтобы мы могли сообщить вам, если вам повезет!</label>";
                    break;
                case "it":
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;
                case "fr":
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;
                case "es":
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;
                case "ge":
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;
                default:
                    des = "<label style=\"color: white\">You joined the <b><i><font color=\"#dee437\">Riding to the Moon</font></i></b> sucessfully, please leave your contact <br>so that we could inform you after the award!</label>";
                    break;


            }
        } else {
            // The non-register invitation has only two variants, Chinese or English.
            if (LanguageUtils.isChinese(getApplicationContext())) {
                des = "<p style=\"color: white\">您已被幸运地挑选为<b><i>骑行登月</i></b>活动的<b><font color=\"#dee437\">优选骑手</font></b>，请提交个人信息参加并方便获奖后第一时间通知您!</p>";
            } else {
                des = "<label style=\"color: white\">You have been selected to be the <b><font color=\"#dee437\">Key Player</font></b> " +
                        "of the <b><i>Riding to the Moon</i></b>, please submit email to join and we could inform you if fortunately " +
                        "awarded!</label>";
            }

        }
        // Html.fromHtml turns the b, i, font color and br tags into styled spans for the TextView.
        Spanned spanned = Html.fromHtml(des, Html.FROM_HTML_MODE_COMPACT);
        descView.setText(spanned);
    }

    @Override
    public String getPageName0() {
        return "cycling_month_register_page";
    }

    /**
     * 设置提交按钮是否可用
     */
    public final void setSubmitEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
    }

    /**
     * 判断输入
     */
    public final boolean isValidInput(String input) {
        boolean emailOk = AndroidUtils.isEmail(input);
        // The phone rule is exactly 11 ASCII digits, so "13800138000" passes but "+8613800138000"
        // or "138 0013 8000" fail. In email-only mode this result is computed but ignored.
        boolean phoneOk = input.matches("[0-9]{11}");
        if (AppConfig.emailLoginOnly) {
            //只支持email登录
            return emailOk;
        } else {
            return (emailOk || phoneOk);
        }
    }

    public final void submit() {
        // Uses the trimmed text, so surrounding spaces are never sent. Empty text shows the same
        // error toast the watcher uses. Non-empty invalid text does nothing.
        String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.toast(getString(R.string.msg_http_error_101), getApplicationContext());
            return;
        }
        if (isValidInput(input)) {
            //发送账号信息
            CyclingMoonEvent event = new CyclingMoonEvent();
            // The same 11-digit test decides the route. A phone goes out with the country code
            // saved at login (empty if none), and anything else is sent as email.
            if (input.matches("[0-9]{11}")) {
                //手机账号
                String loginIndexCode = PreferenceUtils.getString(getApplicationContext(), "KeyLoginInitCountryCode", "");
                event.zone = loginIndexCode;
                event.phone = input;
            } else {
                event.email = input;
            }
            // initData resets this flag to false. It only becomes true when the screen closes
            // through a valid submit, and it is set before the event is posted.
            AppSettings.setEventSubmitted(getApplicationContext(), true);
            RxBus.getInstance().postObj(event);
            finishWithAnimation();
        }
    }

    @Override
    public void initData() {
        // Captured so the listeners below call this activity's methods.
        final CyclingMoonRegisterActivity activity = this;
        AppSettings.setEventSubmitted(getApplicationContext(), false);
        readIntentExtras();

        if (register) {
            //标题隐藏
            titleImage.setVisibility(View.INVISIBLE);
        }
        // The button stays disabled until prefillLoginInput enables it or the user types valid
        // input.
        setSubmitEnabled(false);
        showDescription();
        //填入登录账户
        prefillLoginInput();
        //事件
        closeImage.setOnClickListener(v -> {
            activity.onCloseClick(v);
        });

        submitView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                activity.submit();
            }
        });

        // Attached last, so the programmatic setText in prefillLoginInput does not fire the
        // watcher or the toast logic.
        inputEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        closeImage = customFindViewById(R.id.event_close_iv);
        descView = customFindViewById(R.id.event_des_tv);
        inputEdit = customFindViewById(R.id.cycling_event_edt);
        submitView = customFindViewById(R.id.submit_tv);
        titleImage = customFindViewById(R.id.title_tv);
    }

    @Override
    public void onDestroy() {
        inputEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true marks back as handled, so the screen closes with the same slide-down
        // animation as the close button.
        finishWithAnimation();
        return true;
    }
}
