/*
 * Holds the feature flags a device reports, decoded from one or two status bytes into public
 * boolean fields. parseFlags reads eight flags from the first byte and, when a second byte
 * follows, eight more, setting each through a setter that returns this for chaining. When the
 * second byte is absent, its eight fields are left untouched and keep whatever they held before.
 * toString shows eleven of the sixteen flags.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ExpandFuncSupport {

    /**是否支持MD5校验， 即升级包的MD5*/
    public boolean supportMD5;
    /** 游戏模式*/
    public boolean gameMode;
    /** （Airpods）查找设备*/
    public boolean supportSearchDevice;
    /** 支持声卡*/
    public boolean supportSoundCard;
    /** 禁止 EQ*/
    public boolean banEq;
    /**支持flash数据传输（回传）*/
    public boolean supportExternalFlashTransfer;
    /** 支持ANC */
    public boolean supportAnc;
    /** 支持读取错误消息 */
    public boolean supportReadErrorMsg;
    /**支持助听*/
    public boolean supportHearingAssist;
    /**支持自适应降噪*/
    public boolean supportAdaptiveANC;
    /**支持配置设备能力*/
    public boolean supportDevConfigure;
    /**预置EQ*/
    public boolean supportPresetEq;
    /**支持固件升级*/
    public boolean supportFirmwareUpdate;
    /**支持定制sensor校准*/
    public boolean supportSensorCalibration;
    /**语音提示*/
    public boolean supportVoicePrompt;
    /**自动开关机*/
    public boolean supportAutoPowerOff;

    /**
     * 状态字节解析
     * */
    public int parseFlags(byte[] dat){
        // Null or empty input sets nothing and returns 0, the number of bytes consumed.
        if (dat == null || dat.length < 1)
            return 0;

        // The buffer is read in sequence, so its position after parsing equals the number of bytes
        // used.
        ByteBuffer bb = ByteBuffer.wrap(dat);
        byte status = bb.get();

        // Index 0 through 7 of the first byte map, in call order, to MD5, game mode, device
        // search, sound card, EQ ban, external flash transfer, ANC and error-message reading.
        setSupportMD5(BitUtils.isBitSet(status, 0));
        setGameMode(BitUtils.isBitSet(status, 1));
        setSupportSearchDevice(BitUtils.isBitSet(status, 2));
        setSupportSoundCard(BitUtils.isBitSet(status, 3));
        setBanEq(BitUtils.isBitSet(status, 4));
        setSupportExternalFlashTransfer(BitUtils.isBitSet(status, 5));
        setSupportAnc(BitUtils.isBitSet(status, 6));
        setSupportReadErrorMsg(BitUtils.isBitSet(status, 7));

        // The second byte is optional. Any bytes after it are neither read nor counted in the
        // return value.
        if(bb.remaining() > 0) {
            byte status2 = bb.get();
            // Index 0 through 7 of the second byte map to hearing assist, adaptive ANC, device
            // configuration, auto power off, firmware update, sensor calibration, voice prompt and
            // preset EQ. This order differs from the field declaration order.
            setSupportHearingAssist(BitUtils.isBitSet(status2, 0));
            setSupportAdaptiveANC(BitUtils.isBitSet(status2, 1));
            setSupportDevConfigure(BitUtils.isBitSet(status2, 2));
            setSupportAutoPowerOff(BitUtils.isBitSet(status2, 3));
            setSupportFirmwareUpdate(BitUtils.isBitSet(status2, 4));
            setSupportSensorCalibration(BitUtils.isBitSet(status2, 5));
            setSupportVoicePrompt(BitUtils.isBitSet(status2, 6));
            setSupportPresetEq(BitUtils.isBitSet(status2, 7));
        }

        // Returns 1 when only the first byte was read and 2 when the second was read too, so a
        // caller can advance past exactly the consumed bytes.
        return bb.position();
    }

    /**
     * Each setter stores its value and returns this. parseFlags relies on them rather than writing
     * the fields directly.
     */
    public ExpandFuncSupport setSupportMD5(boolean supportMD5) {
        this.supportMD5 = supportMD5;
        return this;
    }

    public ExpandFuncSupport setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
        return this;
    }


    public ExpandFuncSupport setSupportSearchDevice(boolean supportSearchDevice) {
        this.supportSearchDevice = supportSearchDevice;
        return this;
    }

    public ExpandFuncSupport setSupportSoundCard(boolean supportSoundCard) {
        this.supportSoundCard = supportSoundCard;
        return this;
    }

    public ExpandFuncSupport setBanEq(boolean banEq) {
        this.banEq = banEq;
        return this;
    }

    public ExpandFuncSupport setSupportAnc(boolean support){
        this.supportAnc = support;
        return this;
    }


    public ExpandFuncSupport setSupportHearingAssist(boolean supportHearingAssist) {
        this.supportHearingAssist = supportHearingAssist;
        return this;
    }

    public ExpandFuncSupport setSupportReadErrorMsg(boolean supportReadErrorMsg) {
        this.supportReadErrorMsg = supportReadErrorMsg;
        return this;
    }

    public ExpandFuncSupport setSupportAdaptiveANC(boolean supportAdaptiveANC) {
        this.supportAdaptiveANC = supportAdaptiveANC;
        return this;
    }

    public ExpandFuncSupport setSupportDevConfigure(boolean supportDevConfigure) {
        this.supportDevConfigure = supportDevConfigure;
        return this;
    }

    public ExpandFuncSupport setSupportExternalFlashTransfer(boolean supportExternalFlashTransfer) {
        this.supportExternalFlashTransfer = supportExternalFlashTransfer;
        return this;
    }

    public ExpandFuncSupport setSupportAutoPowerOff(boolean supportAutoPowerOff) {
        this.supportAutoPowerOff = supportAutoPowerOff;
        return this;
    }

    public ExpandFuncSupport setSupportFirmwareUpdate(boolean supportFirmwareUpdate) {
        this.supportFirmwareUpdate = supportFirmwareUpdate;
        return this;
    }

    public ExpandFuncSupport setSupportSensorCalibration(boolean supportSensorCalibration) {
        this.supportSensorCalibration = supportSensorCalibration;
        return this;
    }

    public ExpandFuncSupport setSupportVoicePrompt(boolean supportVoicePrompt) {
        this.supportVoicePrompt = supportVoicePrompt;
        return this;
    }

    public ExpandFuncSupport setSupportPresetEq(boolean supportPresetEq) {
        this.supportPresetEq = supportPresetEq;
        return this;
    }

    /**
     * This is the only getter; the other flags are read through their public fields.
     */
    public boolean isSupportMD5() {
        return supportMD5;
    }

    /**
     * Omits supportFirmwareUpdate, supportSensorCalibration, supportVoicePrompt,
     * supportAutoPowerOff and supportPresetEq.
     */
    @Override
    public String toString() {
        return "ExpandFunc{" +
                "isSupportMD5=" + supportMD5 +
                ", isGameMode=" + gameMode +
                ", isSupportSearchDevice=" + supportSearchDevice +
                ", supportSoundCard=" + supportSoundCard +
                ", banEq=" + banEq +
                ", supportExternalFlashTransfer=" + supportExternalFlashTransfer +
                ", supportAnc=" + supportAnc +
                ", supportReadErrorMSg=" + supportReadErrorMsg +
                ", supportHearingAssist=" + supportHearingAssist +
                ", supportAdaptiveANC=" + supportAdaptiveANC +
                ", supportDevConfigure=" + supportDevConfigure +
                '}';
    }
}
