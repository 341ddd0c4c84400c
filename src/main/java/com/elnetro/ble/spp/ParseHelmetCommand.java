/*
 * Turns each hex-encoded reply from a helmet link into calls on a HelmetAction object.
 * parseCommand hands the string to parse, which first checks a table of exact replies and button
 * codes. Anything else goes through two reassembly steps before the loose prefix and substring
 * matching in inexactCommand, which decodes fields and forwards them. The fields len and
 * mCommandBuf carry a long A2A00C frame across calls, and mPackageData carries a short 55AAEA
 * report. Pieces must therefore arrive back to back, and reset drops any half-built frame.
 */
package com.elnetro.ble.spp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.HelmetAction;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.data.PackageData;
import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>通过命令字来解析智能盔事件
 */
public class ParseHelmetCommand implements Command {
    private static final String TAG = "HelmetCommand";
    /**
     * Logger tagged "HelmetCommand"; the debug, info and error lines below go through it, apart
     * from one direct Log.e call.
     */
    private BleLog log = new BleLog(TAG);
    /**
     * Used only as the argument to BleUtils.recordLogTest; it stays null until setContext is
     * called.
     */
    private Context mContext;

    /**
     * Receives every decoded event; this class keeps no results of its own beyond the reassembly
     * state.
     */
    private HelmetAction hsm;
    /**
     * Total hex-character length expected for the frame held in mCommandBuf; 0 when nothing is
     * pending.
     */
    private int len;    //当前需要获取数据的长度

    /**
     * Holds a 55AAEA report whose data was shorter than its length byte announced, kept until the
     * next piece arrives.
     */
    private PackageData mPackageData;  //等待补全的分包上报数据
    /**
     * Accumulates pieces of an over-long 55AA0AA2A00C or 55AA0BA2A00C frame; null when no such
     * frame is pending.
     */
    private StringBuilder mCommandBuf;

