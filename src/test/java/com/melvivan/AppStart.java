/*
 * Starts the app as a launch would and reports each screen it reaches. The outer test reads the
 * manifest's application class name and returns with a message if that class can't be loaded.
 * Otherwise it starts StubServer, runs the nested Run class through JUnitCore and stops the server
 * afterwards. Run creates the manifest's providers, prints the Application's state, then follows
 * activity starts from the launcher, accepting the privacy dialog, until the home screen, where it
 * opens each visible bottom tab. Each screen goes through showScreen, which prints its visible
 * texts and writes a numbered PNG.
 */
package com.melvivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.application.AppConfig;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.ProcessUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/**
 * The start command (README "Start"): starts the app from its manifest as a user would, the
 * Application first, then the manifest's launcher activity and each screen it opens. Prints the
 * visible texts of each screen and saves a screenshot of it under target/screens/. Not part of
 * the normal test run; run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart {
    /**
     * Caps only the launcher walk. Dialogs and home's own starts also raise the counter, so fewer
     * than eight activities may be walked, while the tab pass and closeStarted keep counting past
     * the cap.
     */
    private static final int MAX_SCREENS = 8;

    /** Starts the app when the manifest's Application is in the build, else says why not. */
    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"), "src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        // The [^>]* keeps the match inside the application tag, so the first android:name among
        // its attributes is taken and never one on a later element.
        Matcher application = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        String name = application.find() ? application.group(1) : null;
        try {
            // With initialize false the class is loaded without running its static initializers. A
            // null name from an unmatched pattern throws NullPointerException and takes the same
            // return path as a class that can't be loaded.
            Class.forName(name, false, AppStart.class.getClassLoader());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("== The manifest's Application " + name + " is not in the build yet "
                    + "(it comes in once the classes it reaches compile): nothing to start.");
            return;
        }
        // The stand-in backend runs on loopback; start() points the app's host setting at it.
        System.out.println("== Stand-in server: " + StubServer.start());
        try {
            // Run gets its own JUnit run so that RobolectricTestRunner builds the Android
            // environment for it. The loop rethrows on the first failure, so only that one is
            // reported.
            Result result = JUnitCore.runClasses(Run.class);
            for (Failure failure : result.getFailures()) {
                throw new AssertionError(failure.getMessage(), failure.getException());
            }
        } finally {
            // Sits in finally, so the server is stopped even when a failure is rethrown.
            StubServer.stop();
        }
    }

    /**
     * NATIVE graphics mode lets View.draw in showScreen paint real pixels into the screenshots.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void startFromTheManifest() throws Exception {
            // Robolectric has created the manifest's Application and run its onCreate.
            Application app = RuntimeEnvironment.getApplication();
            // Android creates the manifest's providers at the process start (the ride provider
            // initialises WorkManager there); Robolectric doesn't, so the start does.
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++) {
                // create(providers[i]) hands each provider its manifest entry as it is created.
                Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class)).create(providers[i]);
            }
            // Runs what the Application and the providers posted to the main looper before
            // anything is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== Application " + app.getClass().getName() + " started (process "
                    + ProcessUtil.getProcessName(app) + ", main process: " + ProcessUtil.isMainProcess(app) + ")");
            System.out.println("   language stored: \"" + LanguageUtils.getDefaultLanguage(app) + "\", in use: "
                    + app.getResources().getConfiguration().getLocales().get(0));
            System.out.println("   oversea build: " + AppConfig.isOverseaVersion + ", partner build: " + AppConfig.isSmart4u
                    + ", context published: " + (ElnetroApp.appContext != null));

            File dir = new File(System.getProperty("basedir"), "target/screens");
            dir.mkdirs();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                System.out.println("== No launcher activity in the manifest yet: the start ends with the Application's start.");
                return;
            }
            // The first resolved launcher is used. setClassName makes the intent explicit, which
            // the getComponent calls in the loop rely on.
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            Intent next = launch;
            Activity activity = null;
            int screen = 0;
            // Ends when an activity starts nothing, when the counter reaches MAX_SCREENS, or on a
            // break: a class that can't be loaded, or the home screen.
            while (next != null && screen < MAX_SCREENS) {
                Class<? extends Activity> type;
                try {
                    type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("== " + next.getComponent().getClassName() + " is not in the build yet: the walk ends here.");
                    break;
                }
                activity = Robolectric.buildActivity(type, next).setup().get();
                // idleFor advances the clock five seconds, so tasks posted with delays up to that
                // long run before the screen is captured and its next start is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                showScreen(dir, ++screen, activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                // The riding tab's view marks the home screen. Whatever home opened by itself is
                // shown and closed, and the walk ends so the tab pass can run.
                if (activity.findViewById(R.id.home_bottom_nag_riding_ll) != null) {
                    screen = closeStarted(dir, screen, activity);
                    break;
                }
                // A new user is asked for the privacy consent first: the user agrees.
                DialogFragment consent = activity instanceof FragmentActivity ? (DialogFragment) ((FragmentActivity) activity)
                        .getSupportFragmentManager().findFragmentByTag("PrivacyAgreementDialogFragment") : null;
                // Only a dialog that has actually been created is shown and agreed to.
                if (consent != null && consent.getDialog() != null) {
                    showScreen(dir, ++screen, "PrivacyAgreementDialog", consent.getDialog().getWindow().getDecorView());
                    System.out.println("   (the user agrees)");
                    consent.getDialog().findViewById(R.id.pv_agree_tv).performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                // Starts made through the activity are checked first, then starts made through the
                // Application context.
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            // On the home screen the user opens each tab of the bottom bar (Community only where the build shows it).
            String[] tabs = {"Riding", "Team", "Community", "Device", "Me"};
            // tabs and tabIds are parallel arrays: tabs[i] names the screenshot of the tab whose
            // view id is tabIds[i].
            int[] tabIds = {R.id.home_bottom_nag_riding_ll, R.id.home_bottom_nag_team_ll, R.id.home_bottom_nag_cm_ll,
                    R.id.home_bottom_nag_hardware_ll, R.id.home_bottom_nag_me_ll};
            // activity stays null only when the launcher's class couldn't be loaded. If the walk
            // stopped on another screen, any tab id not found there is skipped.
            for (int i = 0; activity != null && i < tabs.length; i++) {
                View tab = activity.findViewById(tabIds[i]);
                // Hidden tabs, such as Community in builds that hide it, are skipped and use no
                // screen number.
                if (tab == null || !tab.isShown()) continue;
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                showScreen(dir, ++screen, activity.getClass().getSimpleName() + "-" + tabs[i], activity.getWindow().getDecorView());
                // Whatever the tab opened is shown and closed before the next tab is clicked, so
                // numbering continues without gaps.
                screen = closeStarted(dir, screen, activity);
            }
        }

        /** Shows each screen that home opened by itself (a one-time guide, ...); the user leaves it with back. */
        private static int closeStarted(File dir, int screen, Activity home) throws Exception {
            // Drains home's queue of started intents one at a time; each activity is built, shown
            // and backed out of. Only home's starts are followed, never those of the opened
            // screens, and the returned counter lets the caller go on numbering.
            Intent started;
            while ((started = shadowOf(home).getNextStartedActivity()) != null) {
                Activity opened = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                showScreen(dir, ++screen, opened.getClass().getSimpleName(), opened.getWindow().getDecorView());
                System.out.println("   (the user goes back)");
                opened.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
            return screen;
        }

        /**
         * Prints the screen's texts. Only if the root has been laid out with a size does it draw
         * the root into an ARGB bitmap and save it as a PNG named from the number and name; screen
         * 2 named PrivacyAgreementDialog becomes 02-PrivacyAgreementDialog.png.
         */
        private static void showScreen(File dir, int number, String name, View root) throws Exception {
            System.out.println("== Screen " + number + ": " + name);
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("   " + text);
            }
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File(dir, String.format("%02d-%s.png", number, name));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   screenshot: " + file.getPath());
            }
        }

        /**
         * Walks the tree depth first in child order, so texts print in layout order. A view that
         * fails the check below is dropped together with its whole subtree.
         */
        private static void collectTexts(View view, List<String> texts) {
            // Only what is on the screen: the pages of a pager beside the current one are not.
            if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect()))) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Blank texts are skipped, and kept texts are trimmed.
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
