package com.melvivan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.melvivan.utils.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertSame(app, ElnetroApp.appContext);
        // initZendesk is the last step of the main process's initModules.
        assertNotNull(Zendesk.getInstance());
        assertEquals("en", LanguageUtils.getDefaultLanguage(app));
    }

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

}
