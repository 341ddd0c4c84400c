/*
 * Test helpers that poll a condition while running the Robolectric main looper, fetch a page from
 * the stub server, and log in a new user by mobile number through the shared ApiClient. The
 * register helper first requests an SMS code, reads that code back from the server's outbox, then
 * registers and waits until UserSessionManager reports the session as logged in.
 */
package com.melvivan.module.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvivan.model.AccountParam;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.RxEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.ApiClient;
import unnamed.UserSessionManager;

/** A user registered and logged in against the stand-in server, as the account screens do it, for the tests that need one. */
public final class AccountFixture {
    private AccountFixture() {
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of 10 ms each, so about 20 s of sleep plus whatever the queued
        // main-thread work takes.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one that turns true on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static String get(String server, String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server + path).build()).execute().body().string();
    }

    /** Registers the mobile number with the code the stand-in sent it and waits for the login. */
    public static AccountParam register(String server, String mobile) throws Exception {
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        // The subscription is made before the code request so that its AccountEvent cannot be
        // missed.
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        AccountParam p = new AccountParam();
        p.account = mobile;
        p.zone = "86";
        p.password = "pass01";
        p.loginType = 2;
        p.version = "1.0";
        p.language = "en";
        ApiClient.getInstance().requestSmsCode(p);
        // Any AccountEvent ends the wait; whether the request succeeded shows up when the outbox
        // is read.
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        // The outbox is keyed by zone and number joined with a dash, matching the zone 86 set
        // above.
        p.verifyCode = new JSONObject(get(server, "/stub/outbox?to=86-" + mobile)).getJSONObject("data").getString("code");
        ApiClient.getInstance().register(p);
        await(() -> UserSessionManager.getInstance().isLoggedIn());
        d.dispose();
        return p;
    }
}
