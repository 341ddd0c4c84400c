/*
 * Keeps four app-level boolean switches in one shared instance backed by shared preferences. The
 * switches cover SOS and riding location tips, the privacy agreement and the safe voice alert. The
 * constructor reads all four once, and the getters return the cached fields. Each setter updates
 * both the field and preferences, but only when the value changes.
 */
package com.melvivan.preferences;

import android.content.Context;

import com.melvivan.application.ElnetroApp;

/**
 * App配置
 */
public class AppSettings {

    /**
     * Created eagerly when the class is first used. The constructor reads preferences through
     * ElnetroApp.sContext, so that context must be set before any access.
     */
    private static final AppSettings INSTANCE = new AppSettings();
    /**
     * These keys name the stored values. Renaming one makes existing installs fall back to that
     * value's default.
     */
    private static final String SOS_LOCATION_TIPS_KEY = "sos_loc_tips";
    private static final String RIDING_LOCATION_TIPS_KEY = "riding_loc_tips";
    private static final String PRIVACY_AGREEMENT_ENABLED_KEY = "privacy_agreement_enabled";
    private static final String SAFE_VOICE_ALERT_OPEN_KEY = "safe_voice_alert";
    private boolean mSosLocationTips;
    private boolean mRidingLocationTips;
    private boolean mIsEnabledPrivacyAgreement;
    private boolean mIsOpenSafeVoiceAlert;

    private AppSettings() {
        init();
    }


    public static AppSettings getInstance(){
        return INSTANCE;
    }

    /**
     * When a key is missing, the two tip flags and the privacy agreement flag default to true, and
     * the safe voice alert defaults to false.
     */
    private void init(){
        mSosLocationTips = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext,SOS_LOCATION_TIPS_KEY,true);
        mRidingLocationTips = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext,RIDING_LOCATION_TIPS_KEY,true);
        mIsEnabledPrivacyAgreement = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext,PRIVACY_AGREEMENT_ENABLED_KEY,true);
        mIsOpenSafeVoiceAlert = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext,SAFE_VOICE_ALERT_OPEN_KEY,false);
    }

    public boolean isSafeVoiceAlertOpen() {
        return mIsOpenSafeVoiceAlert;
    }

    public void setOpenSafeVoiceAlert(boolean openSafeVoiceAlert) {
        // An unchanged value skips the preference write. A new value goes into the cached field
        // first, so getters return it at once, and is then persisted.
        if(mIsOpenSafeVoiceAlert != openSafeVoiceAlert) {
            mIsOpenSafeVoiceAlert = openSafeVoiceAlert;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, SAFE_VOICE_ALERT_OPEN_KEY, openSafeVoiceAlert);
        }
    }

    public boolean isEnabledPrivacyAgreement() {
        return mIsEnabledPrivacyAgreement;
    }

    public void setEnabledPrivacyAgreement(boolean enabledPrivacyAgreement) {
        if (mIsEnabledPrivacyAgreement != enabledPrivacyAgreement) {
            mIsEnabledPrivacyAgreement = enabledPrivacyAgreement;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, PRIVACY_AGREEMENT_ENABLED_KEY, mIsEnabledPrivacyAgreement);
        }
    }

    public boolean isRidingLocationTips(){
        return mRidingLocationTips;
    }

    public boolean isSosLocationTips(){
        return mSosLocationTips;
    }

    /**
     * Updates the flag that isSosLocationTips returns, stored under the sos_loc_tips key.
     */
    public void setSosLocationAlert(boolean alert){
        if(mSosLocationTips != alert) {
            mSosLocationTips = alert;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext, SOS_LOCATION_TIPS_KEY, alert);
        }
    }

    public void setRidingLocationTips(boolean tips){
        if(mRidingLocationTips != tips){
            mRidingLocationTips = tips;
            SharePreferenceUtils.putValueToSP(ElnetroApp.sContext,RIDING_LOCATION_TIPS_KEY,tips);
        }
    }


}
