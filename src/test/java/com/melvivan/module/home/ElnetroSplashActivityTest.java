/*
 * Starts the app the way the launcher would. launcherIntent resolves the single LAUNCHER activity
 * in the package, start builds it and advances the looper past the logo animation, and
 * answerConsent taps a button in the privacy dialog. Tests then read the next started activity,
 * the finishing state and AppState's consent flag. The push test builds the splash without idling
 * to show that it forwards to home during setup itself.
 */
package com.melvivan.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;
import unnamed.AndroidUtils;
import unnamed.AppState;
import unnamed.PreferenceUtils;

/**
 * The app's start from the manifest's launcher: the splash, its privacy consent and the push
 * payload that goes straight home.
 */
@RunWith(RobolectricTestRunner.class)
public class ElnetroSplashActivityTest {
    /**
     * Fully qualified names, compared with the resolved component and with started intents.
     */
    private static final String SPLASH = "com.melvivan.module.home.ElnetroSplashActivity";
    private static final String HOME = "com.melvivan.module.home.HomeActivity";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The splash asks the backend for its ad: the stand-in server, with no ad published, started
     * before the Application so that every host the app sets up points at it.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private Intent launcherIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity in the package may answer the launcher intent.
        assertEquals(1, launchers.size());
        // Setting the class name makes the intent explicit so Robolectric.buildActivity can build
        // it.
        return launch.setClassName(app, launchers.get(0).activityInfo.name);
    }

    private Activity start(Intent intent) throws Exception {
        // Loads whatever class the intent names, so the resolved launcher is built rather than a
        // type fixed in the test.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The logo animation ends about 2.9 s after the first resume, then the consent shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    private void answerConsent(Activity splash, int button) {
        // The buttons' double-click guard keeps its last click time in a static that outlives a test.
        AndroidUtils.lastClickTime = 0;
        Fragment dialog = ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("PrivacyAgreementDialogFragment");
        // The click runs synchronously, and idling then runs what it posted, such as starting home
        // or finishing the splash.
        dialog.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which the decline test relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherOpensTheSplash() throws Exception {
        Intent launch = launcherIntent();
        assertEquals(SPLASH, launch.getComponent().getClassName());
        assertEquals(SPLASH, start(launch).getClass().getName());
    }

    @Test
    public void agreeingToThePrivacyTermsLeadsHome() throws Exception {
        // A fresh install still needs consent, so agreeing must flip this flag.
        assertTrue(AppState.getInstance().needsPrivacyAgreement());
        Activity splash = start(launcherIntent());
        answerConsent(splash, R.id.pv_agree_tv);
        assertFalse(AppState.getInstance().needsPrivacyAgreement());
        assertEquals(HOME, nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningLeavesTheApp() throws Exception {
        Activity splash = start(launcherIntent());
        answerConsent(splash, R.id.pv_cancel_tv);
        assertTrue(splash.isFinishing());
        // Declining closes the splash without opening home and leaves consent still required.
        assertNull(nextStarted(splash));
        assertTrue(AppState.getInstance().needsPrivacyAgreement());
    }

    @Test
    public void anOlderVersionWithATwoDigitPartCountsAsAnUpgrade() throws Exception {
        // The manifest's version is 1.0.0, newer than 0.9.10.
        PreferenceUtils.putString(app, "KEY_LAST_VERSION", "0.9.10");
        ElnetroSplashActivity splash = (ElnetroSplashActivity) start(launcherIntent());
        // isVersionUpgraded must be true for 1.0.0 over 0.9.10. The first parts (1 against 0)
        // decide it, so the two-digit last part must not break the comparison.
        assertTrue(splash.isVersionUpgraded);
    }

    @Test
    public void pushPayloadGoesStraightHome() throws Exception {
        Intent push = launcherIntent().putExtra("payload", "{\"type\":\"comm\"}").putExtra("third_platform", true);
        Class<? extends Activity> type = Class.forName(push.getComponent().getClassName()).asSubclass(Activity.class);
        // Built without start(), so no extra looper time passes. The redirect to home must already
        // have happened during setup.
        Activity splash = Robolectric.buildActivity(type, push).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        // The payload is forwarded under the key payload_key, and third_platform is carried over
        // unchanged.
        assertEquals("{\"type\":\"comm\"}", home.getStringExtra("payload_key"));
        assertTrue(home.getBooleanExtra("third_platform", false));
        assertTrue(splash.isFinishing());
    }
}
