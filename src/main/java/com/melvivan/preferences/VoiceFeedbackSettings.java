/*
 * Holds the voice feedback settings in one lazily created instance: a master switch, distance or
 * duration mode, per-item switches, two interval values and two alarm values. All are read from
 * shared preferences through ElnetroApp.sContext on first access and then cached. Setters update
 * the cache and persist only on change. Two LiveData streams let the UI observe the master switch
 * and the interval of the active mode. The mode setter and both interval setters keep the interval
 * stream in step.
 */
package com.melvivan.preferences;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.application.ElnetroApp;

public class VoiceFeedbackSettings {

    private static final String KEY_OPEN_VOICE_FEEDBACK = "key_open_voice_feedback";
    private static final String KEY_VOICE_FEEDBACK_PLAYING_MODE = "key_voice_feedback_playing_mode";
    private static final String KEY_OPEN_DISTANCE = "key_open_distance";
    private static final String KEY_OPEN_DURATION = "key_open_duration";
    private static final String KEY_OPEN_AVG_SPEED = "key_open_avg_speed";
    private static final String KEY_OPEN_GPS_LOST = "key_open_gps_lost";
    private static final String KEY_OPEN_BATTERY_LOW = "key_open_battery_low";
    private static final String KEY_OPEN_HEART_RATE = "key_open_heart_rate";
    private static final String KEY_DISTANCE_INTERVAL_VALUE = "key_distance_interval_value";
    private static final String KEY_DURATION_INTERVAL_VALUE = "key_duration_interval_value";
    private boolean isOpenVoiceFeedback;
    private boolean isPlayingAvgSpeed;
    private boolean isPlayingHeartRate;
    private boolean isPlayingDuration;
    private boolean isPlayingDistance;
    private String distanceIntervalValue;
    private String durationIntervalValue;
    /**
     * Read from the "device_heart_alarm_value" key with an empty default. Its setter changes only
     * this field.
     */
    private String hrAlarmValue;
    /**
     * Read from the "device_cad_alarm_value" key with an empty default. Its setter changes only
     * this field.
     */
    private String cadenceAlarmValue;
    /**
     * Declared volatile, unlike the other flags, so a write on one thread is seen by readers on
     * other threads.
     */
    private volatile boolean isPlayingGpsLost;
    private volatile boolean isPlayingBatteryLow;
    /**
     * Chooses which interval feeds intervalValueData: true selects durationIntervalValue, and
     * false selects distanceIntervalValue.
     */
    private boolean isPlayingDurationMode;

    /**
     * Updated with postValue, so setters may run on any thread, and observers receive the value
     * later on the main thread.
     */
    private final MutableLiveData<Boolean> openVoiceFeedbackData = new MutableLiveData<>();
    /**
     * Carries the interval of the active mode only, never both intervals.
     */
    private final MutableLiveData<String> intervalValueData = new MutableLiveData<>();

    private VoiceFeedbackSettings() {
        initializer();
    }

    /**
     * The first call initializes Holder, and that is when preferences are read.
     */
    public static VoiceFeedbackSettings get() {
        return Holder.sVoiceFeedback;
    }

    public LiveData<Boolean> getOpenVoiceFeedbackData() {
        return openVoiceFeedbackData;
    }

    public LiveData<String> getIntervalValueData() {
        return intervalValueData;
    }

