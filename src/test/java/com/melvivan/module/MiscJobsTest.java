/*
 * Runs four separate app paths under Robolectric against a StubServer started once for the class.
 * They are opening music from the Me tab, a web page calling the app's JavaScript bridge, a
 * community push opening its post, and a stored error report sent by its WorkManager job. Before
 * each test, WorkManager's singleton is cleared and the ride content provider is set up again.
 * Tests that wait on work posted for later move the paused main looper forward in virtual time.
 * The upload test also sleeps in real time while it polls.
 */
package com.melvivan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvivan.R;
import com.melvivan.WorkDriver;
import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.crash.ErrorReportHandle;
import com.melvivan.entities.ErrorData;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.html.CommWebViewFragment;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.me.MeFragment;
import com.melvivan.module.music.MusicPlayActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;



import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.PushMessageHandler;

/** Music from the Me tab, a web page and its JS bridge, a push message and the error report upload. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Base URL returned by StubServer.start; the web page and the error report endpoint are read
     * under it.
     */
    private static String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Android creates the manifest's providers before the app runs: the ride provider sets up the database and WorkManager. */
    @Before
    public void createProviders() {
        // Clears the WorkManager left over from the previous test, so the provider below can set
        // it up again against this test's application.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
    }

    /**
     * Advances the main looper's virtual clock by the given seconds, running every task that falls
     * due within them.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Hosts MeFragment in a bare AppCompatActivity, clicks the view with the given id, and returns
     * the Intent that click started, or null if it started none.
     */
    private Intent tapMeRow(int row) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeFragment fragment = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // One second lets the fragment's posted setup run before the row is clicked.
        idle(1);
        fragment.requireView().findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void musicRowOpensThePlayer() {
        Intent intent = tapMeRow(R.id.me_music_list_rl);
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The captured Intent is replayed into a real MusicPlayActivity, which must still be
        // running, not finishing, two seconds after setup.
        Activity music = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        idle(2);
        assertTrue(!music.isFinishing());
    }

    @Test
    public void pageAsksForTheUserAndTheAppAnswers() throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", server + "/web/index.html");
        // setup runs create, start and resume; window focus is given only after the page has had
        // two seconds to load.
        org.robolectric.android.controller.ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        idle(2);
        controller.windowFocusChanged(true);
        WebViewActivity activity = controller.get();
        // The page fragment is found by the tag it is added under, CommWebViewFragment.
        CommWebViewFragment page = (CommWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("CommWebViewFragment");
        WebView webView = page.getWebView2();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(server + "/web/index.html", shadow.getLastLoadedUrl());
        // The object registered for the page as jsBridge. Its ask method is reached by reflection,
        // with setAccessible in case its class is not public.
        Object bridge = shadow.getJavascriptInterface("jsBridge");
        String request = "{\"call_method\":\"getUserInfo\",\"callback_method\":\"onUser\"}";
        Method ask = bridge.getClass().getMethod("ask", String.class);
        ask.setAccessible(true);
        // The request is JSON naming the app method to call and the page callback to answer, sent
        // as Base64 without line wraps.
        ask.invoke(bridge, Base64.encodeToString(request.getBytes(), Base64.NO_WRAP));
        idle(1);
        // The app answers by loading a javascript: URL that calls the named callback; here the
        // argument is the literal undefined.
        assertEquals("javascript:onUser(undefined)", shadow.getLastLoadedUrl());
    }

    /** HomeActivity hands a push's payload to the handler with itself as the activity. */
    @Test
    public void pushMessageOpensItsPost() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A community push of type like for post 42; the handler must start DetailActivity from
        // the given activity with "42" under TID_KEY.
        PushMessageHandler.getInstance().dispatchCustomMessage(home,
                "{\"type\":\"community\",\"data\":{\"type\":\"like\",\"post_id\":\"42\"}}", true);
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("42", post.getStringExtra(DetailActivity.TID_KEY));
    }

    /** The app queues the upload (5 s on, on a network); WorkManager runs it once those are met. */
    @Test
    public void storedErrorIsUploadedByItsWorker() throws Exception {
        ErrorData error = new ErrorData();
        error.err_code = "E42";
        error.err_time = "1700000000";
        DBManager.getInstance().insertError(error);
        // Queues the upload; WorkManager only runs it after the constraints the method comment
        // names are met.
        ErrorReportHandle.get().uploadErrorReport();
        boolean ran = false;
        // Up to 100 rounds of a 30 ms real sleep and a main-looper idle, stopping once
        // WorkDriver.runQueued reports that it ran the work named error_upload_work_name.
        for (int i = 0; i < 100 && !ran; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            ran = WorkDriver.runQueued(app, "error_upload_work_name");
        }
        String body = "";
        // The worker's request is not awaited directly. Instead, /stub/error_reports is polled up
        // to 100 times, with 200 ms of virtual time added each round, until its body mentions E42.
        for (int i = 0; i < 100 && !body.contains("E42"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            body = new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/error_reports").build()).execute().body().string();
        }
        // The body is passed as the failure message, so a failure shows what the server did
        // receive.
        assertTrue(body, body.contains("\"err_code\":\"E42\""));
    }
}
