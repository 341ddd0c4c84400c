/*
 * Process-wide cache of sport voice-feedback and alert settings, backed by PreferenceUtils. The
 * single instance is built on the first getInstance call, and its constructor runs loadSettings to
 * read every value from preferences or fall back to its default. Most setters change the cached
 * field only when the value differs, then write it back; the voice-feedback flag and the two
 * intervals also post to LiveData. intervalLiveData carries the interval for the current playing
 * mode: durationInterval when voiceFeedbackPlayingMode is true, otherwise distanceInterval.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.application.ElnetroApp;

public class SportSettings {
    /**
     * Observed through getVoiceFeedbackLiveData; posted on load and whenever voiceFeedbackEnabled
     * changes.
     */
    public final MutableLiveData<Boolean> voiceFeedbackLiveData = new MutableLiveData<>();
    /**
     * Holds the interval string for the active playing mode and is observed through
     * getIntervalLiveData.
     */
    public final MutableLiveData<String>  intervalLiveData      = new MutableLiveData<>();
    public boolean voiceFeedbackEnabled;
    /**
     * true means feedback is played by duration, false means by distance.
     */
    public boolean voiceFeedbackPlayingMode;
    public String  distanceInterval;
    public String  durationInterval;
    public boolean distanceEnabled;
    public boolean durationEnabled;
    public boolean avgSpeedEnabled;
    /**
     * This flag and batteryLowEnabled are volatile, so a write on one thread is visible to readers
     * on others without locking.
     */
    public volatile boolean gpsLostEnabled;
    public volatile boolean batteryLowEnabled;
    /**
     * Loaded from preferences with an empty default; setHeartAlarmValue only changes this field
     * and writes nothing back.
     */
    public String heartAlarmValue;

    public String cadAlarmValue;

    public boolean heartRateEnabled;

    /**
     * Holder idiom: the JVM creates the instance when this class is first used, which is the first
     * getInstance call, and does so once even under concurrent calls.
     */
    public static final class SingletonHolder {
        public static final SportSettings instance = new SportSettings();
    }

    public static SportSettings getInstance() {
        return SingletonHolder.instance;
    }

    public SportSettings() {
        // Reads ElnetroApp.appContext, so that must be set before the first getInstance call.
        loadSettings();
    }

    /**
     * Writes to preferences only on a real change, so repeated calls with the same value do no
     * I/O.
     */
    public void setHeartRateEnabled(boolean enabled) {
        if (heartRateEnabled != enabled) {
            heartRateEnabled = enabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_heart_rate", enabled);
        }
    }

    /**
     * A mode switch re-posts the interval of the newly chosen mode; for example, true posts
     * durationInterval.
     */
    public void setVoiceFeedbackPlayingMode(boolean playingByTime) {
        if (voiceFeedbackPlayingMode != playingByTime) {
            voiceFeedbackPlayingMode = playingByTime;
            intervalLiveData.postValue(playingByTime ? durationInterval : distanceInterval);
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_voice_feedback_playing_mode", playingByTime);
        }
    }

    public String getCadAlarmValue() {
        return cadAlarmValue;
    }

    public String getDistanceInterval() {
        return distanceInterval;
    }

    public String getDurationInterval() {
        return durationInterval;
    }

    public String getHeartAlarmValue() {
        return heartAlarmValue;
    }

    public LiveData<String> getIntervalLiveData() {
        return intervalLiveData;
    }

    public LiveData<Boolean> getVoiceFeedbackLiveData() {
        return voiceFeedbackLiveData;
    }

    /**
     * postValue hands values to observers later on the main thread, so this can run on any thread;
     * calling it again replaces cached changes that were never persisted, such as the alarm
     * values.
     */
    public final void loadSettings() {
        //init the cache
        voiceFeedbackEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_voice_feedback", Boolean.TRUE);
        voiceFeedbackPlayingMode = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_voice_feedback_playing_mode", Boolean.FALSE);
        distanceEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_distance", Boolean.TRUE);
        durationEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_duration", Boolean.TRUE);
        avgSpeedEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_avg_speed", Boolean.TRUE);
        gpsLostEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_gps_lost", Boolean.TRUE);
        batteryLowEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_battery_low", Boolean.TRUE);
        heartRateEnabled = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_open_heart_rate", Boolean.TRUE);
        // Both intervals are stored as strings and default to "1".
        distanceInterval = PreferenceUtils.getString(ElnetroApp.appContext, "key_distance_interval_value", "1");
        durationInterval = PreferenceUtils.getString(ElnetroApp.appContext, "key_duration_interval_value", "1");
        intervalLiveData.postValue(voiceFeedbackPlayingMode ? durationInterval : distanceInterval);
        voiceFeedbackLiveData.postValue(voiceFeedbackEnabled);

        // Both alarm values default to an empty string when nothing has been stored.
        heartAlarmValue = PreferenceUtils.getString(ElnetroApp.appContext, "device_heart_alarm_value", "");
        cadAlarmValue = PreferenceUtils.getString(ElnetroApp.appContext, "device_cad_alarm_value", "");
    }

    public boolean isVoiceFeedbackEnabled() {
        return voiceFeedbackEnabled;
    }

    public boolean isAvgSpeedEnabled() {
        return avgSpeedEnabled;
    }

    public boolean isBatteryLowEnabled() {
        return batteryLowEnabled;
    }

    public boolean isDistanceEnabled() {
        return distanceEnabled;
    }

    public boolean isDurationEnabled() {
        return durationEnabled;
    }

    public boolean isVoiceFeedbackPlayingMode() {
        return voiceFeedbackPlayingMode;
    }

    public boolean isGpsLostEnabled() {
        return gpsLostEnabled;
    }

    public boolean isHeartRateEnabled() {
        return heartRateEnabled;
    }

    /**
     * Changes the cache only: nothing is written to preferences and there is no equality check.
     */
    public void setCadAlarmValue(String cadAlarmValue) {
        this.cadAlarmValue = cadAlarmValue;
    }

    /**
     * Empty or unchanged values are ignored. The new value is posted only in distance mode; in
     * duration mode it is saved and waits until setVoiceFeedbackPlayingMode(false) posts it.
     * Example: in distance mode, changing "1" to "2" posts "2" and persists it.
     */
    public void setDistanceInterval(String distanceInterval) {
        if (TextUtils.isEmpty(distanceInterval) || distanceInterval.equals(this.distanceInterval)) {
            return;
        }
        this.distanceInterval = distanceInterval;
        if (!voiceFeedbackPlayingMode) {
            intervalLiveData.postValue(distanceInterval);
        }
        PreferenceUtils.putString(ElnetroApp.appContext, "key_distance_interval_value", this.distanceInterval);
    }

    /**
     * Mirror of setDistanceInterval: posts only in duration mode and persists in either mode.
     */
    public void setDurationInterval(String durationInterval) {
        if (TextUtils.isEmpty(durationInterval) || durationInterval.equals(this.durationInterval)) {
            return;
        }
        this.durationInterval = durationInterval;
        if (voiceFeedbackPlayingMode) {
            intervalLiveData.postValue(durationInterval);
        }
        PreferenceUtils.putString(ElnetroApp.appContext, "key_duration_interval_value", this.durationInterval);
    }

    public void setHeartAlarmValue(String heartAlarmValue) {
        this.heartAlarmValue = heartAlarmValue;
    }

    /**
     * Posts and persists only when the value actually changes.
     */
    public void setVoiceFeedbackEnabled(boolean voiceFeedbackEnabled) {
        if (this.voiceFeedbackEnabled != voiceFeedbackEnabled) {
            this.voiceFeedbackEnabled = voiceFeedbackEnabled;
            voiceFeedbackLiveData.postValue(voiceFeedbackEnabled);
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_voice_feedback", voiceFeedbackEnabled);
        }
    }

    /**
     * Same change-only persist pattern as the other boolean setters, with no LiveData involved.
     */
    public void setAvgSpeedEnabled(boolean avgSpeedEnabled) {
        if (this.avgSpeedEnabled != avgSpeedEnabled) {
            this.avgSpeedEnabled = avgSpeedEnabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_avg_speed", avgSpeedEnabled);
        }
    }

    public void setBatteryLowEnabled(boolean batteryLowEnabled) {
        if (this.batteryLowEnabled != batteryLowEnabled) {
            this.batteryLowEnabled = batteryLowEnabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_battery_low", this.batteryLowEnabled);
        }
    }

    public void setDistanceEnabled(boolean distanceEnabled) {
        if (this.distanceEnabled != distanceEnabled) {
            this.distanceEnabled = distanceEnabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_distance", distanceEnabled);
        }
    }

    public void setDurationEnabled(boolean durationEnabled) {
        if (this.durationEnabled != durationEnabled) {
            this.durationEnabled = durationEnabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_duration", durationEnabled);
        }
    }

    public void setGpsLostEnabled(boolean gpsLostEnabled) {
        if (this.gpsLostEnabled != gpsLostEnabled) {
            this.gpsLostEnabled = gpsLostEnabled;
            PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_open_gps_lost", this.gpsLostEnabled);
        }
    }
}
