package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melvivan.module.me.AccountFixture.await;
import static com.melvivan.module.me.AccountFixture.get;
import static com.melvivan.module.me.AccountFixture.register;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.widget.loopview.LoopPopups;
import com.melvivan.widget.loopview.LoopView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.server.StubServer;
import unnamed.DatabaseManager;
import unnamed.UserSessionManager;

/**
 * The profile from the Me tab: the user opens it, a cropped picture becomes the avatar, and the
 * nickname edited and saved reaches the server and the Me tab, as does a new user's birthday picked
 * from its row; a nickname confirmed on its own screen is kept on the phone too. The Cycling-Moon
 * row shows while the published event's sign-up is open and opens its sign-up page. The pickers'
 * wheels: one left with no values still draws, and one shown before its values grows to show them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {
    private String server;

    /** A new user logged in, on the Me tab. */
    private HomeActivity meTab(String mobile) throws Exception {
        server = StubServer.start();
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        }
        register(server, mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_bottom_nag_me_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        return home;
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
        System.clearProperty("robolectric.windowManager.useRequestedSize");
    }

    @Test
    public void theCyclingMoonRowOpensTheSignUpPage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        get(StubServer.start(), "/stub/moon_event?sign_up_start_date=" + (now - 60) + "&sign_up_end_date=" + (now + 86400)
                + "&start_date=" + (now + 86400) + "&end_date=" + (now + 864000) + "&sign_url=https://event.example/moon");
        HomeActivity home = meTab("13600000089");
        TextView row = home.findViewById(R.id.cycling_event_tv);
        await(row::isShown);
        assertEquals(home.getString(R.string.riding_to_the_moon), row.getText().toString());
        row.performClick();
        assertEquals("https://event.example/moon", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theNicknameEditedInTheProfileReachesTheServerAndTheMeTab() throws Exception {
        HomeActivity home = meTab("13600000088");
        home.findViewById(R.id.edit_user_info_iv).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), open.getComponent().getClassName());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, open).setup().get();
        // The cropper hands back the cropped picture; the profile uploads it as the avatar.
        File picture = new File(profile.getCacheDir(), "crop_avatar.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        profile.mFragment.onActivityResult(8, Activity.RESULT_OK, new Intent().putExtra("com.livallsports.OutputUri", Uri.fromFile(picture)));
        await(() -> String.valueOf(UserSessionManager.getInstance().getUserInfo().avatar).endsWith("crop_avatar.jpg"));
        profile.findViewById(R.id.frag_nickname_cl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment edit = (DialogFragment) profile.mFragment.getFragmentManager().findFragmentByTag("EditNameDialogFragment");
        ((EditText) edit.getDialog().findViewById(R.id.edit_activation_edt)).setText(" Trail Ann ");
        edit.getDialog().findViewById(R.id.edit_record_name_confirm_tv).performClick();
        assertEquals("Trail Ann", ((TextView) profile.findViewById(R.id.nickname_tv)).getText().toString());
        profile.findViewById(R.id.frag_submit_btn).performClick();
        await(profile::isFinishing);

        JSONObject account = new JSONObject(get(server, "/api/user/account?token=" + UserSessionManager.getInstance().getToken()));
        assertEquals("Trail Ann", account.getJSONObject("data").getString("nick"));
        assertTrue(account.getJSONObject("data").getString("avatar").endsWith("crop_avatar.jpg"));
        assertEquals("Trail Ann", ((TextView) home.findViewById(R.id.user_name_tv)).getText().toString());
        home.finish();
    }

    /** The nickname screen: the name confirmed reaches the server and the account kept on the phone, then the screen closes. */
    @Test
    public void theNicknameConfirmedOnItsScreenIsKeptOnThePhone() throws Exception {
        HomeActivity home = meTab("13600000087");
        ActivityController<InfoChangeActivity> screen = Robolectric.buildActivity(InfoChangeActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.me_nickname_et)).setText("Hill Bo");
        screen.get().findViewById(R.id.top_bar_right_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("CommAlertDialog");
        ask.requireView().findViewById(R.id.positive_tv).performClick();
        await(screen.get()::isFinishing);
        screen.pause().stop().destroy(); // the system ends a finished screen
        assertEquals("Hill Bo", DatabaseManager.getInstance().database.findUser(UserSessionManager.getInstance().getUserId()).nickname);
        assertEquals("Hill Bo", new JSONObject(get(server, "/api/user/account?token=" + UserSessionManager.getInstance().getToken()))
                .getJSONObject("data").getString("nick"));
        home.finish();
    }

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void aNewUserPicksABirthdayInTheProfileAndTheServerKeepsIt() throws Exception {
        // Windows placed as a phone's window manager does (gravity, kept on the display): the
        // picker asks for y = the screen's height, which Robolectric would otherwise take as is.
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        HomeActivity home = meTab("13600000086");
        Taps.tap(home.findViewById(R.id.edit_user_info_iv));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Taps.tap(profile.findViewById(R.id.frag_birthday_cl));
        View picker = ((DialogFragment) profile.mFragment.getFragmentManager().findFragmentByTag("LoopDialogFragment")).getView();
        // Year, month and day side by side on the screen, a third of its width each; the wheels
        // are turned through their own listeners.
        String[] date = {"1988", "07", "15"};
        int[] wheels = {R.id.loopview_main_rl, R.id.loopview_two_rl, R.id.loopview_three_rl};
        int screen = picker.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];
        for (int i = 0; i < 3; i++) {
            LoopView wheel = picker.findViewById(wheels[i]);
            wheel.getLocationOnScreen(at);
            assertTrue(picker.getResources().getResourceEntryName(wheels[i]) + " at " + at[0] + "," + at[1], wheel.isShown() && Math.abs(at[0] - i * screen / 3) <= 2
                    && Math.abs(wheel.getWidth() - screen / 3) <= 2);
            wheel.listener.onItemSelected(wheel.items.indexOf(date[i]));
        }
        Taps.tap(picker.findViewById(R.id.me_loopview_conf_iv));
        assertEquals("1988-07-15", ((TextView) profile.findViewById(R.id.birthday_tv)).getText().toString());
        Taps.tap(profile.findViewById(R.id.frag_submit_btn));
        await(profile::isFinishing);
        JSONObject account = new JSONObject(get(server, "/api/user/account?token=" + UserSessionManager.getInstance().getToken()));
        assertEquals("1988-07-15", account.getJSONObject("data").getString("birth"));
        home.finish();
    }

    /** The single-wheel picker over the profile, its values given before it shows, then taken away: it still draws, blank. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured at its real size
    public void aWheelLeftWithNoValuesStillDraws() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        LoopPopups popups = LoopPopups.create(profile);
        PopupWindow popup = popups.createMainPopup();
        popups.setMainItems(heights(), 110, 2, profile);
        popup.showAtLocation(profile.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        popups.setMainItems(new ArrayList<>(), 0, 2, profile);
        shadowOf(Looper.getMainLooper()).idle();
        View window = popups.mainLoopView.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue("wheel height " + popups.mainLoopView.getHeight(), popups.mainLoopView.getHeight() > 0);
    }

    /** The single-wheel picker over the profile, shown before its values come, grows to show them when they do. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured at its real size
    public void aWheelShownBeforeItsValuesGrowsToShowThem() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        LoopPopups popups = LoopPopups.create(profile);
        popups.createMainPopup().showAtLocation(profile.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        popups.setMainItems(heights(), 110, 2, profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("wheel height " + popups.mainLoopView.getHeight(), popups.mainLoopView.getHeight() > 0);
    }

    /** The heights the profile offers, 60 to 230 cm. */
    private static ArrayList<String> heights() {
        ArrayList<String> heights = new ArrayList<>();
        for (int cm = 60; cm <= 230; cm++) heights.add(String.valueOf(cm));
        return heights;
    }
}
