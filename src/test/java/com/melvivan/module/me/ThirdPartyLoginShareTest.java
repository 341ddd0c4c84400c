/*
 * Drives the login and recommend screens under Robolectric to check how third-party sign-in and
 * share end when the platform cannot complete them. Robolectric records started intents instead of
 * launching them, so each flow clicks a view, reads the next started intent from the shadow
 * application or activity, and builds that intent's activity by hand. Results are read from the
 * latest toast and from isFinishing. The second test also runs the queued merge-check work through
 * WorkDriver, and it installs a package in the shadow package manager so the share goes on past
 * the installed check.
 */
package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.melvivan.R;
import com.melvivan.WorkDriver;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.workers.MergeFbAccountWorker;
import com.melvivan.module.me.setting.RecommendActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party sign-in and share where the platform can't be had: the Twitter sign-in on the login
 * screen runs through the third-party screen and comes back failed; a share to Facebook, whose app
 * isn't installed, is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginShareTest {

    @Test
    public void aMissingPlatformIsReportedOnSignInAndShare() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        login.findViewById(R.id.other_login_two_ll).performClick(); // Twitter
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdPlatformActivity.class.getName(), auth.getComponent().getClassName());
        // The click only recorded an intent, so the test builds ThirdPlatformActivity from it
        // itself; idling the main looper then lets that screen run to its finish and its
        // login_fail toast.
        ThirdPlatformActivity platform = Robolectric.buildActivity(ThirdPlatformActivity.class, auth).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, platform.isFinishing());
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        assertEquals(recommend.getString(R.string.recommend_content), recommend.shareTv.getText().toString());
        recommend.findViewById(R.id.act_recommend_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) recommend.getSupportFragmentManager().findFragmentByTag("Recommend");
        RecyclerView items = share.getDialog().findViewById(R.id.dialog_share_rv);
        // The dialog's list gets no layout pass here, so it is measured and laid out at 1080 by
        // 1000 pixels; without that, findViewHolderForAdapterPosition(0) has no view holder to
        // return.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // Facebook
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recommend.getString(R.string.not_installat_facebook), ShadowToast.getTextOfLatestToast());
        // With no package installed, the share has to stop at the toast, so no activity may have
        // been started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * With the Facebook app installed, sign-in and share reach Facebook's SDK, which answers (it
     * knows no such app here) with its own cancel and failure, and the app reports them.
     */
    @Test
    public void facebookSignInAndShareEndInTheSdksAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login click queues work that this test then runs through WorkDriver, so the app's
        // content provider is set up under its authority first.
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.other_login_one_ll).performClick(); // Facebook: the merge check first
        String merge = MergeFbAccountWorker.class.getName();
        // Polls every 20 ms for up to 10 seconds and repeats while runQueued finds nothing to run
        // under the worker's class name; once the deadline passes, the assert fails the test with
        // its message.
        for (long end = System.currentTimeMillis() + 10_000; !WorkDriver.runQueued(app, merge); Thread.sleep(20)) {
            assertTrue("merge check not queued", System.currentTimeMillis() < end);
        }
        Intent auth = null;
        // The sign-in intent is only started after the merge check, so the main looper is idled
        // every 20 ms until an activity start is recorded, for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; auth == null; Thread.sleep(20)) {
            assertTrue("no sign-in", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            auth = shadowOf(app).getNextStartedActivity();
        }
        ThirdPlatformActivity platform = Robolectric.buildActivity(ThirdPlatformActivity.class, auth).setup().get();
        // ThirdPlatformActivity starts the SDK's sign-in for a result. The test builds
        // FacebookActivity from that intent and lets it finish, then hands its result code and
        // data back through receiveResult, and the platform screen finishes on that answer.
        ShadowActivity.IntentForResult signIn = shadowOf(platform).getNextStartedActivityForResult();
        FacebookActivity sdk = Robolectric.buildActivity(FacebookActivity.class, signIn.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.isFinishing());
        shadowOf(platform).receiveResult(signIn.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertTrue(platform.isFinishing());

        // Installing a package named com.facebook.katana gets the share past the check that
        // refused it in the first test. The tap then starts ThirdPlatformActivity, and the SDK's
        // failed share ends in share_failure_label.
        shadowOf(app.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.facebook.katana"; }});
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.act_recommend_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) recommend.getSupportFragmentManager().findFragmentByTag("Recommend");
        RecyclerView items = share.getDialog().findViewById(R.id.dialog_share_rv);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // Facebook
        Robolectric.buildActivity(ThirdPlatformActivity.class, shadowOf(recommend).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recommend.getString(R.string.share_failure_label), ShadowToast.getTextOfLatestToast());
    }
}
