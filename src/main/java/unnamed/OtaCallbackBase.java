package unnamed;

/**
 * Listens to the Pika Lite's replies during an OTA transfer (registered with PikaLiteBleManager like
 * PikaLiteCallback, whose frame form it shares: "55AA", command, length, data) and turns the
 * replies to PikaLiteEncoder's OTA requests into events. A status byte of 1 means OK:
 * <ul>
 * <li>0x60 (startTransfer): status -> onOtaStartSuccess / onOtaFailed</li>
 * <li>0x63 (sendOtaPacket): packet seq (2 bytes, high first, as sent), status ->
 * onSendSuccess(seq) / onSendFailed(seq)</li>
 * <li>0x64 (stop, the end of a transfer): status -> onOtaComplete(status == 1)</li>
 * <li>0xF3 (sendFirmwareQuery): status -> onFirmwareStatus(status == 1), and with 0 also
 * onNoNeedToUpgrade</li>
 * </ul>
 * The other events come from the upgrade flow, not from the device; every event is a no-op here.
 */
public abstract class OtaCallbackBase implements TextSink {

    @Override
    public void write(String value) {
        if (value == null || value.length() < 8 || !value.startsWith("55AA")) {
            return;
        }
        int cmd;
        try {
            cmd = Integer.parseInt(value.substring(4, 6), 16);
        } catch (NumberFormatException e) {
            return;
        }
        byte[] d = PikaLiteCallback.frameData(value);
        if (d != null) {
            decode(cmd, d);
        }
    }

    private void decode(int cmd, byte[] d) {
        switch (cmd) {
            case 0x60:
                if (d.length >= 1) {
                    if (d[0] == 1) onOtaStartSuccess(); else onOtaFailed();
                }
                break;
            case 0x63:
                if (d.length >= 3) {
                    int seq = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
                    if (d[2] == 1) onSendSuccess(seq); else onSendFailed(seq);
                }
                break;
            case 0x64:
                if (d.length >= 1) onOtaComplete(d[0] == 1);
                break;
            case 0xF3:
                if (d.length >= 1) {
                    onFirmwareStatus(d[0] == 1);
                    if (d[0] == 0) onNoNeedToUpgrade();
                }
                break;
            default:
                break;
        }
    }

    /** The upgrade file at path is downloaded and ready to send. */
    public void onFileReady(String path) {
    }

    public void onNoNeedToUpgrade() {
    }

    public void onFirmwareStatus(boolean allowUpgrade) {
    }

    public void onOtaStartSuccess() {
    }

    public void onOtaFailed() {
    }

    public void onSendSuccess(int index) {
    }

    public void onSendFailed(int index) {
    }

    public void onOtaComplete(boolean allowUpgrade) {
    }

    public void onPausedChanged(boolean isPaused) {
    }

    public void onReconnectChanged(boolean needReconnect) {
    }

    public void onCacheChanged(boolean cached) {
    }
}
