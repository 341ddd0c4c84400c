/*
 * Produces hex command strings for a helmet and two kinds of paired device, and recognises a few
 * fixed replies by whole-string, case-insensitive comparison. Most builders return a literal.
 * Those with an isSPP or isSpp flag add a serial framing prefix, either a fixed header or one
 * computed by BleUtils.formatSppCommand from the command length. The report builders insert a
 * colon-separated address whose groups formatBleAddress reverses. No state is kept; each method
 * depends only on its arguments.
 */
package com.elnetro.ble.utils;

/**
 * 获取智能头盔命令工具
 */
public class HelmetCommand {

    /**
     * Equals formatSppCommand's prefix for any 18-character command: (18 + 4) / 2 = 11 = 0x0B,
     * which covers QUERY_CAD_COMMAND and both battery commands.
     */
    private static final String SPP_HEADER = "0B0201";
    /**
     * Fits a report carrying a 12-digit address: 10 + 12 + 2 = 24 characters, and (24 + 4) / 2 =
     * 14 = 0x0E.
     */
    private static final String REPORT_SPP_HEADER = "0E0201";

    /**
     * 头盔交互广播数据命令
     */
    private static final String HELMET_INTERACTION = "04FF010101";

    /**
     * 查询灯光工作状态
     */
    public static final String QUERY_LIGHT_MODE = "55AAC7000102";
    /**
     * 查询手柄信息
     */
    private static final String QUERY_JET_COMMAND = "55AA0B000102";
    /**
     * 查询码表信息
     */
    private static final String QUERY_CAD_COMMAND = "55AA0B0301A5A00C02";
    /**
     * 上报手柄信息给头盔
     */
    private static final String REPORT_JET_COMMAND = "55AA1A0601";
    /**
     * 上报码表信息给头盔
     */
    private static final String REPORT_CAD_COMMAND = "55AA1B0601";
    /**
     * 读取码表电量
     */
    private static final String READ_CADENCE_BATTERY_COMMAND = "55AA0B0301A5A00D02";

    /**
     * 读取手柄电量
     */
    private static final String READ_ROCK_BATTERY_COMMAND = "55AA0B0301A2A00D02";

    /**
     * 获取头盔交互广播数据命令
     */
    public static String getHelmetInteractionCommand() {
        return HELMET_INTERACTION;
    }

    /**
     * 关闭头盔交互广播数据命令
     */
    public static String recoverHelmetBleState() {
        return "04FF010100";
    }

    /*
     * 获取头盔连接成功后的手柄mac和device信息命令
     */
    public static String getHelmetHeadsetAddressCommand() {
        return "55AA0E000102";
    }

    /*
     * 获取手柄信息给智能头盔
     */
    public static String reportRockInfoToHelmetCommand(boolean isSPP, String btMacAddress) {
        // For example, "AA:BB:CC:DD:EE:FF" gives "55AA1A0601FFEEDDCCBBAA02", and 0E0201 is
        // prepended when isSPP is true.
        String command = REPORT_JET_COMMAND + formatBleAddress(btMacAddress) + "02";
        if (isSPP) {
            command = REPORT_SPP_HEADER + command;
        }
        return command;
    }

    /*
     * 上报码表信息给智能头盔
     */
    public static String reportCadenceInfoToHelmetCommand(boolean isSPP, String btMacAddress) {
        // Same layout as the report above with the 1B code, so with isSPP the result is
        // "0E020155AA1B0601" plus the reversed address plus "02".
        String command = REPORT_CAD_COMMAND + formatBleAddress(btMacAddress) + "02";
        if (isSPP) {
            command = REPORT_SPP_HEADER + command;
        }
        return command;
    }

