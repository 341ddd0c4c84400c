/*
 * Runs the app's account calls against a StubServer that is started once for the whole class. Each
 * call goes through call(), which hands a recording CommStringCallback to the request and pumps
 * the main looper until one callback fires. smsCode reads the verification code back from the
 * server's /stub/outbox endpoint, and register and login build on it, so the tests can register,
 * log in, update and read user info, be refused with server error codes, and log out. Each test
 * registers its own mobile number, because the one server holds the accounts of every test in the
 * class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melvivan.api.UserApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.api.exception.ApiException;
import com.melvivan.model.LoginResp;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/**
 * The account calls of the app (UserApiClient, read by the app's CommStringCallback and LoginResp)
 * against the stand-in server that the host setting points them at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountApiTest {
    /**
     * Base URL returned by StubServer.start(). The first test asserts that the app's login URL
     * begins with it, and smsCode builds the outbox query from it.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** What one request gave the callback: the reply, or the error and its code. */
    static final class Result {
        /**
         * Set only by onResponseSuccess, so it stays null when the call fails.
         */
        String response;
        Exception error;
        /**
         * Set only by onResponseError and left at 0 on success, so a test checks it only on a call
         * it expects to be refused.
         */
        int errorCode;
    }

    /**
     * Runs one request and waits for its outcome. Any of the three callbacks flags done, and the
     * loop idles the main looper and sleeps, so callbacks posted there can run before the reply is
     * asserted.
     */
    private static Result call(Consumer<CommStringCallback> request) throws InterruptedException {
        Result result = new Result();
        // A one-element array, because the anonymous callback can capture only effectively final
        // locals yet must flip the flag.
        boolean[] done = {false};
        request.accept(new CommStringCallback() {
            @Override
            public void onResponseError(Exception e, int errorCode) {
                result.error = e;
                result.errorCode = errorCode;
                done[0] = true;
            }

            @Override
            public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                result.response = response;
                done[0] = true;
            }

            @Override
            public void onResponse(String response, int id) {
                // Flags done after the superclass has handled the raw reply, so a reply that
                // reaches only this method still ends the wait.
                super.onResponse(response, id);
                done[0] = true;
            }
        });
        // 500 rounds of idling plus a 10 ms sleep give a request about five seconds before "no
        // reply" fails the test.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done[0]);
        return result;
    }

    /** Asks for a code as the app does; returns what the stand-in's SMS gateway delivered. */
    private static String smsCode(String zone, String mobile) throws Exception {
        // The send must succeed before the outbox is read. The outbox is keyed as zone-mobile, for
        // example 86-13800000001.
        assertNotNull(call(cb -> AppApi.getInstance().sendSmsVerifyCode(mobile, zone, "1.0", "en", "", "", cb)).response);
        String body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/outbox?to=" + zone + "-" + mobile).build())
                .execute().body().string();
        // The code sits at data.code in the outbox's JSON reply.
        return new JSONObject(body).getJSONObject("data").getString("code");
    }

    private static LoginResp.Data register(String mobile, String password) throws Exception {
        String code = smsCode("86", mobile);
        // Registers with zone 86, login type 2 and the fresh code, then parses the reply as
        // LoginResp to get the user id and token.
        Result r = call(cb -> UserApiClient.getInstance().register(mobile, "86", password, 2, code, "", "1.0", "en", cb));
        return GsonUtils.fromJson2(r.response, LoginResp.class).getData();
    }

    private static Result login(String mobile, String password) throws InterruptedException {
        // Returns the Result unparsed, so a test can check either the reply or the error code.
        return call(cb -> UserApiClient.getInstance().login(mobile, "86", password, "", "", "", 2, "1.0", "en", "", "0", "", "", cb));
    }

    @Test
    public void registerThenLoginGivesATokenThatTheNextCallCarries() throws Exception {
        // Confirms that the app's URLs point at this server before any account call is made.
        assertTrue(ApiUrls.loginUrl.startsWith(server));
        LoginResp.Data registered = register("13800000001", "secret1");

        LoginResp.Data login = GsonUtils.fromJson2(login("13800000001", "secret1").response, LoginResp.class).getData();
        assertEquals(registered.getUser_id(), login.getUser_id());
        // The same user id gets a new token at login, different from the one returned at
        // registration.
        assertNotEquals(registered.getToken(), login.getToken());

        Result update = call(cb -> UserApiClient.getInstance().updateUserInfo("Ann", "", "1990-01-01", 60, 170, 2, "", login.getToken(), "1.0", "en", cb));
        assertNotNull(update.response);
        // Reading the info back with the login token shows that the update stored nick Ann and
        // height 170 for that user, next to the mobile number.
        LoginResp.Data info = GsonUtils.fromJson2(call(cb -> UserApiClient.getInstance().getUserInfo(login.getToken(), "1.0", "en", cb)).response,
                LoginResp.class).getData();
        assertEquals(login.getUser_id(), info.getUser_id());
        assertEquals("Ann", info.getNick());
        assertEquals(170, info.getHeight());
        assertEquals("13800000001", info.getUser_mobile());
    }

    @Test
    public void wrongPasswordUnknownUserAndAUsedCodeAreRefused() throws Exception {
        String code = smsCode("86", "13800000002");
        call(cb -> UserApiClient.getInstance().register("13800000002", "86", "secret2", 2, code, "", "1.0", "en", cb));

        Result wrong = login("13800000002", "nope");
        // A wrong password gives error code 102, and the ApiException carries the message "wrong
        // password".
        assertEquals(102, wrong.errorCode);
        assertEquals("wrong password", ((ApiException) wrong.error).getMsg());

        // A number that was never registered gives 105.
        assertEquals(105, login("13800000999", "secret2").errorCode);

        // The code already spent on registering 13800000002 is offered for another number and
        // refused with 106.
        Result again = call(cb -> UserApiClient.getInstance().register("13800000003", "86", "x", 2, code, "", "1.0", "en", cb));
        assertEquals(106, again.errorCode);
    }

    @Test
    public void theAnonymousUserGetsAnAccountOfItsOwn() throws Exception {
        // Anonymous login goes through UserApi, not UserApiClient, and still yields a positive
        // user id and a token that getUserInfo accepts.
        Result anonymous = call(cb -> UserApi.getInstance().requestAnonymityLogin("1.0", "en", cb));
        LoginResp.Data data = GsonUtils.fromJson2(anonymous.response, LoginResp.class).getData();
        assertTrue(data.getUser_id() > 0);
        LoginResp.Data info = GsonUtils.fromJson2(call(cb -> UserApiClient.getInstance().getUserInfo(data.getToken(), "1.0", "en", cb)).response,
                LoginResp.class).getData();
        assertEquals(data.getUser_id(), info.getUser_id());
    }

    @Test
    public void logoutEndsTheToken() throws Exception {
        String token = register("13800000004", "secret4").getToken();
        List<LoginStatusEvent> events = new ArrayList<>();
        // Subscribed before the logout and disposed only after the follow-up call, so events from
        // either call land in the list.
        Disposable d = RxBus.getInstance().toObservable(LoginStatusEvent.class).subscribe(events::add);

        assertNotNull(call(cb -> UserApiClient.getInstance().requestLogout(token, "1.0", "en", cb)).response);
        Result after = call(cb -> UserApiClient.getInstance().getUserInfo(token, "1.0", "en", cb));
        d.dispose();

        // The app hears of the ended login through a LoginStatusEvent with code 2.
        assertEquals(null, after.response);
        // Exactly one event is posted across both the logout and the follow-up getUserInfo with
        // the ended token.
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).code);
    }
}
