package com.melvivan.model;

/**
 * State an LTS21 headset reports: both earbuds' batteries and versions, serial number, voice
 * language, scene, sound effect, auto answer / auto close / beep settings and recovery alerts.
 */
public class LTSModel {
    /** Voice prompt language, by the hex value the headset uses. */
    public enum LanguageType {
        en("00"), zh("01"), close("02"), fr("03"), de("04"), it("05"), es("06");

        private final String hexValue;

        LanguageType(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return hexValue;
        }
    }

    public enum SceneType {
        MUSIC("01"), SPORTS("02"), GAME("03"), BUSINESS("04");

        private final String hexValue;

        SceneType(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return hexValue;
        }
    }

    public enum SoundEffect {
        ORIGINAL("00"), CLASSICAL("01"), POPULAR("02"), HUMAN("03"), ROCK("04");

        private final String hexValue;

        SoundEffect(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return hexValue;
        }
    }

    public int lBatteryVal;
    public int rBatteryVal;
    public String lSv;
    public String lHv;
    public String rSv;
    public String rHv;
    public String softwareVersion;
    public String snCode;
    public LanguageType mLanguageType;
    public SceneType mSceneType;
    public SoundEffect mSoundEffect;
    public int autoAnswer;
    public int autoClose;
    public int beep;
    /** A set command's value, kept until the headset confirms it. */
    public String tempAnswerHexVal;
    public int recoveryLState;
    public int recoveryRState;
}
