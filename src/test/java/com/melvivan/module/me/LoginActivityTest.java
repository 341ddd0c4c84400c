/*
 * Robolectric tests that drive the login, register and account-cancelling screens against a
 * StubServer started before each test. Most steps run against singletons that outlive one screen:
 * RxBus events are collected to see when a request has been answered, UserSessionManager shows the
 * login state, and AndroidUtils.lastClickTime is reset to 0 so each click gets past the double-tap
 * guard. A test that needs an existing account first registers through the register screen, reads
 * the mailed code from the server's outbox, and logs out again, so the login screen then starts
 * from a logged-out user.
 */
package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.me.setting.account.CancelAccountActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.RxEvent;

import org.json.JSONObject;
import org.junit.After;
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
    /**
     * Base URL returned by StubServer.start(); outbox paths are appended to it.
     */
    private String server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Clears the WorkManager instance held statically, so the next test does not start with
        // the one this test made.
        WorkManagerImpl.setDelegate(null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms, about 15 s, which is shorter than the 2000 rounds in
        // AccountFixture.await.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Registers from the register screen (its email tab), tapped as a finger would, then logs out. */
    private void register(String email, String password) throws Exception {
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        // Subscribed before any tap so neither the code reply nor the LoginEvent is missed.
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.unme_edittext_register_phone)).setText(email);
        Taps.tap(screen.findViewById(R.id.unme_button_register_code));
        // The code request has been answered once any AccountEvent arrives; only after that does
        // the outbox hold the code.
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        // Email outboxes are keyed by the bare address, unlike the zone-prefixed mobile form.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/outbox?to=" + email).build())
                .execute().body().string();
        ((EditText) screen.findViewById(R.id.unme_edittext_verification_code)).setText(new JSONObject(body).getJSONObject("data").getString("code"));
        ((EditText) screen.findViewById(R.id.unme_edittext_register_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        Taps.tap(screen.findViewById(R.id.unme_button_register_phone));
        // Registering logs the user in and closes the screen, so both have to hold before the
        // screen is taken down.
        await(() -> events.stream().anyMatch(e -> e instanceof LoginEvent) && screen.isFinishing());
        controller.pause().stop().destroy(); // the finished screen goes, with its loading dialog
        d.dispose();
        // The tests then log in from a logged-out state; the wait makes sure the session really is
        // cleared first.
        ApiClient.getInstance().logout();
        await(() -> !UserSessionManager.getInstance().isLoggedIn());
    }

    /**
     * The agreement box is set directly, not tapped; logIn below is the helper that checks a tap
     * ticks it.
     */
    private static void submit(View form, String account, String password) throws InterruptedException {
        ((EditText) form.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) form.findViewById(R.id.login_password_edt)).setText(password);
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        // Runs queued main-thread work and moves the looper clock on by a second before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.unme_button_login).performClick();
    }

    @Test
    public void aWrongPasswordIsShownAndTheRightOneLogsIn() throws Exception {
        // The account has to exist on the server before either password is tried.
        register("ann@example.com", "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = activity.getSupportFragmentManager().findFragmentByTag("emailLoginFragment").getView();

        submit(form, "ann@example.com", "wrong99");
        // A rejected login is reported as a dialog; the test waits until it is actually showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_http_error_102),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.dismiss();
        // Dismissing the error leaves the user logged out, so the second submit starts from the
        // same state.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        submit(form, "ann@example.com", "secret1");
        // A successful login both fills the session and finishes the login screen.
        await(() -> UserSessionManager.getInstance().isLoggedIn() && activity.isFinishing());
        assertEquals("ann@example.com", UserSessionManager.getInstance().getUserInfo().account);
        // No value in the default preferences may equal the plain password.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("secret1"));
    }

    /**
     * From the Me tab's log-in, by finger: the agreement box beside its words ticks; the password
     * starts hidden with its show icon, and logs in; code login shows no password field, and the
     * mailed code logs in.
     */
    @Test
    public void fromTheMeTabTheBoxTicksAndPasswordAndCodeLogIn() throws Exception {
        register("cy@example.com", "secret3");
        View form = fromTheMeTab("cy@example.com");
        EditText password = form.findViewById(R.id.login_password_edt);
        password.setText("secret3");
        ImageView eye = form.findViewById(R.id.edit_show_hide_num_iv);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(eye.isShown() && eye.getDrawable().getIntrinsicWidth() > 0);
        tap(eye);
        // Tapping the eye drops the password masking.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        logIn(form);
        // Logs out so the Me tab offers log-in again for the code round.
        ApiClient.getInstance().logout();
        await(() -> !UserSessionManager.getInstance().isLoggedIn());

        form = fromTheMeTab("cy@example.com");
        tap(form.findViewById(R.id.switch_login_tv));
        // Code login hides the password field.
        assertFalse(form.findViewById(R.id.login_password_edt).isShown());
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        // Subscribed before send_btn is tapped, because its AccountEvent is the signal that the
        // mail went out.
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        tap(form.findViewById(R.id.send_btn));
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        d.dispose();
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/outbox?to=cy@example.com").build())
                .execute().body().string();
        ((EditText) form.findViewById(R.id.verification_code_edt)).setText(new JSONObject(body).getJSONObject("data").getString("code"));
        logIn(form);
    }

    /** The email log-in form, opened by finger from the Me tab of a logged-out user, its account typed in. */
    private static View fromTheMeTab(String account) {
        // Reset and the provider setup come before HomeActivity is built, so each call starts a
        // fresh WorkManager.
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.home_bottom_nag_me_ll));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        tap(home.findViewById(R.id.me_no_login_tv));
        // The login screen is built from the intent the Me tab started, so it gets whatever extras
        // that tap supplied.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View form = login.getSupportFragmentManager().findFragmentByTag("emailLoginFragment").getView();
        ((EditText) form.findViewById(R.id.login_account_edt)).setText(account);
        return form;
    }

    /** A finger's tap, half a second or more after the last (the double-tap guard). */
    private static void tap(View v) {
        // Setting lastClickTime to 0 makes the guard see a long gap since the last click.
        unnamed.AndroidUtils.lastClickTime = 0;
        Taps.tap(v);
    }

    private static void logIn(View form) throws InterruptedException {
        // Tapped, not set, so the assertion checks that a tap on the box ticks it.
        tap(form.findViewById(R.id.cb_agreement));
        assertTrue(((CheckBox) form.findViewById(R.id.cb_agreement)).isChecked());
        tap(form.findViewById(R.id.unme_button_login));
        // The form's context is the login activity hosting it; that activity finishing shows the
        // login went through.
        await(() -> UserSessionManager.getInstance().isLoggedIn() && ((android.app.Activity) form.getContext()).isFinishing());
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
        // Logs a user in with a mobile number before the account-cancelling screen opens.
        AccountFixture.register(server, "13600000036");
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        Taps.tap(cancel.findViewById(R.id.confirm_cb));
        // Ticking the confirmation box and submitting leads on to the verify step that holds
        // send_btn.
        Taps.tap(cancel.findViewById(R.id.submit_tv));
        assertShowsWords(cancel.findViewById(R.id.send_btn));
    }

    /** On the register screen's email tab, a second tap on "send code" a few seconds in leaves the countdown at one second a tick. */
    @Test
    public void aSecondCodeTapKeepsTheEmailCountdownPace() throws Exception {
        // Six seconds after the first tap the label must read 53; a second timer ticking alongside
        // the first would take it lower, and a restarted one would take it higher.
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.unme_edittext_register_phone)).setText("dee@example.com");
        TextView send = screen.findViewById(R.id.unme_button_register_code);
        tap(send);
        // Moves the looper clock on by 5 s, running the countdown's timed callbacks as they fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tap(send);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(screen.getString(R.string.resend_verify_code, 53), send.getText().toString());
    }

    private static void assertShowsWords(TextView button) {
        // Lets pending layout run so isShown and getHeight reflect the laid-out button.
        shadowOf(Looper.getMainLooper()).idle();
        // getCurrent picks the drawable for the button's present state; it must be a
        // GradientDrawable for its colour to be read.
        int back = ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
        String name = button.getResources().getResourceEntryName(button.getId()) + " '" + button.getText() + "' on " + Integer.toHexString(back);
        // Text and background are compared by RGB only, since both count as opaque. For example,
        // white text 0xFFFFFFFF on a 0xFFFFFFFF background fails, because both masks give
        // 0xFFFFFF, and a background with alpha below 255 fails as well.
        assertTrue(name, button.isShown() && button.getHeight() > 0 && button.getText().length() > 0
                && Color.alpha(back) == 255 && (back & 0xFFFFFF) != (button.getCurrentTextColor() & 0xFFFFFF));
    }
}
