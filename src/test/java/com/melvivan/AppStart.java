package com.melvivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvivan.application.AppConfig;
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
    private static final int MAX_SCREENS = 8;

    /** Starts the app when the manifest's Application is in the build, else says why not. */
    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher application = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        String name = application.find() ? application.group(1) : null;
        try {
            Class.forName(name, false, AppStart.class.getClassLoader());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("== The manifest's Application " + name + " is not in the build yet "
                    + "(it comes in once the classes it reaches compile): nothing to start.");
            return;
        }
        // The stand-in backend runs on loopback; start() points the app's host setting at it.
        System.out.println("== Stand-in server: " + StubServer.start());
        try {
            Result result = JUnitCore.runClasses(Run.class);
            for (Failure failure : result.getFailures()) {
                throw new AssertionError(failure.getMessage(), failure.getException());
            }
        } finally {
            StubServer.stop();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void startFromTheManifest() throws Exception {
            // Robolectric has created the manifest's Application and run its onCreate.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== Application " + app.getClass().getName() + " started (process "
                    + ProcessUtil.getProcessName(app) + ", main process: " + ProcessUtil.isMainProcess(app) + ")");
            System.out.println("   language stored: \"" + LanguageUtils.getDefaultLanguage(app) + "\", in use: "
                    + app.getResources().getConfiguration().getLocales().get(0));
            System.out.println("   oversea build: " + AppConfig.isOverseaVersion + ", partner build: " + AppConfig.isSmart4u
                    + ", context published: " + (ElnetroApp.appContext != null));

            File dir = new File("target/screens");
            dir.mkdirs();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                System.out.println("== No launcher activity in the manifest yet: the start ends with the Application's start.");
                return;
            }
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            Intent next = launch;
            for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                showScreen(dir, screen, activity);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        }

        private static void showScreen(File dir, int number, Activity activity) throws Exception {
            String name = activity.getClass().getSimpleName();
            System.out.println("== Screen " + number + ": " + name);
            View root = activity.getWindow().getDecorView();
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

        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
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
