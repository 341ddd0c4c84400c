/*
 * Holds the device command strings. Each one is built by placing C_SUFFIX before a two-character
 * code, so every command begins with the same four characters. L_FLAG and R_FLAG are separate
 * two-character values without that prefix.
 */
package com.elnetro.ble.lts;

/**
 * description: 设备命令
 */
public class LTSData {


    public static final String C_SUFFIX = "55AA";
    public static final String c_query_Slave_info = C_SUFFIX + "0B";
    public static final String c_query_version = C_SUFFIX + "8A";
    public static final String c_battery = C_SUFFIX + "8E";
    public static final String c_language = C_SUFFIX + "8D";
    public static final String c_scenes = C_SUFFIX + "8C";
    public static final String c_key_setup = C_SUFFIX + "8F";
    public static final String c_sound_effect = C_SUFFIX + "90";
    public static final String c_auto_close = C_SUFFIX + "91";
    public static final String c_recovery_alert = C_SUFFIX + "92";
    public static final String c_beep = C_SUFFIX + "94";
    public static final String c_auto_answer = C_SUFFIX + "96";
    public static final String c_reset = C_SUFFIX + "97";
    public static final String c_setup_ota = C_SUFFIX + "98";
    public static final String c_sn_code = C_SUFFIX + "95";
    public static final String c_Slave_report = C_SUFFIX + "0A";
    public static final String c_change_device_name = C_SUFFIX + "C0";

    /**
     * Has the same value as c_Slave_report, so a comparison against either constant matches the
     * same command.
     */
    public static final String C_QUERY_SLAVE_REPORT_INFO = C_SUFFIX + "0A";

    public static final String L_FLAG = "4C";
    public static final String R_FLAG = "52";




}
