/*
 * Walks the settings page as a logged-in user and checks the voice feedback switches. The first
 * test registers against the server started by StubServer, opens home and the Me tab, and reaches
 * SettingActivity. It clicks each visible row and builds the activity each click starts, to check
 * that it does not finish at once. It then logs out through the confirmation dialog and waits for
 * the Me tab to show its logged-out views. The second test reads the switch states back from
 * SportSettings, so each tap is checked in the stored setting as well as in the view.
 */
package com.melvivan.module.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melvivan.module.me.AccountFixture.await;
import static com.melvivan.module.me.AccountFixture.get;
import static com.melvivan.module.me.AccountFixture.register;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.me.VoiceFeedbackActivity;
import com.melvivan.widget.dialog.CommAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import unnamed.SportSettings;
import unnamed.UserSessionManager;

/**
 * The settings page from the Me tab: each row opens its screen, and logging out leaves the Me tab
 * logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private String server;

    @Test
    @SuppressWarnings("unchecked")
    public void eachRowOpensItsScreenAndLogoutLeavesTheMeTabLoggedOut() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The provider setup is skipped when WorkManager already exists from an earlier test in
        // the same process.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        }
        register(server, "13600000099");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_bottom_nag_me_ll).performClick();
        // Idling lets the Me tab load. The activity starts recorded so far are then drained, so
        // the next read returns the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        home.findViewById(R.id.me_setting_rl).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();

        // Twelve rows are listed. Hidden ones are skipped, and at least 10 must open, so at most
        // two may be hidden.
        int[] rows = {R.id.setting_language_rl, R.id.setting_offline_map_rl, R.id.setting_relevance_rl,
                R.id.setting_fq_rl, R.id.setting_feedback_rl, R.id.setting_about_elnetro_rl,
                R.id.setting_check_update_rl, R.id.setting_voice_rl, R.id.setting_recommend_rl,
                R.id.setting_notification_rl, R.id.setting_cancel_account_rl, R.id.setting_privacy_policy_rl};
        List<String> opened = new ArrayList<>();
        for (int row : rows) {
            View v = settings.findViewById(row);
            if (v.getVisibility() != View.VISIBLE) continue;
            // Reset before every row, because the rows are clicked in quick succession.
            unnamed.AndroidUtils.lastClickTime = 0;
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(app).getNextStartedActivity();
            // A row that starts nothing fails, with its resource entry name as the message.
            assertNotNull(settings.getResources().getResourceEntryName(row), screen);
            // The target class is loaded by name from the intent and built with that intent, so
            // each screen runs its own setup. It is finished right after the check.
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen.getComponent().getClassName()), screen).setup().get();
            assertFalse(screen.getComponent().getClassName(), shown.isFinishing());
            shown.finish();
            opened.add(screen.getComponent().getShortClassName());
        }
        assertTrue(opened.toString(), opened.size() >= 10);

        unnamed.AndroidUtils.lastClickTime = 0;
        settings.findViewById(R.id.act_setting_exit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommAlertDialog) settings.getSupportFragmentManager().findFragmentByTag("CommAlertDialog")).listener.onConfirm();
        // Logging out ends the session and closes settings. The Me tab of the still-open home
        // screen must then show me_no_login_tv and hide me_login_rl.
        await(() -> !UserSessionManager.getInstance().isLoggedIn() && settings.isFinishing());
        await(() -> home.findViewById(R.id.me_no_login_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.me_login_rl).getVisibility());
        home.finish();
        // Clears the WorkManager delegate this test used, so later tests don't get it.
        WorkManagerImpl.setDelegate(null);
    }

    /** Voice settings: each switch has its label beside it, an item's switch turns its announcement off; the main switch folds the items away. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void voiceSettingsSwitchesTurnAnnouncementsOff() {
        VoiceFeedbackActivity voice = Robolectric.buildActivity(VoiceFeedbackActivity.class).setup().get();
        for (int id : new int[]{R.id.voice_over_iv, R.id.dis_over_iv, R.id.duration_over_iv, R.id.avg_speed_over_iv,
                R.id.heartrate_over_iv, R.id.gps_lost_iv, R.id.battery_low_iv}) {
            View sw = voice.findViewById(id);
            ViewGroup row = (ViewGroup) sw.getParent();
            // A switch counts as labelled when a sibling is a shown TextView with text whose
            // vertical middle lies strictly inside the switch's span. For example, a switch
            // spanning 40 to 100 and a label spanning 50 to 90 give a middle of 70, which passes.
            boolean labelled = false;
            for (int i = 0; i < row.getChildCount(); i++) {
                View c = row.getChildAt(i);
                int middle = (c.getTop() + c.getBottom()) / 2;
                labelled |= c instanceof TextView && ((TextView) c).getText().length() > 0 && c.isShown()
                        && middle > sw.getTop() && middle < sw.getBottom();
            }
            assertTrue(voice.getResources().getResourceEntryName(id), labelled);
        }
        // The stored value is read before the tap, so the check holds whichever way the switch
        // started.
        boolean battery = SportSettings.getInstance().isBatteryLowEnabled();
        Taps.tap(voice.findViewById(R.id.battery_low_iv));
        assertEquals(!battery, SportSettings.getInstance().isBatteryLowEnabled());
        assertEquals(!battery, voice.findViewById(R.id.battery_low_iv).isSelected());
        Taps.tap(voice.findViewById(R.id.voice_over_iv));
        // The 300 ms of looper time lets the main switch's posted work run before voice_sv is
        // expected at zero height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(SportSettings.getInstance().isVoiceFeedbackEnabled());
        assertEquals(0, voice.findViewById(R.id.voice_sv).getHeight());
    }
}