    public ParseHelmetCommand(HelmetAction helmetSpecAnalysis) {
        super();
        this.hsm = helmetSpecAnalysis;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void parseCommand(byte[] recDataReal, String command) {
        parse(recDataReal, command);
    }

    @Override
    public void reset() {
        // Clearing all three together makes the next incoming string start a new frame instead of
        // being joined to stale pieces.
        mPackageData = null;
        mCommandBuf = null;
        len = 0;
    }

    private void parse(byte[] recDataReal, String command) {
        log.d("parse command ==" + command);
        BleUtils.recordLogTest(mContext, "返回指令=" + command);
        // Exact matches win over everything below. Button codes ending 05 to 09 map to down, up,
        // left, right and home with source 1, and codes ending 25 to 29 map to the same actions
        // with source 2.
        switch (command) {
            case "55AAD88888":  //保存成功
                hsm.saveComplete();
                break;
            case "03FF0102":
                hsm.interaction();
                break;
            case "55AA1A00":
                hsm.helmetReceivedJet();
                break;
            case "55AA1B00":
                hsm.helmetReceivedCad();
                break;
            case "55AAC000":  //修改名字后回复
                hsm.helmetReceivedNewName();
                break;
            case "55AA0AA2A0000105":
                hsm.onClickDown(1);
                break;
            case "55AA0AA2A0000106":
                hsm.onClickUp(1);
                break;
            case "55AA0AA2A0000107":
                hsm.onClickLeft(1);
                break;
            case "55AA0AA2A0000108":
                hsm.onClickRight(1);
                break;
            case "55AA0AA2A0000109":
                hsm.onClickHome(1);
                break;
            case "55AA0AA2A0000102": //点击【拍照】按下
                hsm.onCameraDown();
                break;
            case "55AA0AA2A0000122": //点击【拍照】放开
                hsm.onCameraUp();
                break;
            case "55AA0AA2A000011D": //点击【对讲】按下
                hsm.onTalkDown();
                break;
            case "55AA0AA2A000012D": //点击【对讲】放开
                hsm.onTalkUp();
                break;
            case "55AA0AA2A0000125":
                hsm.onClickDown(2);
                break;
            case "55AA0AA2A0000126":
                hsm.onClickUp(2);
                break;
            case "55AA0AA2A0000127":
                hsm.onClickLeft(2);
                break;
            case "55AA0AA2A0000128":
                hsm.onClickRight(2);
                break;
            case "55AA0AA2A0000129":
                hsm.onClickHome(2);
                break;
            default:
                //---------------- 上报数据超长，拼接剩余部分 ------------------------
                if (mPackageData != null && command.endsWith("02") && mPackageData.remainderLen == command.length()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(mPackageData.recDataHex);
                    builder.append(command);
                    inexactCommand(builder.toString());
                    mPackageData = null;
                    return;
                }
                // Any string that does not complete it discards the waiting report, so a report
                // piece cannot be joined across an unrelated reply.
                mPackageData = null;
                //---------------- 字符串过长，先拼接 ------------------------
                if (command.startsWith("55AA0AA2A00C") || command.startsWith("55AA0BA2A00C")) {
                    if (mCommandBuf == null) {
                        String len = command.substring(12, 14);
                        // Length byte at chars 12 to 14 gives the payload bytes; total chars are
                        // bytes*2 plus the 12-char header plus the 2-char length field. Example:
                        // "05" gives 5*2+12+2 = 24. The local String len shadows the field, hence
                        // this.len.
                        this.len = Integer.valueOf(len, 16) * 2 + 12 + len.length();
                        mCommandBuf = new StringBuilder();
                        mCommandBuf.append(command);
                    }
                    // A start frame that already holds the full length is cleared here and falls
                    // through to inexactCommand unchanged; otherwise parse waits for continuation
                    // pieces.
                    if (this.len == mCommandBuf.length()) {
                        mCommandBuf = null;
                        this.len = 0;
                    } else {
                        return;
                    }
                }
                // Continuation pieces are recognised only by not starting with "55AA" (this also
                // covers the 55AA0A and 55AA0B checks), so any new framed reply passes straight to
                // inexactCommand.
                if (mCommandBuf != null && len > 0 && !command.startsWith("55AA0A")
                        && !command.startsWith("55AA0B") && !command.startsWith("55AA")) {
                    // When 40 or fewer chars remain, a piece must fill the gap exactly. Example:
                    // len 60 with 20 buffered needs a 40-char piece. A piece of another size is
                    // decoded on its own and the buffer is left as it was.
                    if (len - mCommandBuf.length() <= 40) {
                        if (len == mCommandBuf.length() + command.length()) {
                            mCommandBuf.append(command);
                        } else {
                            inexactCommand(command);
                            return;
                        }
                    } else {
                        // With more than 40 chars missing, pieces are appended without a size
                        // check, so the buffer can overshoot len.
                        mCommandBuf.append(command);
                    }
                    if (mCommandBuf.length() < len) {
                        return;
                    }
                    String temp = mCommandBuf.toString();
                    // An overshoot is cut back to exactly len chars, and the surplus is dropped.
                    if (temp.length() > len) {
                        command = temp.substring(0, len);
                    } else {
                        command = temp;
                    }
                    BleUtils.recordLogTest(mContext, "解析到的闪控指令=" + command);
                    Log.e("ParseHelmetCommand", "StringBuilder command ==" + command);
                    // 赋值空
                    mCommandBuf = null;
                    len = 0;
                }
                inexactCommand(command);
        }
    }

    /*模糊匹配*/
    private void inexactCommand(String command) {
        // Branch order matters: many tests use contains, so the first pattern found anywhere in
        // the string decides the handler.
        if (command.startsWith("55AAEA")) { //头盔上报数据
            BleUtils.recordLogTest(mContext, "示例头盔上报数据 command=" + command);
            if (command.length() > 10) {
                String originLen = command.substring(6, 8);
                String data = command.substring(8);
                int dataLen = data.length();
                // The length byte at chars 6 to 8 counts bytes after it. Doubling gives hex chars,
                // and 4 more are added for the data tail. Example: 0x0C gives 28 chars, so a
                // complete frame is 36 chars long.
                int realDataLen = Integer.parseInt(originLen, 16) * 2 + 4;
                int diff = realDataLen - dataLen;
                BleUtils.recordLogTest(mContext, "示例头盔上报数据 realDataLen=" + realDataLen + ";dataLen="
                        + dataLen + ":diff=" + diff);
                // The field cuts below need settingsHex to hold at least 24 chars, which means a length
                // byte of at least 0x0C. settingsHex skips the byte at offset 8 and the final byte.
                if (diff == 0) {
                    DH01LSettings settings = new DH01LSettings();

                    String settingsHex = command.substring(10, command.length() - 2);
                    settings.packageType = settingsHex.substring(0, 2);
                    settings.touchEventType = settingsHex.substring(2, 4);
                    settings.wearType = settingsHex.substring(4, 6);
                    settings.jackType = settingsHex.substring(6, 8);
                    settings.lightMode = settingsHex.substring(8, 10);
                    settings.battery = settingsHex.substring(10, 12);
                    settings.pressure = settingsHex.substring(12, 20);
                    settings.impact = settingsHex.substring(20, 22);
                    settings.motion = settingsHex.substring(22, 24);
                    BleUtils.recordLogTest(mContext, "示例头盔上报数据 smartHelmetReportCommand settings=" + settings);
                    hsm.smartHelmetReportCommand(settings);
                } else if (diff > 0) {
                    mPackageData = new PackageData();
                    mPackageData.recDataHex = command;
                    mPackageData.realDataLen = realDataLen;
                    mPackageData.remainderLen = diff;
                }
            }
        } else if (command.contains("A2A00C")) {
            hsm.parseJetInfo(command);
        } else if (command.contains("A2A00D01")) {
            hsm.parseJetBattery(command);
        } else if (command.contains("55AA0400")) {
            hsm.parseHelmetBattery(command);
        } else if (command.contains("A5A00C")) {
            hsm.parseCadenceInfo(command);
        } else if (command.contains("A5A00D01")) {
            hsm.parseCadenceBattery(command);
        } else if (command.contains("55AADA0A02")) {
            hsm.receivedHrValue(command);
        } else if (command.contains("55AA0AA5A00006")) {
            hsm.receivedCadenceValue(command);
        } else if (command.contains("55AAB2")) {
            hsm.triggerSos(command);
        } else if (command.contains("55AAB3")) {
            hsm.cancelSos(command);
        } else if (command.contains("55AA80")) {  //设备信息
            // Device info is forwarded only when the total length equals the length byte*2 plus
            // the 8-char header, for example 0x10 bytes giving 40 chars; otherwise it is silently
            // dropped.
            if (command.length() > 8) {
                String originLen = command.substring(6, 8);
                int len = Integer.parseInt(originLen, 16);
                if (command.length() == len * 2 + 8) {
                    String deviceInfo = command.substring(8);
                    log.i("onDeviceInfo====" + deviceInfo);
                    hsm.onDeviceInfo(deviceInfo);
                }
            }
        } else if (command.contains("55AA15")) {
            // Frames of 12 chars or more carry the status at offset 10. A 10-char "55AA1501" frame
            // carries it in its last byte.
            if (command.length() >= 12) {
                Integer status = Integer.valueOf(command.substring(10, 12), 16);
                hsm.lightAdaptationStatus(status > 0);
            } else if (command.length() == 10) {
                if (command.startsWith("55AA1501")) {
                    String statusStr = command.substring(command.length() - 2);
                    int status = Integer.parseInt(statusStr, 16);
                    hsm.lightAdaptationStatus(status > 0);
                }
            }

        } else if (command.contains("55AA2A01") || command.contains("55AA2AFF") || command.contains("55AA2A00")) {
            //防丢回复
            log.i("55AA2A01 antiLostState====" + command);
            if (command.length() >= 10) {
                // The state byte sits at chars 8 to 10, just after the 55AA2A and sub-code bytes,
                // and any non-zero value means on.
                Integer open = Integer.valueOf(command.substring(8, 10), 16);
                hsm.antiLostState(open > 0);
            }
        } else if (command.contains("55AA2B") && command.length() >= 12) { //自动关机回复
            //状态（01打开 00关闭），最后一字节为时长
            log.i("autoShutdownState====" + command);
            // Example: "55AA2B01011E" gives open 1 from chars 8 to 10 and duration 0x1E = 30 from
            // the last byte.
            String openStr = command.substring(8, 10);
            Integer open = Integer.valueOf(openStr, 16);
            String mins = command.substring(command.length() - 2);
            int duration = Integer.valueOf(mins, 16);
            BleUtils.recordLogTest(mContext, "autoShutdownState===status=" + openStr + ": duration=" + duration);
            log.i("autoShutdownState===status=" + openStr + ": duration=" + duration);
            hsm.autoShutdownState(open > 0, duration);
        } else if (command.contains("55AA3501")) { //自动开机
            log.i("autoStartUp====" + command);
            String openStr = command.substring(command.length() - 2);
            int auto = Integer.parseInt(openStr, 16);
            hsm.autoStartUp(auto > 0);
        } else if (command.contains("55AA2B00")) {
            log.i("自动关机指令 发送成功");
        } else if (command.contains("55AA2A00")) {
            log.i("防丢指令 发送成功");
        } else if (command.contains("55AA2C01")) { // id获取
            if (command.length() >= 10) {
                String idStr = command.substring(command.length() - 2);
                // The last two chars are read as decimal digits, not hex, so "12" gives 12.
                int identifier = Integer.parseInt(idStr);
                log.i("identifier===" + identifier);
                hsm.deviceIdentifier(identifier);
            }
        } else if (command.contains("55AAC7")) { // 灯光模式与亮度
            int length = command.length();
            // A 12-char frame has the mode at chars 8 to 10 and the brightness in the last byte.
            // Example: "55AAC7020305" gives mode 3 and brightness 5.
            if (length == 12) {
                String modeStr = command.substring(length - 4, length - 4 + 2);
                String brightness = command.substring(length - 2);
                int lightMode = Integer.parseInt(modeStr, 16);
                int lightBrightness = Integer.parseInt(brightness, 16);
                hsm.evo21LightMode(lightMode, lightBrightness);
                log.e("ev0 21 灯光模式 lightMode=" + lightMode + "; brightness=" + lightBrightness);
            }
        } else if (command.contains("55AAC8")) { // 灯光模式
            int length = command.length();
            // In the 14-char form the mode is the second-to-last byte; -1 is passed to mark that
            // no brightness was reported.
            if (length == 14) {
                String modeStr = command.substring(length - 4, length - 4 + 2);
                int lightMode = Integer.parseInt(modeStr, 16);
                hsm.evo21LightMode(lightMode, -1);
                log.e("ev0 21 灯光模式 lightMode=" + lightMode);
            }
        } else if (command.startsWith("55AACF")) { // 全部设置
            if (command.length() > 8) {
                // Requires more than the 8-char header before decoding the per-byte setting list.
                mc1AllSettings(command);
            }
        } else if (command.startsWith("55AAC801") || command.startsWith("55AAC701")) {
            if (command.length() == 10) {
                String lastByte = command.substring(command.length() - 2);
                MC1AllSettings settings = new MC1AllSettings();
                settings.updateLightMode = true;
                settings.lightMode = lastByte;
                hsm.MC1AllSettings(settings);
            }
        } else if (command.startsWith("55AA1501")) {
            String lastByte = command.substring(command.length() - 2);
            int light = Integer.parseInt(lastByte, 16);
            hsm.lightAdaptationStatus(light > 0);
        } else if (command.startsWith("55AA3102")) {
            String lastByte = command.substring(command.length() - 2);
            int autoShutdown = Integer.parseInt(lastByte, 16);
            // The same last byte serves as both the on/off flag (non-zero) and the duration value.
            hsm.autoShutdownState(autoShutdown > 0, autoShutdown);
        } else if (command.startsWith("55AA3501") || command.startsWith("55AA3201")) {
            String lastByte = command.substring(command.length() - 2);
            int autoStartUp = Integer.parseInt(lastByte, 16);
            hsm.autoStartUp(autoStartUp > 0);
        } else if (command.startsWith("55AA4001")) {
            String voiceOpenOrClose = command.substring(command.length() - 2);
            int openVoice = Integer.parseInt(voiceOpenOrClose, 16);
            hsm.voiceAssistant(openVoice > 0);
        } else if (command.startsWith("55AAE9")) {
            log.i("摄像头全量查询====" + command);
            String type = command.substring(6, 8);
            int typeInt = Integer.parseInt(type, 16);
            // Only type 0x09 forwards the rest of the frame from char 8; other types are ignored.
            if (typeInt == 0x09) {
                String setting = command.substring(8);
                hsm.onVideoInfo(setting);
            }
        } else if (command.startsWith("55AAA50E")) {
            // Chars 8 to 36 are 28 hex chars, that is 14 bytes, each turned into one character.
            // The conversion runs a second time for the log line.
            String sn = command.substring(8, 36);
            hsm.onSnCode(snAscIIConvert(sn));
            log.i("收到sn指令====" + snAscIIConvert(sn));
        } else if (command.startsWith("55AA1801")) {  //全天亮灯
            String open = command.substring(8);
            // Everything after char 8 is parsed as a single hex number, and only a value of
            // exactly 1 means on.
            int openInt = Integer.parseInt(open, 16);
            hsm.onLightAlwaysOn(openInt == 0x01);
        } else {
            log.i("无法解析的指令====" + command);
        }
    }

    private String snAscIIConvert(String sn) {
        // The fallback is 14 '0' characters, the same length a full serial produces.
        if (TextUtils.isEmpty(sn) || sn.length() % 2 != 0) return "00000000000000";
        char[] baKeyword = new char[sn.length() / 2];
        // i advances twice per pass (once in the body, once in the header) and j once, so each
        // pass reads one two-char byte ending at i. Example: "4142" gives "AB".
        for (int i = 0, j = 0; i < sn.length(); i++, j++) {
            i++;
            baKeyword[j] = (char) (Integer.parseInt((sn.substring(i - 1, i + 1)), 16));
        }
        return new String(baKeyword);
    }

    private void mc1AllSettings(String command) {
        String lenStr = command.substring(6, 8);
        // The length byte at chars 6 to 8 says how many one-byte fields follow the 8-char header;
        // the command must hold at least that many bytes or substring throws.
        int len = Integer.parseInt(lenStr, 16);
        String allSetting = command.substring(8);
        List<String> setting = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            setting.add(allSetting.substring(i * 2, i * 2 + 2));
        }
        MC1AllSettings settings = new MC1AllSettings();
        // Fields map by position: indexes 0 to 7 fill known settings, any extra fields are
        // ignored, and fields a shorter frame lacks keep their default values.
        for (int i = 0; i < setting.size(); i++) {
            String value = setting.get(i);
            switch (i) {
                case 0://灯光模式
                    settings.lightMode = value;
                    break;
                case 1://头灯模式
                    settings.headlightMode = value;
                    break;
                case 2://电量
                    // Battery, auto shutdown and auto startup are stored as numbers parsed from
                    // hex; the other fields stay as their two-char hex strings.
                    settings.batteryPercent = Integer.parseInt(value, 16);
                    break;
                case 3: //自动关机
                    settings.autoShutdown = Integer.parseInt(value, 16);
                    break;
                case 4://自动开机
                    settings.autoStartup = Integer.parseInt(value, 16);
                    break;
                case 5://语言
                    settings.helmetLanguage = value;
                    break;
                case 6:
                    settings.soundEffect = value;
                    break;
                case 7:
                    settings.headlightModeEffect = value;
                    break;
            }
        }
        log.e("MC1AllSettings===" + settings);
        hsm.MC1AllSettings(settings);
    }

}
