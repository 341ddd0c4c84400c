/*
 * Decodes hex-string frames sent by a helmet over BLE and turns each one it recognises into a call
 * on the HelmetEventListener. parseCommand, which onData also reaches, first matches fixed frames
 * whole. It then joins split frames and passes everything else to onReceiveHex. onReceiveHex picks
 * a handler by prefix or substring and slices fixed hex offsets into values. Joining state lives
 * in pendingPacket (for 55AAEA reports) and in pendingBuffer with pendingLength (for 55AA0AA2A00C
 * and 55AA0BA2A00C frames), so fragments must come in order through the same instance. setContext
 * supplies the Context, which is used only for BleUtils logging.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.data.PackageData;

import java.util.ArrayList;
import java.util.List;

public class HelmetCommandParser {
    public CallerInfoLogger log = new CallerInfoLogger("HelmetCommand");
    /**
     * Null until setContext is called, and only ever passed to BleUtils.recordLogTest.
     */
    public Context context;
    public HelmetEventListener callback;
    /**
     * Head of a 55AAEA report whose length byte promised more characters than arrived; the next
     * unmatched command in parseCommand either completes it or drops it.
     */
    public PackageData pendingPacket = null;
    /**
     * Collects a split 55AA0AA2A00C or 55AA0BA2A00C frame until it holds pendingLength characters;
     * null when nothing is being assembled.
     */
    public StringBuilder pendingBuffer = null;
    /**
     * Expected total character count of the frame in pendingBuffer, reset to 0 when idle.
     */
    public int pendingLength;

    public HelmetCommandParser(HelmetEventListener callback) {
        this.callback = callback;
    }

    /**
     * The branches form one else-if chain tested in order, so a frame that matches an earlier
     * pattern never reaches a later one, and a matched branch whose length checks fail ends with
     * no callback.
     */
    public final void onReceiveHex(String hex) {
        if (hex.startsWith("55AAEA")) {
            BleUtils.recordLogTest(context, "星河头盔上报数据 command=" + hex);
            if (hex.length() > 10) {
                String dataLenStr = hex.substring(6, 8);
                String realDataStr = hex.substring(8);
                int dataLen = realDataStr.length();
                // The length byte counts payload bytes, and realDataLen adds 4 characters for the
                // byte after it and the final byte. Example: 0C gives 12*2+4 = 28, so a complete
                // frame has 8+28 = 36 characters.
                int len = Integer.parseInt(dataLenStr, 16);
                int realDataLen = len * 2 + 4;
                // diff > 0 means characters are still to come; diff < 0 (an over-long frame)
                // leaves the chain with no callback.
                int diff = realDataLen - dataLen;
                BleUtils.recordLogTest(context, "星河头盔上报数据 realDataLen=" + realDataLen + ";dataLen=" + dataLen + ":diff=" + diff);
                if (diff == 0) {
                    DH01LSettings smartHelmetReportCommand = new DH01LSettings();
                    // Drops the byte after the length and the final byte; in the 36-character
                    // example this leaves 24 characters, exactly the span the fields below read.
                    realDataStr = hex.substring(10, hex.length() - 2);
                    smartHelmetReportCommand.packageType = realDataStr.substring(0, 2);
                    smartHelmetReportCommand.touchEventType = realDataStr.substring(2, 4);
                    smartHelmetReportCommand.wearType = realDataStr.substring(4, 6);
                    smartHelmetReportCommand.jackType = realDataStr.substring(6, 8);
                    smartHelmetReportCommand.lightMode = realDataStr.substring(8, 10);
                    smartHelmetReportCommand.battery = realDataStr.substring(10, 12);
                    smartHelmetReportCommand.pressure = realDataStr.substring(12, 20);
                    smartHelmetReportCommand.impact = realDataStr.substring(20, 22);
                    smartHelmetReportCommand.motion = realDataStr.substring(22, 24);
                    BleUtils.recordLogTest(context, "星河头盔上报数据 smartHelmetReportCommand settings=" + smartHelmetReportCommand);
                    this.callback.onDh01lSettings(smartHelmetReportCommand);
                    return;
                }
                if (diff > 0) {
                    // 数据未收全，暂存等待后续分包
                    PackageData packageData = new PackageData();
                    // Only the latest incomplete report is kept. remainderLen is the exact number
                    // of characters the next fragment must bring for parseCommand to join the two.
                    this.pendingPacket = packageData;
                    packageData.recDataHex = hex;
                    this.pendingPacket.realDataLen = realDataLen;
                    this.pendingPacket.remainderLen = diff;
                    return;
                }
            }
        }else if (hex.contains("A2A00C")) {
            ConsoleLogger.info("parse RX contains A2A00C → parseJetInfo cmd=" + hex);
            // Receives the whole frame, which parseCommand may already have rebuilt from several
            // fragments.
            callback.triggerRock(hex);
        }else if (hex.contains("A2A00D01")) {
            callback.onJetBattery(hex);
        }else if (hex.contains("55AA0400")) {
            callback.onHelmetBattery(hex);
        }else if (hex.contains("A5A00C")) {
            callback.onCadenceInfo(hex);
        }else if (hex.contains("A5A00D01")) {
            callback.onCadenceBattery(hex);
        }else if (hex.contains("55AADA0A02")) {
            callback.onHeartRateValue(hex);
        }else if (hex.contains("55AA0AA5A00006")) {
            callback.onCadenceValue(hex);
        }else if (hex.contains("55AAB2")) {
            callback.onSosTrigger(hex);
        }else if (hex.contains("55AAB3")) {
            callback.onCancelSos(hex);
        } else if (hex.contains("55AA80")) {
            if (hex.length() > 8) {
                String dataLenStr = hex.substring(6, 8);
                int dataLen = Integer.parseInt(dataLenStr, 16);
                // The frame must be exactly the header plus the declared payload; for example,
                // length byte 05 needs 8+10 = 18 characters.
                if (hex.length() == 8 + dataLen * 2) {
                    String deviceSerialNumber = hex.substring(8);
                    log.infoIfEnabled("onDeviceInfo====" + deviceSerialNumber);
                    this.callback.onDeviceInfo(deviceSerialNumber);
                }
            }
        } else if (hex.contains("55AA15")) {
            // Length 11 falls through both tests and produces no callback.
            if (hex.length() >= 12) {
                // The status is the byte at offsets 10..12, and any nonzero value counts as on.
                Integer status = Integer.valueOf(hex.substring(10, 12), 16);
                this.callback.onLightAdaptationState(status > 0);
            }else if (hex.length() == 10 && hex.startsWith("55AA1501")) {
                String data = hex.substring(hex.length() - 2);
                int status = Integer.parseInt(data, 16);
                this.callback.onLightAdaptationState(status > 0);
            }
        } else if (hex.contains("55AA2A01") || hex.contains("55AA2AFF") || hex.contains("55AA2A00")) {
            log.infoIfEnabled("55AA2A01 antiLostState====" + hex);
            if (hex.length() >= 10) {
                // The status byte follows the four-byte header directly, and a nonzero value means
                // enabled.
                String statusHex = hex.substring(8, 10);
                Integer enable = Integer.valueOf(statusHex, 16);
                ConsoleLogger.debug("[HELMET_RX] antiLost cmd=" + hex + " statusHex=" + statusHex + " enable=" + (enable > 0));
                this.callback.onAntiLost(enable > 0);
            } else {
                ConsoleLogger.error("[HELMET_RX] antiLost cmd too short cmd=" + hex);
            }
        } else if (hex.contains("55AA2B") && hex.length() >= 12) {
                log.infoIfEnabled("autoShutdownState====" + hex);
                String statusHex = hex.substring(8, 10);
                Integer status = Integer.valueOf(statusHex, 16);
                String secondsHex = hex.substring(hex.length() - 2);
                // The duration is the last byte, so it runs from 0 to 255; a frame ending in 1E
                // gives 30.
                int seconds = Integer.valueOf(secondsHex, 16);
                BleUtils.recordLogTest(context, "autoShutdownState===status=" + statusHex + ": duration=" + seconds);
                log.infoIfEnabled("autoShutdownState===status=" + statusHex + ": duration=" + seconds);
                this.callback.onAutoShutdown(status > 0, seconds);
        } else if (hex.contains("55AA3501")) {
            log.infoIfEnabled("autoStartUp====" + hex);
            String status = hex.substring(hex.length() - 2);
        int isOn = Integer.parseInt(status, 16);
        this.callback.onGenericState(isOn > 0);

    } else if (hex.contains("55AA2B00")) {
        log.infoIfEnabled("自动关机指令 发送成功");
    } else if (hex.contains("55AA2A00")) {
        log.infoIfEnabled("防丢指令 发送成功");
    } else if (hex.contains("55AA2C01")) {
        if (hex.length() >= 10) {
            String status = hex.substring(hex.length() - 2);
            // Unlike its neighbours, this reads the last two characters in base 10, so "12" gives
            // mode 12.
            int mode = Integer.parseInt(status);
            log.infoIfEnabled("identifier===" + mode);
            this.callback.onIdentifier(mode);
        }
    } else if (hex.contains("55AAC7")) {
        int strLen = hex.length();
        // Only a 12-character frame is decoded; the second-to-last byte is the light mode and the
        // last byte the brightness.
        if (strLen == 12) {
            int lightMode = Integer.parseInt(hex.substring(strLen - 4, strLen - 2), 16);
            int lightVolume = Integer.parseInt(hex.substring(strLen - 2), 16);
            this.callback.onEvo21LightMode(lightMode, lightVolume);
            log.errorIfEnabled("ev0 21 灯光模式 lightMode=" + lightMode + "; brightness=" + lightVolume);
        }
    } else if (hex.contains("55AAC8")) {
        int strLen = hex.length();
        // A 14-character frame carries only the mode, in its second-to-last byte, and passes -1 as
        // the brightness.
        if (strLen == 14) {
            int lightMode = Integer.parseInt(hex.substring(strLen - 4, strLen - 2), 16);
            this.callback.onEvo21LightMode(lightMode, -1);
            log.errorIfEnabled("ev0 21 灯光模式 lightMode=" + lightMode);
        }
    } else if (hex.startsWith("55AACF")) {
        // This guard only makes sure a length byte exists; parseLightSettings assumes the rest of
        // the payload is present.
        if (hex.length() > 8) {
            parseLightSettings(hex);
        }
    } else if (hex.startsWith("55AAC801") || hex.startsWith("55AAC701")) {
        if (hex.length() == 10) {
            String lightMode = hex.substring(hex.length() - 2);
            MC1AllSettings settings = new MC1AllSettings();
            settings.updateLightMode = true;
            settings.lightMode = lightMode;
            this.callback.onMc1Settings(settings);
        }
    } else if (hex.startsWith("55AA1501")) {
        String data = hex.substring(hex.length() - 2);
        int status = Integer.parseInt(data, 16);
        this.callback.onLightAdaptationState(status > 0);
    } else if (hex.startsWith("55AA3102")) {
        String data = hex.substring(hex.length() - 2);
        int sec = Integer.parseInt(data, 16);
        this.callback.onAutoShutdown(sec > 0, sec);
    } else if (hex.startsWith("55AA3501") || hex.startsWith("55AA3201")) {
        String status = hex.substring(hex.length() - 2);
        int isOn = Integer.parseInt(status, 16);
        this.callback.onGenericState(isOn > 0);
    } else if (hex.startsWith("55AA4001")) {
        String status = hex.substring(hex.length() - 2);
        int isOn = Integer.parseInt(status, 16);
        this.callback.onVoiceAssistantState(isOn > 0);
    } else if (hex.startsWith("55AAE9")) {
        log.infoIfEnabled("摄像头全量查询====" + hex);
        // The payload is passed on only when the length byte is exactly 09.
        if (Integer.parseInt(hex.substring(6, 8), 16) == 9) {
            this.callback.onVideoInfo(hex.substring(8));
        }
    } else if (hex.startsWith("55AAED000102")) {
        this.callback.onVideoTagRequest();
    } else if (hex.startsWith("55AAA50E")) {
        // Characters 8..36 are 14 bytes, the count the 0E in the prefix gives, and hexToText turns
        // them into text.
        String snHex = hex.substring(8, 36);
        String sn = hexToText(snHex);
        this.callback.onSnCode(sn);
        log.infoIfEnabled("收到sn指令====原始" + snHex);
        log.infoIfEnabled("收到sn指令====" + sn);
    } else if (hex.startsWith("55AA1801")) {
        String data = hex.substring(8);
        // Everything after the header is read as one hex number, and only exactly 1 counts as on.
        int status = Integer.parseInt(data, 16);
        this.callback.onLightAlwaysOn(status == 1);
    } else if (hex.startsWith("55AAF401")) {
        String direction = hex.substring(hex.length() - 2);
        this.callback.onIntercomStatus(direction);
    } else if (hex.startsWith("55AAEE")) {
        String temperature = hex.substring(hex.length() - 2);
        this.callback.onMc1HeadphonesState(temperature);
    } else if (hex.startsWith("55AAE7")) {
        String data = hex.substring(8);
        int status = Integer.parseInt(data, 16);
        // Everything after the header is read as one hex number, and only 0 reports true.
        this.callback.onVideoFormat(status == 0);
    } else {
        log.infoIfEnabled("无法解析的指令====" + hex);
    }
}

