/*
 * Drives the emergency contact screen end to end against a server started by StubServer. Each test
 * registers a mobile number of its own, opens EmergencyActivity with or without a contact, types
 * into its fields and confirms, then reads the contact list back from the server over HTTP. The
 * helpers share the server base URL through a field set at the start of each test, so logIn, get
 * and serverContacts work only after StubServer.start(). Contacts to edit or delete are taken from
 * EmergencyManager's list.
 */
package com.melvivan.module.me.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.melvivan.R;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.model.AccountParam;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.dialog.CommAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.ApiClient;
import unnamed.EmergencyManager;
import unnamed.UserSessionManager;

/**
 * The emergency contact screen against the backend stand-in: a contact with neither a number nor
 * an email can't be saved; one is added, edited and deleted; one with an email alone is saved and edited.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyActivityTest {
    private String server;

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so the wait is
     * about 5 seconds plus idle time. The final assert checks the condition once more, so a
     * timeout fails with "timed out" instead of passing silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Logs in by SMS registration. RxBus events go into a synchronized list so that they can be
     * appended while the test thread scans it. An AccountEvent means the code was sent, and a
     * LoginEvent together with a logged-in session means the login succeeded. The subscription is
     * disposed at the end so that it stops collecting.
     */
    private void logIn(String mobile) throws Exception {
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        AccountParam p = new AccountParam();
        p.account = mobile;
        p.zone = "86";
        p.password = "pass";
        p.loginType = 2;
        p.version = "1.0";
        p.language = "en";
        ApiClient.getInstance().requestSmsCode(p);
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        // The server's outbox for the address "86-" plus the number holds the sent code under
        // data.code.
        p.verifyCode = new JSONObject(get("/stub/outbox?to=86-" + mobile)).getJSONObject("data").getString("code");
        ApiClient.getInstance().register(p);
        await(() -> events.stream().anyMatch(e -> e instanceof LoginEvent) && UserSessionManager.getInstance().isLoggedIn());
        d.dispose();
    }

    /**
     * Makes a blocking GET against the server base URL and returns the body as a string for
     * callers to parse.
     */
    private String get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server + path).build()).execute().body().string();
    }

    /**
     * Reads the logged-in user's contacts, found by session token under data.phoneList; the tests
     * check phone, email and name on its entries.
     */
    private JSONArray serverContacts() throws Exception {
        return new JSONObject(get("/api/other/emergency?token=" + UserSessionManager.getInstance().getToken()))
                .getJSONObject("data").getJSONArray("phoneList");
    }

    /**
     * Opens the screen with KEY_ACTION 2 for both adding and editing. Passing a contact as
     * KEY_EMERGENCY_BEAN makes it an edit of that contact; null opens it with no contact.
     */
    private static EmergencyActivity open(EmergencyBean contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmergencyActivity.class)
                .putExtra("KEY_ACTION", 2);
        if (contact != null) {
            intent.putExtra("KEY_EMERGENCY_BEAN", contact);
        }
        return Robolectric.buildActivity(EmergencyActivity.class, intent).setup().get();
    }

    /** Taps the confirm icon and the server's answer, then waits for the screen to close. */
    private static void confirm(EmergencyActivity activity) throws InterruptedException {
        activity.findViewById(R.id.top_bar_right_iv).performClick();
        // The screen either closes at once or shows the server's answer in a dialog, and waiting
        // on both lets confirm serve either outcome.
        await(() -> activity.isFinishing() || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog answer = ShadowDialog.getLatestDialog();
        // Only an AlertDialog gets its positive button pressed; after that the screen is expected
        // to close.
        if (!activity.isFinishing() && answer instanceof AlertDialog) {
            ((AlertDialog) answer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(activity::isFinishing);
    }

    @Test
    public void aContactIsRefusedWithoutNumberThenAddedEditedAndDeleted() throws Exception {
        // Each test starts its own server and uses a different number, so this test's contacts are
        // not mixed with the other test's.
        server = StubServer.start();
        logIn("13600000001");

        EmergencyActivity add = open(null);
        ((EditText) add.findViewById(R.id.act_add_emergency_contact_name_edit)).setText("Mum");
        // With a name but no number or email, confirm must stay disabled; idling first lets any
        // update posted by the text change run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.findViewById(R.id.top_bar_right_iv).isEnabled());
        ((EditText) add.findViewById(R.id.act_add_emergency_contact_phone_edit)).setText("13700000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.findViewById(R.id.top_bar_right_iv).isEnabled());
        confirm(add);
        assertEquals("13700000000", serverContacts().getJSONObject(0).getString("phone"));

        EmergencyBean saved = EmergencyManager.getInstance().getEmergencyList().get(0);
        EmergencyActivity edit = open(saved);
        ((EditText) edit.findViewById(R.id.act_add_emergency_contact_phone_edit)).setText("13700000009");
        confirm(edit);
        // An edit must replace the contact and not add a second one: the list still holds one
        // entry, now with the new number.
        assertEquals(1, serverContacts().length());
        assertEquals("13700000009", serverContacts().getJSONObject(0).getString("phone"));

        EmergencyActivity delete = open(EmergencyManager.getInstance().getEmergencyList().get(0));
        delete.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete question is a CommAlertDialog shown through the fragment in
        // act_emergency_content_fl, so it is found by tag in that fragment's manager, and its
        // listener is called directly instead of tapping a button.
        CommAlertDialog ask = (CommAlertDialog) delete.getSupportFragmentManager()
                .findFragmentById(R.id.act_emergency_content_fl).getFragmentManager().findFragmentByTag("CommAlertDialog");
        ask.listener.onConfirm();
        // serverContacts throws when a request fails; such errors count as not yet deleted, so the
        // wait goes on.
        await(() -> {
            try {
                return serverContacts().length() == 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aContactWithANameAndAnEmailButNoNumberIsSaved() throws Exception {
        server = StubServer.start();
        logIn("13600000002");
        EmergencyActivity add = open(null);
        ((EditText) add.findViewById(R.id.act_add_emergency_contact_name_edit)).setText("Dad");
        ((EditText) add.findViewById(R.id.act_add_emergency_contact_email_edit)).setText("dad@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        // An email alone is enough to enable confirm.
        assertTrue(add.findViewById(R.id.top_bar_right_iv).isEnabled());
        confirm(add);
        assertEquals("dad@example.com", serverContacts().getJSONObject(0).getString("email"));

        EmergencyActivity edit = open(EmergencyManager.getInstance().getEmergencyList().get(0));
        ((EditText) edit.findViewById(R.id.act_add_emergency_contact_name_edit)).setText("Father");
        confirm(edit);
        assertEquals("Father", serverContacts().getJSONObject(0).getString("name"));
    }
}
