/*
 * Keeps the app's persistent on/off switches in the private preferences file "app_state", reached
 * through one shared instance. Every getter reads the file afresh with its own default, and every
 * setter writes one key with apply(), so no cached copy has to be kept in step. The privacy flag
 * defaults to restricted, so a fresh install stays restricted until setPrivacyRejected(false) is
 * stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvivan.application.ElnetroApp;

/**
 * Persistent app-wide switches kept in one preferences file. Until the user agrees to the privacy
 * terms the app runs restricted: no push registration and no analytics.
 */
public class AppState {
    private static final String PREFS = "app_state";
    private static final String KEY_PRIVACY_REJECTED = "privacy_rejected";
    private static final String KEY_BG_LOCATION_TIP = "show_bg_location_tip";
    private static final String KEY_BG_LOCATION_PENDING = "bg_location_pending";
    private static final String KEY_SWITCH_ON = "switch_on";
    private static final String KEY_ATMOSPHERE_ON = "atmosphere_on";
    private static final String KEY_ENABLED = "enabled";

    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the file up on each call through ElnetroApp.appContext, which must already be set.
     * Android keeps one SharedPreferences object per file name, so repeating the lookup is cheap.
     */
    private SharedPreferences prefs() {
        return ElnetroApp.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True until the privacy terms are agreed, and again after they are rejected. */
    public boolean isRestricted() {
        return prefs().getBoolean(KEY_PRIVACY_REJECTED, true);
    }

    public boolean needsPrivacyAgreement() {
        return isRestricted();
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after this sees the new value.
     */
    public void setPrivacyRejected(boolean rejected) {
        prefs().edit().putBoolean(KEY_PRIVACY_REJECTED, rejected).apply();
    }

    public boolean shouldShowBgLocationTip() {
        return prefs().getBoolean(KEY_BG_LOCATION_TIP, true);
    }

    public void setShowBgLocationTip(boolean show) {
        prefs().edit().putBoolean(KEY_BG_LOCATION_TIP, show).apply();
    }

    public boolean isBackgroundLocationPending() {
        return prefs().getBoolean(KEY_BG_LOCATION_PENDING, false);
    }

    public void setBackgroundLocationPending(boolean pending) {
        prefs().edit().putBoolean(KEY_BG_LOCATION_PENDING, pending).apply();
    }

    public boolean isSwitchOn() {
        return prefs().getBoolean(KEY_SWITCH_ON, false);
    }

    public void setSwitchOn(boolean on) {
        prefs().edit().putBoolean(KEY_SWITCH_ON, on).apply();
    }

    public boolean isAtmosphereOn() {
        return prefs().getBoolean(KEY_ATMOSPHERE_ON, false);
    }

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }
}
