/*
 * Checks that turning off a push switch reaches the server. The test takes an unused anonymous
 * user from the server started by StubServer, opens NotificationActivity, and waits until its list
 * has at least two rows. It clicks the first switch and closes the screen, runs the work queued
 * under UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME through WorkDriver, and polls the server's push config
 * until the first item reads selected false. The server is started once for the class and stopped
 * after its tests.
 */
package com.melvivan.module.me.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.WorkDriver;
import com.melvivan.db.contentprovider.WorkoutContentProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.UserSessionManager;

/** The push settings: a switch the user turns off reaches the server through PushConfigWorker. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aSwitchTurnedOffIsSavedOnTheServer() throws Exception {
        // Any WorkManager delegate left by an earlier test is cleared before the content provider
        // is set up.
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        // The anonymous user's token is set as the session and is also sent with the config reads
        // at the end.
        JSONObject user = post("/api/other/anonymous/get_unused_user", "").getJSONObject("data");
        String token = user.getString("token");
        UserSessionManager.getInstance().setUser(token, user.getString("user_id"));

        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.content_rv);
        // The rows load in the background, so up to 100 rounds of 20 ms sleep and 100 ms of looper
        // time are allowed. Child 1 is clicked below, so at least two items are needed.
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("rows shown: " + rows.getChildCount(), rows.getChildCount() > 1);
        rows.getChildAt(1).performClick(); // the first switch of the first category
        screen.pause().stop().destroy(); // leaving the screen sends the changes

        boolean ran = false;
        // The work is queued after the screen is destroyed, so running it is retried every 20 ms,
        // for up to 100 rounds.
        for (int i = 0; i < 100 && !ran; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ran = WorkDriver.runQueued(RuntimeEnvironment.getApplication(), "UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME");
        }
        assertTrue("the change is queued", ran);
        String first = "";
        // Polls the server's answer at data[0].list[0] until its selected field is the string
        // "false"; the last reading becomes the assert message.
        for (int i = 0; i < 100 && !first.contains("\"selected\":\"false\""); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            first = post("/api/other/push/config", token).getJSONArray("data").getJSONObject(0)
                    .getJSONArray("list").getJSONObject(0).toString();
        }
        assertTrue(first, first.contains("\"selected\":\"false\""));
    }

    /**
     * Sends a form POST whose only field is the token; the user request sends an empty one.
     */
    private static JSONObject post(String path, String token) throws Exception {
        Request request = new Request.Builder().url(server + path)
                .post(new FormBody.Builder().add("token", token).build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
