/*
 * Drives registration, logout, login, scooter authorizations and emergency contacts through
 * ApiClient and EmergencyManager, against a StubServer started before each test. Outcomes arrive
 * as RxBus events, which are collected into one list. awaitEvent waits for the first event of a
 * given type, returns it and clears the list, so the next wait sees only later events. register
 * chains three steps: the SMS code request, the code lookup in the server's outbox, and the
 * registration. Each test uses its own mobile number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.work.impl.WorkManagerImpl;

import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.model.AccountParam;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.rxbus.event.RxEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/**
 * The account chain as the login and emergency screens drive it: ApiClient -> AccountLoginManager ->
 * UserSessionManager, the results heard on the RxBus, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)

public class AccountSessionTest {
    private String server;
    /**
     * Filled by the RxBus subscription and polled by the test thread through await and awaitEvent.
     */
    private final List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
    private Disposable subscription;

    @Before
    public void setUp() {
        server = StubServer.start();
        WorkManagerImpl.setDelegate(null); // the ride provider, made on first query, sets up WorkManager for this app
        // All three static context fields of the app are set to the test application, so code that
        // reads any one of them gets a context.
        ElnetroApp.appContext = ElnetroApp.sContext = ElnetroApp.context = RuntimeEnvironment.getApplication();
        // Subscribing to the RxEvent base type catches every event subtype. tearDown disposes the
        // subscription so that it stops adding to this test's list.
        subscription = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.dispose();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, which is about
     * five seconds. It then checks the condition once more, so a timeout fails with "timed out".
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returns the first event of the type and then clears the whole list. Events of other types
     * gathered before the match are dropped with it.
     */
    private <T extends RxEvent> T awaitEvent(Class<T> type) throws InterruptedException {
        await(() -> events.stream().anyMatch(type::isInstance));
        T event = type.cast(events.stream().filter(type::isInstance).findFirst().get());
        events.clear();
        return event;
    }

    /**
     * Builds a phone-number login parameter with zone 86, login type 2, version 1.0 and language
     * en. verifyCode stays unset until register fills it in.
     */
    private static AccountParam phone(String mobile, String password) {
        AccountParam p = new AccountParam();
        p.account = mobile;
        p.zone = "86";
        p.password = password;
        p.loginType = 2;
        p.version = "1.0";
        p.language = "en";
        return p;
    }

    /**
     * Reads the last code the server recorded for a recipient written as zone-mobile, from
     * data.code of /stub/outbox.
     */
    private String sentCode(String to) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/outbox?to=" + to).build())
                .execute().body().string();
        return new JSONObject(body).getJSONObject("data").getString("code");
    }

    private void register(String mobile, String password) throws Exception {
        AccountParam p = phone(mobile, password);
        ApiClient.getInstance().requestSmsCode(p);
        // AccountEvent code 1 means the SMS request was accepted, which must happen before the
        // code is looked up in the outbox.
        assertEquals(1, awaitEvent(AccountEvent.class).code);
        p.verifyCode = sentCode("86-" + mobile);
        ApiClient.getInstance().register(p);
        // LoginEvent code 1 means the registration succeeded and left the session logged in, which
        // the test checks next.
        assertEquals(1, awaitEvent(LoginEvent.class).code);
    }

    @Test
    public void registerLogOutAndLogInAgainWithTheRightPasswordOnly() throws Exception {
        register("13900000001", "pass01");
        UserSessionManager session = UserSessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        String firstToken = session.getToken();
        // The nickname is expected to be "Rider" followed by the user id, for example Rider42 for
        // user id 42.
        assertEquals("Rider" + session.getUserId(), session.getUserInfo().nickName);

        ApiClient.getInstance().logout();
        // Logout is heard as LoginStatusEvent code -1, and it resets the user id to 00000.
        assertEquals(-1, awaitEvent(LoginStatusEvent.class).code);
        assertFalse(session.isLoggedIn());
        assertEquals("00000", session.getUserId());

        ApiClient.getInstance().login(phone("13900000001", "wrong"));
        LoginEvent refused = awaitEvent(LoginEvent.class);
        assertEquals(-1, refused.code);
        // A wrong password gives LoginEvent code -1 carrying server error 102, and the session
        // stays logged out.
        assertEquals(102, refused.errorCode);
        assertFalse(session.isLoggedIn());

        ApiClient.getInstance().login(phone("13900000001", "pass01"));
        assertEquals(1, awaitEvent(LoginEvent.class).code);
        assertTrue(session.isLoggedIn());
        // Logging in again issues a token different from the one registration gave.
        assertFalse(firstToken.equals(session.getToken()));
    }

    @Test
    public void logOutForgetsTheScooterAuthorizations() throws Exception {
        register("13900000003", "pass03");
        UserSessionManager session = UserSessionManager.getInstance();
        ScooterAuthInfo auth = new ScooterAuthInfo();
        auth.device_sn = "SC0001";
        // Puts one authorization for SC0001 directly on the session, so the test can see logout
        // clear it.
        session.setScooterAuthList(Collections.singletonList(auth));
        assertTrue(session.hasScooter("SC0001"));

        ApiClient.getInstance().logout();
        assertEquals(-1, awaitEvent(LoginStatusEvent.class).code);
        assertFalse(session.hasScooter("SC0001"));
    }

    @Test
    public void emergencyContactsAreSavedReplacedAndAnEmptyNumberRefused() throws Exception {
        register("13900000002", "pass02");
        String token = UserSessionManager.getInstance().getToken();
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        EmergencyManager.UpdateCallback callback = new EmergencyManager.UpdateCallback() {
            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }

            @Override
            public void onSuccess(String message) {
                results.add("ok");
            }
        };
        List<EmergencyBean> contacts = new ArrayList<>();
        // The first save holds one contact and is expected to succeed.
        contacts.add(new EmergencyBean("13700000000", "Mum", "86", "", 0, ""));
        EmergencyManager.getInstance().updateNetEmergencyInfo(contacts, 1, token, "1.0", "en", callback);
        await(() -> results.size() == 1);
        assertEquals("ok", results.get(0));

        // The same list now carries both contacts, and the whole save is refused. The server's
        // list is then expected to keep only the first contact, as the read below checks.
        contacts.add(new EmergencyBean("", "Nobody", "86", "", 1, ""));
        EmergencyManager.getInstance().updateNetEmergencyInfo(contacts, 1, token, "1.0", "en", callback);
        await(() -> results.size() == 2);
        assertEquals("fail 100", results.get(1)); // the stand-in's parameter error

        // Reads the stored contacts straight from the server with the token, without the app: one
        // entry, named Mum.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/api/other/emergency?token=" + token).build())
                .execute().body().string();
        assertEquals("Mum", new JSONObject(body).getJSONObject("data").getJSONArray("phoneList").getJSONObject(0).getString("name"));
        assertEquals(1, new JSONObject(body).getJSONObject("data").getJSONArray("phoneList").length());
    }
}
