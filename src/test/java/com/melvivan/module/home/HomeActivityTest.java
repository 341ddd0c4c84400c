package com.melvivan.module.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.melvivan.R;
import com.melvivan.WorkDriver;
import com.melvivan.application.AppConfig;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.device.SosNewActivity;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.rxbus.event.SosEvent;
import com.melvivan.servers.FunService;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import com.netease.nimlib.sdk.NIMClient;
import com.umeng.analytics.MobclickAgent;
import unnamed.AccountStore;
import unnamed.AliCloudInitializer;
import unnamed.AnalyticsManager;
import unnamed.PreferenceUtils;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;

/**
 * The home screen's own jobs: the update prompt against the stand-in server's
 * release, the one-time tab guide, a message from the push channel opening its page, NIM's
 * kick-out and the page reports to the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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

    /** On a phone the manifest's provider sets up WorkManager before any screen; it outlives a test here. */
    @Before
    public void createProviders() {
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
    }

    @Test
    public void updatePromptShowsOnlyWhenTheServerOffersANewerVersion() throws Exception {
        publishRelease("1.0.0");
        assertNull(promptAfterVersionCheck(Robolectric.buildActivity(HomeActivity.class).setup().get()));

        publishRelease("1.2.0");
        DialogFragment prompt = promptAfterVersionCheck(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertNotNull(prompt);
        assertEquals("Faster rides\nNew maps", ((TextView) prompt.requireView().findViewById(R.id.update_content)).getText().toString());
    }

    /** The app is 1.0.0: a release 2.0 (fewer parts) is newer and prompts. */
    @Test
    public void updatePromptShowsForANewerMajorVersionWithFewerParts() throws Exception {
        publishRelease("2.0");
        assertNotNull(promptAfterVersionCheck(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void tabGuideShowsOnceForANewUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(2);
        started(home);
        home.findViewById(R.id.home_bottom_nag_hardware_ll).performClick();
        idle(1);
        Intent guide = opened(home, FuncGuideActivity.class);
        assertNotNull(guide);
        FuncGuideActivity shown = Robolectric.buildActivity(FuncGuideActivity.class, guide).setup().get();
        shown.findViewById(R.id.act_func_guide_bg_iv).performClick();
        assertTrue(shown.isFinishing());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(2);
        again.findViewById(R.id.home_bottom_nag_hardware_ll).performClick();
        idle(1);
        assertNull(opened(again, FuncGuideActivity.class));
    }

    @Test
    public void pushMessageFromTheChannelOpensItsPage() {
        // the user has agreed to the privacy terms: the splash opened the push channel
        AliCloudInitializer.getInstance().init(app, AppConfig.aliCloudAppKey);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1);
        started(home);
        String page = server + "/web/index.html";
        MessageReceiver.deliverMessage(app, "m1", "News",
                "{\"type\":\"general\",\"data\":{\"type\":\"jump\",\"url\":\"" + page + "\"}}");
        idle(1);
        Intent opened = opened(home, WebViewActivity.class);
        assertNotNull(opened);
        assertEquals(page, opened.getStringExtra("url"));
    }

    /**
     * The system recreates home (a configuration change): an SOS from the helmet and a message
     * from the push channel each open their page once, from the new screen alone.
     */
    @Test
    public void aRecreatedHomeOpensAnSosAndAPushMessageOnce() {
        AliCloudInitializer.getInstance().init(app, AppConfig.aliCloudAppKey);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(1);
        home.recreate();
        idle(1);
        started(home.get());
        MessageReceiver.deliverMessage(app, "m2", "News",
                "{\"type\":\"general\",\"data\":{\"type\":\"jump\",\"url\":\"" + server + "/web/index.html\"}}");
        idle(1);
        SosEvent sos = new SosEvent();
        sos.isOpenPage = true;
        LiveDataBus.getInstance().with("sos_trigger_event").postValue(sos);
        idle(1);
        List<String> opened = new ArrayList<>();
        for (Intent intent : started(home.get())) opened.add(intent.getComponent().getClassName());
        assertEquals(Arrays.asList(1, 1), Arrays.asList(Collections.frequency(opened, WebViewActivity.class.getName()),
                Collections.frequency(opened, SosNewActivity.class.getName())));
    }

    /**
     * The platform's image store from Android 11 as home's screenshot watcher reads it: its newest
     * image, a screenshot taken just now, over a file in app storage. Like the platform's, it
     * refuses a limit in the sort order.
     */
    public static class ImageStoreProvider extends ContentProvider {
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (order != null && order.toLowerCase().contains("limit")) throw new IllegalArgumentException("Invalid token limit");
            List<String> columns = Arrays.asList(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT);
            Object[] row = {image.getPath(), System.currentTimeMillis(), 100, 200};
            Object[] out = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) out[i] = row[columns.indexOf(projection[i])];
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(out);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user takes a screenshot while home shows: home opens the screenshot page with a copy of it. */
    @Test
    public void aScreenshotOpensTheScreenshotPage() throws Exception {
        ImageStoreProvider.image = new File(app.getFilesDir(), "Screenshot_1.png");
        Files.write(ImageStoreProvider.image.toPath(), new byte[]{1, 2, 3});
        Robolectric.setupContentProvider(ImageStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1);
        started(home);
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), null);
        Intent[] shown = {null};
        until(() -> (shown[0] = opened(home, ScreenshotActivity.class)) != null);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(shown[0].getStringExtra("screenshot_path")).toPath()));
    }

    /** NIM ends the login (the account signed in elsewhere): home asks the user to log in again. */
    @Test
    public void aKickOutFromNimShowsTheLoginAgainDialog() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(1);
        started(home.get());
        UserStatusManager.getInstance().startObservingOnlineStatus();
        NIMClient.kickOut();
        idle(1);
        Intent kicked = opened(home.get(), HomeActivity.class);
        assertEquals("elnetro.action.yunxin_kictout", kicked.getAction());
        home.newIntent(kicked);
        idle(1);
        assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag("KicoutDialog"));
    }

    /** With the privacy terms agreed, opening home reports the home screen and its first tab as shown pages. */
    @Test
    public void openingHomeStartsItsPagesInTheAnalytics() {
        AnalyticsManager.INSTANCE.initialize(app);
        int screen = MobclickAgent.getEventCount("page:home_page"), tab = MobclickAgent.getEventCount("page:home_navigation_page");
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(1);
        assertEquals(Arrays.asList(screen + 1, tab + 1),
                Arrays.asList(MobclickAgent.getEventCount("page:home_page"), MobclickAgent.getEventCount("page:home_navigation_page")));
    }

    /** A user logged in on an earlier run: the account sync at start (FunService) logs in to NIM again. */
    @Test
    public void aStoredUsersSyncAtStartLogsInToNim() throws Exception {
        JSONObject user = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(server + "/api/other/anonymous/get_unused_user")
                .post(new FormBody.Builder().build()).build()).execute().body().string()).getJSONObject("data");
        PreferenceUtils.putString(app, "app_net_token", user.getString("token"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServiceController<FunService> fun = Robolectric.buildService(FunService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // The login completes: NIM's account and token are kept for the team's rooms and NIM's online status is observed.
        until(() -> user.optString("imtoken").equals(AccountStore.getToken()) && UserStatusManager.getInstance().isObservingOnlineStatus);
        assertEquals(user.getString("accid"), AccountStore.getAccount());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        fun.destroy();
    }

    /** The release the back office publishes (renew is the prompt's text, lines split by "//"). */
    private static void publishRelease(String version) throws Exception {
        String url = server + "/stub/release?version=" + version + "&url=" + server + "/app.apk&renew=Faster%20rides//New%20maps&isforce=0";
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
    }

    /**
     * Home checks the version through WorkManager, 6 s after it starts and on a network (both are
     * met here); the prompt, if any, shows once the check's result reaches home.
     */
    private DialogFragment promptAfterVersionCheck(HomeActivity home) throws Exception {
        until(() -> {
            try {
                return WorkDriver.runQueued(app, "app_version_name");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        until(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("app_version_name").get();
                return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            idle(1);
            DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment");
            if (prompt != null) return prompt;
        }
        return null;
    }

    /** The last screen of that class that home started since the last look. */
    private static Intent opened(HomeActivity home, Class<?> screen) {
        Intent found = null;
        for (Intent intent : started(home)) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) found = intent;
        }
        return found;
    }

    private static List<Intent> started(HomeActivity home) {
        List<Intent> all = new ArrayList<>();
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) all.add(next);
        return all;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void until(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
