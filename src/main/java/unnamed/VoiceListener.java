package unnamed;

/**
 * What Lts21Manager reports about the LTS21 headset besides its link: the headset's replies,
 * each state as the last byte of its frame in hex.
 */
public interface VoiceListener extends BleCallbacks {
    void onEarBattery(int left, int right);

    void onVersionInfo(String dataHex, String leftSoftware, String leftHardware, String rightSoftware, String rightHardware);

    void onJetNotConnected();

    void onJetBattery(int battery);

    void onFindAlertState(int left, int right);

    void onAutoPowerOffRead(String state);

    void onAutoPowerOffSet(String state);

    void onAutoAnswer(String state);

    void onSoundEffectRead(String state);

    void onSoundEffectSet(boolean success);

    void onPromptToneRead(String state);

    void onPromptToneSet(boolean success);

    void onFactoryReset(boolean success);

    void onSceneRead(String state);

    void onSceneSet(String state);

    void onLanguageRead(String state);

    void onLanguageSet(String state);

    void onSerialNumber(String snHex, String sn);
}