    /**
     * 低功耗蓝牙格式化我们需要的蓝牙地址
     * 注意：主要是反转蓝牙地址
     */
    private static String formatBleAddress(String address) {
        // Reverses whole groups, not the digits inside them, so "11:22:33" becomes "332211". An
        // address without colons comes back unchanged, and a null address throws
        // NullPointerException.
        String[] parts = address.split(":");
        StringBuilder stringBuilder = new StringBuilder();
        int partCount = parts.length;
        for (int i = partCount; i > 0; i--) {
            stringBuilder.append(parts[i - 1]);
        }
        return stringBuilder.toString();
    }


    /**
     * 读取环境光开启传感器状态
     */
    public static String readLightAdaptationStatusCommand(boolean isSPP) {
        String command = "55AA15000102";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 设置一点点客头盔定时关机
     */
    public static String getHelmetTimedShutdownCommand(int minute) {
        // The minutes become hex from getHexVal, so 30 gives "55AA3101011e02", with the inserted
        // digits in lowercase.
        return "55AA310101" + getHexVal(minute) + "02";
    }

    /**
     * 获取min的Hex，不足两位补0
     */
    private static String getHexVal(int minute) {
        // Digits are lowercase and not capped at two: 5 gives "05", 90 gives "5a" and 300 gives
        // "12c", while a negative value gives eight digits.
        String min = Integer.toHexString(minute);
        return min.length() < 2 ? ("0" + min) : min;
    }

    /**
     * 一点客头盔灯光切换指令
     */
    public static String[] helmetLightSwitchCommand(boolean isRestSwitchSuccess,
                                                    boolean isUpSwitchSuccess) {
        String[] commands;
        // Returns one, two or three commands. isRestSwitchSuccess only matters when
        // isUpSwitchSuccess is true, where it adds a third command after the same first two.
        if (isUpSwitchSuccess) {
            if (isRestSwitchSuccess) {
                commands = new String[]{"55AA120D010403E803E803E80808FFFF000002",
                        "55AA130B0103023F01F401F4FFFF000002",
                        "55AA820601090AFF00001F02"};
            } else {
                commands = new String[]{"55AA120D010403E803E803E80808FFFF000002",
                        "55AA130B0103023F01F401F4FFFF000002"};
            }
        } else {
            commands = new String[]{"55AA100201081002"};
        }
        return commands;
    }

    /**
     * 检查设备版本信息指令（包含头盔、码表、手柄)
     */
    public static String checkDeviceVersionInfo(boolean isSPP) {
        String command = "55AA2C000102";
        if (isSPP) {
            // The command has 12 characters, so the SPP form is "08020155AA2C000102".
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 获取设备(智能头盔)自动开关机状态指令
     */
    public static String readDeviceAutoBootState(boolean isSPP) {
        String command = "55AA35000102";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 修改设备(智能头盔)自动开关机状态指令
     * OPEN: 55AA3501010102
     * CLOSE: 55AA3501010002
     */
    public static String modifyDeviceAutoBootState(boolean isOpen) {
        return isOpen ? "55AA3501010102" : "55AA3501010002";
    }

    /**
     * 检查一点点自动关机状态
     */
    public static String checkAutoShutdownState(boolean isSPP) {
        String command = "55AA2B0101FF02";
        if (isSPP) {
            // The command has 14 characters, and (14 + 4) / 2 = 9, so the prefix is 090201.
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 打开/关闭一点点自动关机状态
     */
    public static String switchAutoShutdownState(boolean isSPP, boolean isOpen) {
        String command = isOpen ? "55AA2B020101FF02" : "55AA2B020100FF02";
        if (isSPP) {
            // Both variants have 16 characters, which gives length 10, written "0a", so opening
            // over SPP gives "0a020155AA2B020101FF02".
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 检查一点点防丢状态
     */
    public static String checkAntiLostState(boolean isSPP) {
        String command = "55AA2A0101FF02";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 打开/关闭一点点防丢状态
     */
    public static String switchAntiLostState(boolean isSPP, boolean isOpen) {
        String command = isOpen ? "55AA2A020101FF02" : "55AA2A0201000002";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 开/关语音助手
     */
    public static String switchVoiceAssistantState(boolean isSPP, boolean isOpen) {
        String command = isOpen ? "55AA3101010102" : "55AA3101010002";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 判断是否开启语音助手接受的数据
     */
    public static boolean isVoiceAssistantOpenState(String hexStr) {
        String openStr = "55AA310101";
        // Compares the whole string, so a reply with extra bytes does not match, and null returns
        // false.
        return openStr.equalsIgnoreCase(hexStr);
    }

    /**
     * 判断是否关闭语音助手接受的数据
     */
    public static boolean isVoiceAssistantCloseState(String hexStr) {
        String closeStr = "55AA310100";
        return closeStr.equalsIgnoreCase(hexStr);
    }

    /**
     * 检查语音助手状态
     */
    public static String checkVoiceAssistantState(boolean isSPP) {
        String command = "55AA31000102";
        if (isSPP) {
            command = BleUtils.formatSppCommand(command);
        }
        return command;
    }

    /**
     * 打开/关闭语音助手状态成功接受的数据
     */
    public static boolean updateVoiceAssistantStateSuccess(String hexStr) {
        String success = "55AA3100";
        // Only an exact match counts: "55aa3100" matches, while "55AA310002" does not.
        return success.equalsIgnoreCase(hexStr);
    }

    /**
     * 打开/关闭语音助手状态失败接受的数据
     */
    public static boolean updateVoiceAssistantStateFail(String hexStr) {
        String fail = "55AA31FF";
        return fail.equalsIgnoreCase(hexStr);
    }

    /**
     * 获取码表信息的command
     */
    public static String getCadenceInfoFromHelmetCommand(boolean isRemoteDebug) {
        // The fixed SPP_HEADER equals what formatSppCommand would compute for this 18-character
        // command.
        return isRemoteDebug ? SPP_HEADER + QUERY_CAD_COMMAND : QUERY_CAD_COMMAND;
    }

    /**
     * 获取手柄信息的command
     */
    public static String getRockInfoFromHelmetCommand(boolean isRemoteDebug) {
        // The command has 12 characters, so the SPP form is "08020155AA0B000102".
        return isRemoteDebug ? BleUtils.formatSppCommand(QUERY_JET_COMMAND) : QUERY_JET_COMMAND;
    }

    /*
     * 切换SH50L电量查询状态
     */
    public static String SH50LBatteryCommand() {
        return "55AA04000102";
    }

    /**
     * L23查询自定义防丢指令
     */
    public static String checkAntiLostStateL23() {
        return "55AA2A01010102";
    }

    /**
     * L23查询尾灯常亮指令
     */
    public static String checkLightAlwaysOnState() {
        return "55AA18000102";
    }

    /**
     * L23切换尾灯常亮指令
     */
    public static String switchLightAlwaysOnState(boolean isOpen) {
        return isOpen ? "55AA1801010102" : "55AA1801010002";
    }

    /**
     * L23开启环境光适应传感器
     */
    public static String openLightAdaptationCommand() {
        return "55AA15040100FF012502";
    }

    /**
     * L23关闭环境光适应传感器
     */
    public static String closeLightAdaptationCommand() {
        return "55AA1504010000000002";
    }

    /**
     * 获取码表电池电量指令
     */
    public static String readCadenceBatteryCommand(boolean isSpp) {
        String command = READ_CADENCE_BATTERY_COMMAND;
        if (isSpp) {
            // For this 18-character command, 0B0201 equals what formatSppCommand would compute.
            command = SPP_HEADER + command;
        }
        return command;
    }

    /**
     * 获取手柄电池电量指令
     */
    public static String readRockBatteryCommand(boolean isSpp) {
        String command = READ_ROCK_BATTERY_COMMAND;
        if (isSpp) {
            // Same framing as the battery command above; the two commands differ only in the A2A0
            // and A5A0 digits.
            command = SPP_HEADER + command;
        }
        return command;
    }
}
