package com.melvivan.engine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvivan.R;
import com.melvivan.module.me.setting.SettingActivity;
import com.melvivan.module.riding.RideFixture;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.preferences.SharePreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.DatabaseManager;
import unnamed.UploadRecordManager;

/**
 * The settings' Strava row binds the account (the athlete approves on Strava's authorization
 * page, the code is exchanged for tokens at Strava's OAuth endpoint, the backend keeps the token)
 * and a finished ride uploaded afterwards reaches the athlete's Strava uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class StravaSyncTest {

    @Before
    public void setUp() {
        RideFixture.setUp();
    }

    @Test
    public void boundAccountGetsTheFinishedRide() throws Exception {
        RideFixture.logIn();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The app's start set the default (oversea) build's flags: its settings offer Strava.
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.setting_sync_record_strava_rl).getVisibility());
        settings.get().findViewById(R.id.setting_sync_record_strava_rl).performClick();
        Intent auth = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<ThirdPlatformActivity> platform = Robolectric.buildActivity(ThirdPlatformActivity.class, auth).setup();

        // Strava's page in the browser: the athlete approves and is sent back with a code.
        ShadowActivity.IntentForResult page = shadowOf(platform.get()).getNextStartedActivityForResult();
        String redirect = new OkHttpClient().newCall(new Request.Builder().url(page.intent.getDataString()).build())
                .execute().body().string();
        String code = redirect.substring(redirect.indexOf("code=") + 5, redirect.indexOf("&scope"));
        shadowOf(platform.get()).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra("StravaLoginActivity.RESULT_CODE", code));
        RideFixture.waitFor(() -> StravaSync.getInstance().isSync());
        assertTrue(settings.get().stravaSynced);

        long id = RideFixture.storeRide("Strava ride");
        UploadRecordManager.getInstance().tryStartUpload();
        RideFixture.waitFor(() -> DatabaseManager.getInstance().getRecordById(id).uploaded == 1);

        String stravaToken = SharePreferenceUtils.getValueFromSP(RuntimeEnvironment.getApplication(),
                "KEY_SYNC_STRAVA_FLAG", "").split("&")[0];
        JSONArray uploads = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url(RideFixture.server + "/stub/strava_uploads?access_token=" + stravaToken).build())
                .execute().body().string()).getJSONArray("data");
        assertEquals(1, uploads.length());
        assertEquals("Strava ride", uploads.getJSONObject(0).getString("name"));
        assertEquals("gpx", uploads.getJSONObject(0).getString("data_type"));
    }
}
