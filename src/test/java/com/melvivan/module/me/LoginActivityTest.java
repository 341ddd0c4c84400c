package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.module.me.setting.account.CancelAccountActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.RxEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.ApiClient;
import unnamed.UserSessionManager;

/**
 * Logging in from the login screen (the email tab) against the backend stand-in: a wrong password
 * is shown as the screen shows server errors, the right one logs in and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Taps.PHONE)
public class LoginActivityTest {
    private String server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Registers from the register screen (its email tab), tapped as a finger would, then logs out. */
    private void register(String email, String password) throws Exception {
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.unme_edittext_register_phone)).setText(email);
        Taps.tap(screen.findViewById(R.id.unme_button_register_code));
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/outbox?to=" + email).build())
                .execute().body().string();
        ((EditText) screen.findViewById(R.id.unme_edittext_verification_code)).setText(new JSONObject(body).getJSONObject("data").getString("code"));
        ((EditText) screen.findViewById(R.id.unme_edittext_register_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        Taps.tap(screen.findViewById(R.id.unme_button_register_phone));
        await(() -> events.stream().anyMatch(e -> e instanceof LoginEvent) && screen.isFinishing());
        controller.pause().stop().destroy(); // the finished screen goes, with its loading dialog
        d.dispose();
        ApiClient.getInstance().logout();
        await(() -> !UserSessionManager.getInstance().isLoggedIn());
    }

    private static void submit(View form, String account, String password) throws InterruptedException {
        ((EditText) form.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) form.findViewById(R.id.login_password_edt)).setText(password);
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.unme_button_login).performClick();
    }

    @Test
    public void aWrongPasswordIsShownAndTheRightOneLogsIn() throws Exception {
        register("ann@example.com", "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = activity.getSupportFragmentManager().findFragmentByTag("emailLoginFragment").getView();

        submit(form, "ann@example.com", "wrong99");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_http_error_102),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.dismiss();
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        submit(form, "ann@example.com", "secret1");
        await(() -> UserSessionManager.getInstance().isLoggedIn() && activity.isFinishing());
        assertEquals("ann@example.com", UserSessionManager.getInstance().getUserInfo().account);
    }

    /** The login, register and account-cancelling verify buttons write their white words on a coloured background. */
    @Test
    public void theAccountButtonsShowTheirWords() throws Exception {
        View form = Robolectric.buildActivity(LoginActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("emailLoginFragment").getView();
        ((EditText) form.findViewById(R.id.login_account_edt)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.login_password_edt)).setText("secret1");
        assertShowsWords(form.findViewById(R.id.unme_button_login));
        Taps.tap(form.findViewById(R.id.switch_login_tv)); // verify code login
        assertShowsWords(form.findViewById(R.id.send_btn));
        AccountActivity register = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertShowsWords(register.findViewById(R.id.unme_button_register_code));
        assertShowsWords(register.findViewById(R.id.unme_button_register_phone));
        AccountFixture.register(server, "13600000036");
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        Taps.tap(cancel.findViewById(R.id.confirm_cb));
        Taps.tap(cancel.findViewById(R.id.submit_tv));
        assertShowsWords(cancel.findViewById(R.id.send_btn));
    }

    private static void assertShowsWords(TextView button) {
        shadowOf(Looper.getMainLooper()).idle();
        int back = ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
        String name = button.getResources().getResourceEntryName(button.getId()) + " '" + button.getText() + "' on " + Integer.toHexString(back);
        assertTrue(name, button.isShown() && button.getHeight() > 0 && button.getText().length() > 0
                && Color.alpha(back) == 255 && (back & 0xFFFFFF) != (button.getCurrentTextColor() & 0xFFFFFF));
    }
}