    private void initializer() {
        // With nothing stored, feedback is on, the mode is distance, every item is on, both
        // intervals are "1" and both alarm values are empty.
        isOpenVoiceFeedback = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_VOICE_FEEDBACK, true);
        isPlayingDurationMode = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_VOICE_FEEDBACK_PLAYING_MODE, false);
        isPlayingDistance = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_DISTANCE, true);
        isPlayingDuration = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_DURATION, true);
        isPlayingAvgSpeed = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_AVG_SPEED, true);
        isPlayingGpsLost = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_GPS_LOST, true);
        isPlayingBatteryLow = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_BATTERY_LOW, true);
        isPlayingHeartRate = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_OPEN_HEART_RATE, true);
        distanceIntervalValue = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_DISTANCE_INTERVAL_VALUE, "1");
        durationIntervalValue = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, KEY_DURATION_INTERVAL_VALUE, "1");
        // Example: a stored mode of true with a duration interval of "5" posts "5". With the mode
        // false, the distance interval is posted instead.
        intervalValueData.postValue(isPlayingDurationMode ? durationIntervalValue : distanceIntervalValue);
        openVoiceFeedbackData.postValue(isOpenVoiceFeedback);
        hrAlarmValue = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, "device_heart_alarm_value", "");
        cadenceAlarmValue = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, "device_cad_alarm_value", "");
    }

    public void setCadenceAlarmValue(String cadenceAlarmValue) {
        // Not written to preferences here, so a newly built instance reads whatever value is
        // stored under the alarm key.
        this.cadenceAlarmValue = cadenceAlarmValue;
    }

    public void setHrAlarmValue(String hrAlarmValue) {
        this.hrAlarmValue = hrAlarmValue;
    }

    public String getDistanceIntervalValue() {
        return distanceIntervalValue;
    }

    public void setDistanceIntervalValue(String distanceIntervalValue) {
        // Null, empty or unchanged values are ignored. A new value is cached, posted to
        // intervalValueData while its mode is active, and then stored.
        if (!TextUtils.isEmpty(distanceIntervalValue) && !distanceIntervalValue.equals(this.distanceIntervalValue)) {
            this.distanceIntervalValue = distanceIntervalValue;
            // Example: in duration mode, setting the distance to "3" caches and stores it, but
            // intervalValueData keeps the duration value until the mode switches back.
            if (!isPlayingDurationMode) {
                intervalValueData.postValue(distanceIntervalValue);
            }
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_DISTANCE_INTERVAL_VALUE, this.distanceIntervalValue);
        }
    }

    public String getDurationIntervalValue() {
        return durationIntervalValue;
    }

    public void setDurationIntervalValue(String durationIntervalValue) {
        // Same rule as the distance interval: null, empty or unchanged values are ignored, and a
        // new one is cached, posted while its mode is active, and stored.
        if (!TextUtils.isEmpty(durationIntervalValue) && !durationIntervalValue.equals(this.durationIntervalValue)) {
            this.durationIntervalValue = durationIntervalValue;
            // In distance mode a new duration value is saved without being posted. It reaches
            // observers only when setVoiceFeedbackPlayingMode(true) posts it.
            if (isPlayingDurationMode) {
                intervalValueData.postValue(durationIntervalValue);
            }
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_DURATION_INTERVAL_VALUE, this.durationIntervalValue);
        }
    }

    public boolean isPlayingGpsLost() {
        return isPlayingGpsLost;
    }

    public void setPlayingGpsLost(boolean playingGpsLost) {
        if (isPlayingGpsLost != playingGpsLost) {
            this.isPlayingGpsLost = playingGpsLost;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_GPS_LOST, this.isPlayingGpsLost);
        }
    }

    public boolean isPlayingBatteryLow() {
        return isPlayingBatteryLow;
    }

    public void setPlayingBatteryLow(boolean playingBatteryLow) {
        if (isPlayingBatteryLow != playingBatteryLow) {
            isPlayingBatteryLow = playingBatteryLow;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_BATTERY_LOW, this.isPlayingBatteryLow);
        }
    }

    public boolean isPlayingAvgSpeed() {
        return isPlayingAvgSpeed;
    }

    public boolean isPlayingHeartRate() {
        return isPlayingHeartRate;
    }

    public void setPlayingHeartRate(boolean playingHeartRate) {
        if (isPlayingHeartRate != playingHeartRate) {
            isPlayingHeartRate = playingHeartRate;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_HEART_RATE, this.isPlayingHeartRate);
        }
    }

    public void setPlayingAvgSpeed(boolean playingAvgSpeed) {
        if (isPlayingAvgSpeed != playingAvgSpeed) {
            isPlayingAvgSpeed = playingAvgSpeed;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_AVG_SPEED, this.isPlayingAvgSpeed);
        }
    }

    public boolean isPlayingDistance() {
        return isPlayingDistance;
    }

    public void setPlayingDistance(boolean isPlayingDistance) {
        if (this.isPlayingDistance != isPlayingDistance) {
            this.isPlayingDistance = isPlayingDistance;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_DISTANCE, this.isPlayingDistance);
        }
    }

    public boolean isPlayingDuration() {
        return isPlayingDuration;
    }

    public void setPlayingDuration(boolean isPlayingDuration) {
        if (this.isPlayingDuration != isPlayingDuration) {
            this.isPlayingDuration = isPlayingDuration;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_DURATION, this.isPlayingDuration);
        }
    }

    public boolean isOpenVoiceFeedback() {
        return isOpenVoiceFeedback;
    }

    public void setOpenVoiceFeedback(boolean openVoiceFeedback) {
        if (isOpenVoiceFeedback != openVoiceFeedback) {
            isOpenVoiceFeedback = openVoiceFeedback;
            // Only a real change reaches observers, because the equality check above filters out
            // repeated values.
            openVoiceFeedbackData.postValue(openVoiceFeedback);
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_OPEN_VOICE_FEEDBACK, openVoiceFeedback);
        }
    }

    /**
     * 是否为时间模式播报
     */
    public boolean isPlayingDurationMode() {
        return isPlayingDurationMode;
    }

    public void setVoiceFeedbackPlayingMode(boolean playingByDuration) {
        if (isPlayingDurationMode != playingByDuration) {
            isPlayingDurationMode = playingByDuration;
            // Example: with distance "2" and duration "10", switching to true posts "10" and
            // switching back posts "2". Calling this with the current mode posts nothing.
            intervalValueData.postValue(playingByDuration ? durationIntervalValue : distanceIntervalValue);
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, KEY_VOICE_FEEDBACK_PLAYING_MODE, playingByDuration);
        }
    }

    /**
     * Returns an empty string when no alarm value was stored and none has been set since.
     */
    public String getHRAlarmValue() {
        return hrAlarmValue;
    }

    public String getCadenceAlarmValue() {
        return cadenceAlarmValue;
    }

    private static final class Holder {
        static final VoiceFeedbackSettings sVoiceFeedback = new VoiceFeedbackSettings();
    }
}
