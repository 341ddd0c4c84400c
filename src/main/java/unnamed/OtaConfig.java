/*
 * Fluent settings holder for a Bluetooth LE over-the-air job: priority, reconnect and device-auth
 * switches, timeout, firmware path or data, MTU, scan mode, and a SnGenerator. Setters return this
 * so they chain, as in OtaConfig.create().setMtu(...).setTimeoutMs(...). Defaults are reconnect
 * off, auth on, MTU 20 with no MTU change, and balanced scan mode.
 */
package unnamed;

import android.bluetooth.le.ScanSettings;

public class OtaConfig {
    public int priority;

    public boolean useReconnect = false;

    public boolean useAuthDevice = true;

    @Deprecated
    public int legacyTimeoutMs = 500;

    public int timeoutMs = 3 * 1000;//默认超时时间3秒

    @Deprecated
    public boolean legacyFlag = false;

    /**
     * Read through isPriorityCallbackOtaFinish; with no setter, only direct field writes change
     * it.
     */
    public boolean priorityCallbackOtaFinish = false;

    public boolean isPriorityCallbackOtaFinish() {
        return priorityCallbackOtaFinish;
    }

    /**
     * Starts null and changes only by writing the public field.
     */
    public SnGenerator snGenerator;

    public String firmwareFilePath;
    /**
     * Set only through the public field; toString prints its length, 0 when null, instead of its
     * contents.
     */
    public byte[] firmwareFileData;


    /**
     * Always null, so toString prints bleConnectParam=null.
     */
    public BleConnectParam getBleConnectParam() {
        return null;
    }



    public boolean needChangeMtu = false;
    public int mtu = 20;
    /**扫描类型**/
    public int bleScanMode = ScanSettings.SCAN_MODE_BALANCED;

    public static OtaConfig create() {
        return new OtaConfig();
    }

    public SnGenerator getSnGenerator() {
        return snGenerator;
    }

    public OtaConfig setFirmwareFilePath(String firmwareFilePath) {
        this.firmwareFilePath = firmwareFilePath;
        return this;
    }
    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }
    public byte[] getFirmwareFileData() {
        return firmwareFileData;
    }


    public int getMtu() {
        return mtu;
    }

    /**
     * Stores the value with no range check.
     */
    public OtaConfig setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public boolean isNeedChangeMtu() {
        return needChangeMtu;
    }

    public OtaConfig setNeedChangeMtu(boolean needChangeMtu) {
        this.needChangeMtu = needChangeMtu;
        return this;
    }

    public int getBleScanMode() {
        return bleScanMode;
    }

    /**
     * Returns false no matter what legacyFlag or any other field holds.
     */
    public boolean isFlagDisabled() {
        return false;
    }

    public int getPriority() {
        return priority;
    }

    public OtaConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isUseReconnect() {
        return useReconnect;
    }

    public boolean isUseAuthDevice() {
        return useAuthDevice;
    }

    public OtaConfig setUseAuthDevice(boolean useAuthDevice) {
        this.useAuthDevice = useAuthDevice;
        return this;
    }

    public OtaConfig setUseReconnect(boolean useReconnect) {
        this.useReconnect = useReconnect;
        return this;
    }

    @Deprecated
    public OtaConfig setLegacyTimeoutMs(int legacyTimeoutMs) {
        this.legacyTimeoutMs = legacyTimeoutMs;
        return this;
    }

    /**
     * Values below 500 are raised to 500: setTimeoutMs(200) stores 500, while setTimeoutMs(800)
     * keeps 800. The deprecated setLegacyTimeoutMs stores its value unchecked.
     */
    public OtaConfig setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs < 500 ? 500 : timeoutMs;
        return this;
    }

    @Override
    public String toString() {
        return "BluetoothOTAConfigure{" +
                "priority=" + priority +
                ", isUseReconnect=" + useReconnect +
                ", isUseAuthDevice=" + useAuthDevice +
                ", timeoutMs=" + timeoutMs +
                ",\n firmwareFilePath='" + firmwareFilePath + '\'' +
                ",\n firmwareFileData= " + (firmwareFileData == null ? 0 : firmwareFileData.length) +
                ", isNeedChangeMtu=" + needChangeMtu +
                ", mtu=" + mtu +
                ", bleScanMode=" + bleScanMode +
                ", isPriorityCallbackOtaFinish=" + priorityCallbackOtaFinish +
                ",\n snGenerator=" + (snGenerator) +
                ",\n bleConnectParam=" + getBleConnectParam() +
                '}';
    }
}
