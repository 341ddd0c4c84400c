/*
 * Checks what the manifest's Application leaves behind once Robolectric has created it: its class,
 * the published context and the Zendesk instance. It also checks the language code stored under
 * four locale qualifiers, and the foreground and background broadcasts sent as an activity starts
 * and stops.
 */
package com.melvivan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivan.utils.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zendesk.android.Zendesk;

/**
 * The app's start from its manifest: Robolectric creates the manifest's Application, which
 * stores the language in attachBaseContext and runs its whole onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class MelviVanAppTest {

    @Test
    public void startsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.melvivan.application.MelviVanApp", app.getClass().getName());
        // ElnetroApp.appContext must hold the very instance Robolectric created.
        assertSame(app, ElnetroApp.appContext);
        // initZendesk is the last step of the main process's initModules.
        assertNotNull(Zendesk.getInstance());
        // Under Robolectric's default locale the stored code is en.
        assertEquals("en", LanguageUtils.getDefaultLanguage(app));
    }

    /**
     * The qualifiers set the locale before the Application starts, so each test reads the code
     * stored for its locale: zh-rHK gives tw, zh-rCN gives cn, and zh-rSG stores nothing.
     */
    @Test
    @Config(qualifiers = "zh-rHK")
    public void hongKongChineseIsStoredAsTw() {
        assertEquals("tw", LanguageUtils.getDefaultLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mainlandChineseIsStoredAsCn() {
        assertEquals("cn", LanguageUtils.getDefaultLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "zh-rSG")
    public void otherChineseStoresNothing() {
        assertEquals("", LanguageUtils.getDefaultLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void firstStartedActivityBroadcastsForegroundAndLastStoppedBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // Each action is appended with a trailing semicolon, so the final string checks both the
        // order and the number of broadcasts.
        StringBuilder actions = new StringBuilder();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.append(intent.getAction()).append(';');
            }
        };
        IntentFilter filter = new IntentFilter(AppConfig.APP_FOREGROUND_ACTION);
        filter.addAction(AppConfig.APP_BACKGROUND_ACTION);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // A plain Activity taken through setup, pause and stop is both the first started and the
        // last stopped activity, which gives one foreground and one background action.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // LocalBroadcastManager delivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppConfig.APP_FOREGROUND_ACTION + ";" + AppConfig.APP_BACKGROUND_ACTION + ";", actions.toString());
        // After the stop, the Application also marks itself as being in the background.
        assertTrue(ElnetroApp.isAppBackground);
    }
}