/**
 * Parsing is driven only by the hex text in command.
 */
public void onData(byte[] value, String command) {
    parseCommand(value, command);
}

public final void parseCommand(byte[] value, String command) {
    log.debug("parse command ==" + command);
    BleUtils.recordLogTest(this.context, "返回指令=" + command);
    // Payload-free frames are matched whole here, and such a match leaves all pending reassembly
    // state as it was; any other frame goes to default.
    switch (command) {
        case "55AAD88888":
            ConsoleLogger.info("parse RX exact 55AAD88888 → saveComplete");
            this.callback.onSaveComplete();
            break;
        case "55AA1A00":
            ConsoleLogger.info("parse RX exact 55AA1A00 → helmetReceivedJet");
            this.callback.onHelmetReceivedJet();
            break;
        case "55AA1B00":
            this.callback.onHelmetCadence();
            break;
        case "03FF0102":
            this.callback.onInteraction();
            break;
        case "55AAC000":
            this.callback.onHelmetNameChanged();
            break;
        case "55AA0AA2A0000102":
            this.callback.onCameraDown();
            break;
        case "55AA0AA2A0000105":
            // The final byte chooses the action: 05-09 call the handlers with 1, and 25-29 call
            // the same handlers with 2.
            this.callback.onClickDown(1);
            break;
        case "55AA0AA2A0000106":
            this.callback.onClickUp(1);
            break;
        case "55AA0AA2A0000107":
            this.callback.onClickLeft(1);
            break;
        case "55AA0AA2A0000108":
            this.callback.onClickRight(1);
            break;
        case "55AA0AA2A0000109":
            this.callback.onClickHome(1);
            break;
        case "55AA0AA2A000010B":
        case "55AA0AA2A000011D":
            this.callback.onTalkDown();
            break;
        case "55AA0AA2A0000122":
            this.callback.onCameraUp();
            break;
        case "55AA0AA2A0000125":
            this.callback.onClickDown(2);
            break;
        case "55AA0AA2A0000126":
            this.callback.onClickUp(2);
            break;
        case "55AA0AA2A0000127":
            this.callback.onClickLeft(2);
            break;
        case "55AA0AA2A0000128":
            this.callback.onClickRight(2);
            break;
        case "55AA0AA2A0000129":
            this.callback.onClickHome(2);
            break;
        case "55AA0AA2A000012B":
        case "55AA0AA2A000012D":
            this.callback.onTalkUp();
            break;
        case "55AAEF0100":
            this.callback.onIntercomEnter(false, true);
            break;
        case "55AAEF0101":
            this.callback.onIntercomEnter(false, false);
            break;
        case "55AAF60100":
            this.callback.onIntercomEnter(true, true);
            break;
        case "55AAF601FF":
            this.callback.onIntercomEnter(true, false);
            break;
        case "55AAF10100":
        case "55AAF50100":
            this.callback.onIntercomSearch(true);
            break;
        case "55AAF10101":
        case "55AAF501FF":
            this.callback.onIntercomSearch(false);
            break;
        default:
            if(command.startsWith("55AA1A")||command.startsWith("55AAD8")){
                ConsoleLogger.warn("parse RX unmatched bind-related cmd (not exact ACK)=" + command);
            }

            // 拼接上一次未收全的上报数据
            if (this.pendingPacket != null) {
                // The stored head is joined only when this fragment ends in 02 and is exactly the
                // missing length. Example: a 30-character head has realDataLen 28 against 22
                // received, so diff is 6, and a 6-character fragment ending in 02 makes the full
                // 36.
                if (command.endsWith("02") && this.pendingPacket.remainderLen == command.length()) {
                    onReceiveHex(this.pendingPacket.recDataHex + command);
                    this.pendingPacket = null;
                    return;
                }
                // Any other command drops the pending head, so a report split around an unrelated
                // frame never reaches the listener.
                this.pendingPacket = null;
            }

            if (command.startsWith("55AA0AA2A00C") || command.startsWith("55AA0BA2A00C")) {
                if (this.pendingBuffer == null) {
                    String dataLenStr = command.substring(12, 14);
                    // Expected length is payload bytes times 2, plus the 12-character prefix, plus
                    // the 2 length characters; for example, 06 gives 6*2+12+2 = 26.
                    int dataLen = Integer.valueOf(dataLenStr, 16) * 2 + 12 + dataLenStr.length();
                    this.pendingLength = dataLen;
                    this.pendingBuffer = new StringBuilder();
                    this.pendingBuffer.append(command);
                }
                // A first fragment shorter than expected waits in pendingBuffer, while a frame
                // that is already complete clears the state and is dispatched below. While a
                // buffer is open, a further frame with this prefix is only compared against it,
                // not appended.
                if (this.pendingLength != this.pendingBuffer.length()) {
                    return;
                }
                this.pendingBuffer = null;
                this.pendingLength = 0;
            }
            if (this.pendingBuffer != null && this.pendingLength > 0) {
                // Any 55AA-prefixed command is handled as a standalone frame and leaves the open
                // buffer untouched.
                if (command.startsWith("55AA0A") || command.startsWith("55AA0B") || command.startsWith("55AA")) {
                    onReceiveHex(command);
                    return;
                }
                // When 40 characters or fewer are missing, a fragment is appended only if it fills
                // the frame exactly; otherwise it is dispatched alone. Example: with 26 expected
                // and 20 buffered, a 6-character fragment completes it, and a 4-character one is
                // handled by itself.
                if ((this.pendingLength - this.pendingBuffer.length()) <= 40) {
                    int combinedLength = this.pendingBuffer.length() + command.length();
                    if (this.pendingLength != combinedLength) {
                        onReceiveHex(command);
                        return;
                    }
                    this.pendingBuffer.append(command);
                } else {
                    // While more than 40 characters are missing, fragments are appended whatever
                    // their size, so the total can overshoot.
                    this.pendingBuffer.append(command);
                }

                if (this.pendingBuffer.length() < this.pendingLength) {
                    return;
                }
                command = this.pendingBuffer.toString();
                // Characters beyond the declared length are cut off before dispatch.
                if (command.length() > this.pendingLength) {
                    command = command.substring(0, this.pendingLength);
                }
                BleUtils.recordLogTest(this.context, "解析到的闪控指令=" + command);
                Log.e("ParseHelmetCommand", "StringBuilder command ==" + command);
                // State is cleared before dispatch so that the next frame starts a fresh assembly.
                this.pendingBuffer = null;
                this.pendingLength = 0;
            }
            onReceiveHex(command);
            break;
    }
}
    /**
     * Supplies the Context passed to BleUtils logging; until this is called, null is passed.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public final String hexToText(String hexStr) {
        // Empty or odd-length input returns a fixed string of fourteen 0 characters instead of
        // being decoded.
        if (TextUtils.isEmpty(hexStr) || hexStr.length() % 2 != 0) {
            return "00000000000000";
        }
        char[] output = new char[hexStr.length() / 2];
        for (int i = 0, j = 0; i < hexStr.length(); i += 2) {
            int code = Integer.parseInt(hexStr.substring(i, i + 2), 16);
            // Each pair is one character code, so 4142 becomes AB; a pair that is not hex makes
            // Integer.parseInt throw NumberFormatException.
            output[j++] = (char) code;
        }
        return new String(output);
    }

    public final void parseLightSettings(String hex) {
        // The byte count comes from offsets 6..8, and that many bytes after the header are split
        // off; hex must hold 8+2*count characters, or substring throws
        // StringIndexOutOfBoundsException.
        int dataLen = Integer.parseInt(hex.substring(6, 8), 16);
        String realDataStr = hex.substring(8);
        List<String> dataList = new ArrayList<>(dataLen);
        for (int i = 0; i < dataLen; i++) {
            dataList.add(realDataStr.substring(i * 2, i * 2 + 2));
        }

        MC1AllSettings settings = new MC1AllSettings();
        // Positions 0-7 fill the settings in order; positions 2-4 become integers, and the rest
        // stay hex text. Extra bytes are ignored, and missing ones leave those fields untouched.
        for (int i = 0; i < dataList.size(); i++) {
            String data = dataList.get(i);
            switch (i) {
                case 0:
                    settings.lightMode = data;
                    break;
                case 1:
                    settings.headlightMode = data;
                    break;
                case 2:
                    settings.batteryPercent = Integer.parseInt(data, 16);
                    break;
                case 3:
                    settings.autoShutdown = Integer.parseInt(data, 16);
                    break;
                case 4:
                    settings.autoStartup = Integer.parseInt(data, 16);
                    break;
                case 5:
                    settings.helmetLanguage = data;
                    break;
                case 6:
                    settings.soundEffect = data;
                    break;
                case 7:
                    settings.headlightModeEffect = data;
                    break;
            }
        }

        log.errorIfEnabled("MC1AllSettings===" + settings);
        this.callback.onMc1Settings(settings);
    }
}
