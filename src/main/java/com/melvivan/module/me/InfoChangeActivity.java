/*
 * Lets a signed-in user edit their nickname. A text watcher tracks the input and toggles the
 * confirm and clear buttons; confirm opens a dialog, and accepting it sends the nickname to the
 * server through UserApiClient. When the JSON code in the response is 0, the local record is
 * updated through updateMusicField, an UpdateAccountEvent is posted on RxBus and the screen
 * closes; other responses leave the screen open, and most of them show a failure toast. The
 * watcher is added in initData and removed in onDestroy. It relies on confirmButton from initBar
 * and dismissButton from initView before any text change.
 */
package com.melvivan.module.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.UpdateAccountEvent;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DatabaseManager;
import unnamed.AppVersionUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.melvivan.utils.LanguageUtils;
import unnamed.UserApiClient;
import unnamed.UserSessionManager;

@Deprecated
public class InfoChangeActivity extends BaseActivity {
    private final String tag = "InfoChangeActivity";

    private EditText nicknameEdit;
    private ImageView confirmButton;
    private ImageView dismissButton;
    /**
     * Latest input text, set by the watcher and sent by submitNickname; confirm is enabled only
     * while it is non-empty.
     */
    private String nickname;

    @Override
    public String getPageName0() {
        return "nickname_edit_page";
    }

    /**
     * 修改昵称
     */
    private void submitNickname() {
        // When no user is signed in, nothing is sent and no message is shown.
        boolean isLoggedIn = UserSessionManager.getInstance().isLoggedIn();

        if (isLoggedIn) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            // The app language code travels with the request, along with the version name.
            String layoutCode = LanguageUtils.getLanguage(getApplicationContext());

            try {
                String versionName = AppVersionUtil.getVersionName(getApplicationContext());
                // Only the nickname changes: weight, height and gender are resent from the cached
                // user info, the other string fields are empty, and the session token authorizes
                // the call.
                UserApiClient.getInstance().updateUserInfo(nickname, "", "", userInfo.weight, userInfo.height,
                        userInfo.gender, "", UserSessionManager.getInstance().getToken(),
                        versionName, layoutCode, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Callbacks that arrive after the activity is destroyed
                                        // (the user left the screen) are dropped.
                                        if (isFinished) {
                                            return;
                                        }
                                        toast(getString(R.string.update_false));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (isFinished) {
                                            return;
                                        }

                                        // An empty body counts as a failed update.
                                        if (TextUtils.isEmpty(response)) {
                                            toast(getString(R.string.update_false));
                                            return;
                                        }
                                        // Only a body shaped like a JSON object is parsed.
                                        if (response.startsWith("{") && response.endsWith("}")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // getInt throws JSONException when "code" is missing
                                                // or not a number, which the catch below reports as
                                                // a failure.
                                                int code = jsonObject.getInt("code");
                                                if (code == 0) {
                                                    toast(getString(R.string.update_true));
                                                    trackEvent("update_nickname_success");

                                                    // The order is: the local record keyed by the user
                                                    // id string is updated first, then the event is
                                                    // posted, then the screen closes.
                                                    DatabaseManager.getInstance().updateMusicField(String.valueOf(userInfo.userId), nickname);
                                                    RxEvent event = new UpdateAccountEvent(nickname);
                                                    // The event carries code 0, matching the success
                                                    // code from the server.
                                                    event.code = 0;
                                                    RxBus.getInstance().postObj(event);
                                                    finish();
                                                } else {
                                                    // The server's failure code is attached to the
                                                    // analytics event.
                                                    HashMap<String, Object> map = new HashMap<>();
                                                    map.put("code", code);
                                                    trackEvent("update_nickname_fail", map);
                                                    toast(getString(R.string.update_false));
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                toast(getString(R.string.update_false));
                                            }
                                        }
                                    }
                                });
            } catch (PackageManager.NameNotFoundException e) {
                // If the version name cannot be read, the request is never sent and no message is
                // shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        ImageView backBtn = customFindViewById(R.id.top_bar_left_iv);
        backBtn.setImageResource(R.drawable.left_back_icon);
        backBtn.setOnClickListener(this);

        TextView titleTV = customFindViewById(R.id.top_bar_title_tv);
        titleTV.setText(getString(R.string.nickname));

        confirmButton = customFindViewById(R.id.top_bar_right_iv);
        confirmButton.setImageResource(R.drawable.emergency_confirm_selector);
        confirmButton.setOnClickListener(this);
        // Confirm stays disabled until the watcher sees at least one character.
        confirmButton.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // Added here because nicknameEdit is looked up in initView.
        nicknameEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;

        dismissButton = customFindViewById(R.id.me_nickname_dismiss_iv);
        dismissButton.setOnClickListener(this);
        // INVISIBLE keeps the button's layout space, so the field does not shift when it appears.
        dismissButton.setVisibility(View.INVISIBLE);

        nicknameEdit = customFindViewById(R.id.me_nickname_et);
        setNicknameHint();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.me_nickname;
    }

    /*******************监听区*******/
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing "a" shows the clear button and enables confirm; clearing back to
            // "" hides it and disables confirm.
            int length = s.length();
            if (length > 0) {
                dismissButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(true);
            } else {
                dismissButton.setVisibility(View.INVISIBLE);
                confirmButton.setEnabled(false);
            }
            nickname = s.toString();
        }
    };

    /**
     * 设置昵称提示语
     */
    private void setNicknameHint() {
        SpannableString spannableString = new SpannableString(getString(R.string.input_nickname));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        // The 13 is in dp because of the true flag, and the span covers the whole hint string.
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nicknameEdit.setHint(spannableString);
    }

    /**
     * 弹出个提示框，确认是否修改
     */
    private void showConfirmDialog() {
        CommAlertDialog alertDialog = CommAlertDialog.withArguments(null);
        alertDialog.setMessage(getString(R.string.Are_you_sure_update_nickname));
        alertDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // submitNickname returns before the server answers. Its callback posts the update
                // event and finishes the screen once the server accepts the nickname; a failure
                // keeps the screen open.
                submitNickname();
            }

            @Override
            public void onCancel2() {
                // onCancel2 closes the screen and drops the typed nickname.
                finish();
            }
        });
        alertDialog.show(getSupportFragmentManager(), "CommAlertDialog");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_bar_left_iv) {
            trackEvent("click_back");
            finish();
        } else if (v.getId() == R.id.top_bar_right_iv) {//确定
            trackEvent("click_confirm_update_nickname");
            showConfirmDialog();
        } else if (v.getId() == R.id.me_nickname_dismiss_iv) {//清空
            trackEvent("click_clear_nickname_input");
            // Setting empty text triggers the watcher, which hides this button, disables confirm
            // and sets nickname to "".
            nicknameEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initData.
        nicknameEdit.removeTextChangedListener(textWatcher);
    }
}
