/*
 * Shared constants for the BLE layer: device identifiers, service flag strings, broadcast action
 * names, Intent extra keys and numeric device types. Most action names are built as APP_NAME plus
 * a segment such as EVENT_TYPE_HELMET plus a suffix, so they follow any change to APP_NAME. A few
 * are written out as full literals instead. Interface fields are implicitly public static final.
 * These String and int values are compile-time constants that Java inlines into the classes using
 * them, so changing one requires recompiling those classes.
 */
package com.elnetro.ble;

public interface BleConfig {
    /**
     * Prefix for the underscore-joined keys and for most dotted broadcast action names below.
     */
    String APP_NAME = "com.livallsports";        //app名字标志

    /**
     * Resolves to "com.livallsports_BLE_HEADSET_DEVICE". It is joined with an underscore, unlike
     * the dotted event actions.
     */
    String BLE_HEADSET_CONNECT_KEY = APP_NAME + "_BLE_HEADSET_DEVICE";
    String BLE_HEADSET_ADDRESS_KEY = APP_NAME + "_BLE_HEADSET_ADDRESS";

    String AUTO_BOOT_VALUE_KEY = APP_NAME + "_AUTO_BOOT_VALUE_KEY";


    /**设备manufacturerId**/
    String BH51M = "55";

    /**
     * Identifiers are Strings, not ints, so an equals comparison is case-sensitive for the ones
     * that contain letters, such as "A5" and "B1".
     */
    String BH51M_NEO = "61";
    String BH60_NEO = "62";
    String BH60_X = "63";
    String BH60A = "A5";

    String BH51T_NEO = "71";

    String MC1 = "B1";
    String L23 = "B2";

    /** service標誌--ROCKER */
    String ROCKER_FLAG_CODE_STR = "a2a0";


    /** service標誌--HELMET */
    String HELMET_FLAG_CODE_STR = "a1a0";

    /** service標誌--CADENCE */
    String CADENCE_FLAG_CODE_STR = "1816";
    /**
     * A second flag string for cadence, so a cadence check needs to accept either this one or
     * CADENCE_FLAG_CODE_STR.
     */
    String CADENCE_FLAG_CODE_STR2 = "a5a0";

    /** service標誌--HEART RATE */
    String HEART_FLAG_CODE_STR = "180d";

    /** lts 21 flag*/
    String LTS_21_STR = "a7a0";



    String DEFAULT_HEADSET_ADDRESS_STR = "000000000000";

    String HELMET_ONLY_BLE_FLAG = "57";      //只支持蓝牙,不支持视频功能

    /** 头盔BH51系列标识 */
    String HELMET_BH_51_SERIES = "51";

    String EVO21_LIGHT_MODE = "light_mode";
    String EVO21_LIGHT_BRIGHTNESS = "light_brightness";

    /*light setting*/
    String COMMAND_DATA_STR_RECOVER_LIGHT_2 = "55AA100201000002";
    String COMMAND_DATA_STR_STOP_SOS_NOTIFY_2 = "55AA10020101FF02";


    /***灯光自适应设置标识码***/
    int LIGHT_ADAPTATION_CLOSE_STATE = -1;//关闭
    /**
     * Off is -1 and on is 1, so 0 matches neither state.
     */
    int LIGHT_ADAPTATION_OPEN_STATE = 1;//打开

    /** HELMET BROADCAST EVENT TYPE**/
    String EVENT_TYPE_HELMET = ".ble.helmet.";

    /**
     * Resolves to "com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT". The suffix differs
     * from the constant's name.
     */
    String EVENT_BLE_HEADSET_CONNECT = APP_NAME + EVENT_TYPE_HELMET + "EVENT_HELMET_HEADSET_CONNECT"; //切换的EventType
    String EVENT_BLE_HEADSET_ADDRESS_EVENT = APP_NAME + EVENT_TYPE_HELMET + "EVENT_BLE_HEADSET_ADDRESS_EVENT";  //设置头盔通信蓝牙模块的EventType

    String EVENT_BLE_HELMET_FALLDOWN= APP_NAME + EVENT_TYPE_HELMET + "EVENT_BLE_HELMET_FALLDOWN";         //跌倒EventType
    /**
     * The cancel action starts with the full fall-down action text, so a startsWith match on
     * EVENT_BLE_HELMET_FALLDOWN would also match the cancel action.
     */
    String EVENT_BLE_HELMET_FALLDOWN_CANCEL= APP_NAME + EVENT_TYPE_HELMET + "EVENT_BLE_HELMET_FALLDOWN_CANCEL";   //跌倒取消
    /**头盔的KEY**/
    String VOICE_ASSISTANT_RESP = "0";           //语音助手SDK是否初始化成功
    String VOICE_ASSISTANT_RESULT = "1";         //语音助手SDK语音的结果

    /**语音相关**/
    String HELMET_DEVICE_INFO_ACTION = "helmet_device_info_action";                 //设备信息
    /**
     * These action and data names are bare strings with no APP_NAME prefix, unlike the event
     * actions, so they are not namespaced to the app.
     */
    String HELMET_VIDEO_INFO_ACTION = "helmet_video_info_action";                   //视频
    String HELMET_VOICE_ASSISTANT_ACTION = "helmet_voice_assistant_action";
    String HELMET_DEVICE_INFO_DATA = "helmet_device_info_data";
    String HELMET_VIDEO_INFO_DATA = "helmet_video_info_data";
    String HELMET_VOICE_ASSISTANT_DATA = "helmet_voice_assistant_data";

    /**SN号码**/
    String HELMET_SN_CODE_ACTION = "HELMET_SN_CODE_ACTION";                         //获取SN号码的Action
    String HELMET_SN_KEY = "HELMET_SN_KEY";                                         //SN号码KEY

    //标识码
    String HELMET_AUTO_SHUTDOWN_STATE_ACTION = "HELMET_AUTO_SHUTDOWN_STATE_ACTION";// 自动关机
    /**
     * The SN, shutdown, light, anti-lost, identifier and loss names each use the constant's own
     * name as its value.
     */
    String HELMET_AUTO_SHUTDOWN_DURATION_KEY = "HELMET_AUTO_SHUTDOWN_DURATION_KEY";// 自动关机时间

    String HELMET_LIGHT_ADAPTATION_STATE_ACTION = "HELMET_LIGHT_ADAPTATION_STATE_ACTION";// 自适应灯光效果
    String HELMET_LIGHT_ALWAYS_ON_STATE_ACTION = "HELMET_LIGHT_ALWAYS_ON_STATE_ACTION";// 长亮效果

    String HELMET_ANTI_LOST_STATE_ACTION = "HELMET_ANTI_LOST_STATE_ACTION";// 防丢器功能

    /**
     * Its value differs from BLE_HEADSET_ADDRESS_KEY, which carries the APP_NAME prefix, so the
     * two names refer to separate entries despite looking alike.
     */
    String KEY_BLE_HEADSET_ADDRESS = "KEY_BLE_HEADSET_ADDRESS";// 存入头盔蓝牙模块MAC地址KEY

    String HELMET_LIGHT_ADAPTATION_STATE_KEY = "HELMET_LIGHT_ADAPTATION_STATE_KEY";//自适应灯的Key
    String HELMET_AUTO_SHUTDOWN_STATE_KEY = "HELMET_AUTO_SHUTDOWN_STATE_KEY"; // 自动关机KEY
    String HELMET_LIGHT_ALWAYS_ON_KEY = "HELMET_LIGHT_ALWAYS_ON_KEY";// 长亮效果Key

    String HELMET_IDENTIFIER_ACTION = "HELMET_IDENTIFIER_ACTION";//头盔标识码
    String HELMET_IDENTIFIER_KEY = "HELMET_IDENTIFIER_KEY";//头盔标识码Key
    String HELMET_ANTI_LOST_STATE_KEY = "HELMET_ANTI_LOST_STATE_KEY";// 防丢器Key

    String HELMET_LOSS_EVENT_ACTION = "HELMET_LOSS_EVENT_ACTION"; //ACTION_FIND
    /**头盔转向定义**/
    int HELMET_TURN_LEFT = 1;       //左转
    /**
     * Turn direction codes: left is 1, right is 2.
     */
    int HELMET_TURN_RIGHT = 2;      //右转

    /** ROCKER BROADCAST EVENT TYPE**/
    String EVENT_TYPE_ROCKER = ".ble.rocker.";


    /**
     * Rocker actions come in _UP/_DOWN pairs per key. For example, EVENT_BLE_HOME_DOWN resolves to
     * "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN".
     */
    String EVENT_BLE_UP_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_UP_UP";                   //模式切换--抬起

    String EVENT_BLE_HOME_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_HOME_UP";               //HOME键
    String EVENT_BLE_HOME_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_HOME_DOWN";


    String EVENT_BLE_CALL_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_CALL_UP";               //短按--挂断後抬起
    String EVENT_BLE_CALL_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_CALL_DOWN";

    String EVENT_BLE_CAMERA_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_CAMERA_UP";           //相机键
    String EVENT_BLE_CAMERA_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_CAMERA_DOWN";


    String EVENT_BLE_UP_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_UP_DOWN";               //上
    String EVENT_BLE_DOWN_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_DOWN_UP";
    String EVENT_BLE_DOWN_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_DOWN_DOWN";            //下
    String EVENT_BLE_LEFT_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_LEFT_UP";
    String EVENT_BLE_LEFT_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_LEFT_DOWN";           //左
    String EVENT_BLE_RIGHT_UP = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_RIGHT_UP";
    String EVENT_BLE_RIGHT_DOWN = APP_NAME + EVENT_TYPE_ROCKER + "EVENT_BLE_RIGHT_DOWN";         //右键


    String EVENT_TYPE_BATTERY = ".ble.battery.";

    /**
     * Resolves to "com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO". DefaultCallbacks sends it
     * with the DEVICE_TYPE_KEY and DEVICE_BATTERY_VALUE_KEY extras.
     */
    String EVENT_BLE_BATTERY_INFO = APP_NAME + EVENT_TYPE_BATTERY + "EVENT_BLE_BATTERY_INFO";        //蓝牙电量

    /**
     * The four WRITE_INFO actions share the ".ble.battery." segment with EVENT_BLE_BATTERY_INFO.
     */
    String EVENT_BLE_CADENCE_WRITE_INFO = APP_NAME + EVENT_TYPE_BATTERY + "EVENT_BLE_CADENCE_WRITE_INFO";
    String EVENT_BLE_HELMET_WRITE_INFO = APP_NAME + EVENT_TYPE_BATTERY + "EVENT_BLE_HELMET_WRITE_INFO";
    String EVENT_BLE_HEART_RATE_WRITE_INFO = APP_NAME + EVENT_TYPE_BATTERY + "EVENT_BLE_HEART_RATE_WRITE_INFO";
    String EVENT_BLE_ROCKER_WRITE_INFO = APP_NAME + EVENT_TYPE_BATTERY + "EVENT_BLE_ROCKER_WRITE_INFO";


    /** DATA EVENT TYPE**/
    String EVENT_TYPE_DATA = ".ble.data.";

    /**
     * DefaultCadenceCallback broadcasts this with the int reading under CADENCE_VALUE_KEY.
     */
    String EVENT_BLE_CADENCE_DATA_INFO = APP_NAME + EVENT_TYPE_DATA + "EVENT_BLE_CADENCE_DATA_INFO";          //CADENCE DATA [踏频的数据]

    /**
     * DefaultHeartCallback broadcasts this with the int reading under HEART_RATE_VALUE_KEY.
     */
    String EVENT_BLE_HEART_RATE_DATA_INFO = APP_NAME + EVENT_TYPE_DATA + "EVENT_BLE_HEART_RATE_DATA_INFO";          //心率数据
    String EVENT_CADENCE_FIND_SPP = APP_NAME + EVENT_TYPE_DATA + "EVENT_CADENCE_FIND_SPP";          //找到踏频的蓝牙

    String EVENT_DISCONNECT_CADENCE_BLE = APP_NAME + EVENT_TYPE_DATA + "EVENT_DISCONNECT_CADENCE_BLE";

    String EVENT_DISCONNECT_ROCK_BLE = APP_NAME + EVENT_TYPE_DATA + "EVENT_DISCONNECT_ROCK_BLE";  // 断开摇摆手柄蓝牙连接

    /** HELMET DATA EVENT TYPE**/
    String EVENT_BLE_HELMET_HEART_RATE_DATA_INFO = APP_NAME + EVENT_TYPE_DATA + "EVENT_BLE_HELMET_HEART_RATE_DATA_INFO";          //头盔心率数据

    String EVENT_BLE_AMSU_DATA_INFO = APP_NAME + EVENT_TYPE_DATA + "EVENT_BLE_AMSU_DATA_INFO";          //AMSU DATA 距离、速度、踏频

    /**
     * Both AMSU names are full literals rather than APP_NAME + EVENT_TYPE_DATA. They match that
     * form now but will not follow a change to APP_NAME.
     */
    String AMSU_DATA_BR_DATA = "com.livallsports.ble.data.EVENT_BLE_AMSU_BR";  //amsu br的数据

    String AMSU_DATA_HRV_DATA = "com.livallsports.ble.data.EVENT_BLE_AMSU_HRV";  //amsu hrv的数据

    String EVENT_ROCK_FIND_SPP = APP_NAME + EVENT_TYPE_DATA + "EVENT_ROCK_FIND_SPP";          //找到摇杆的蓝牙
    /**
     * The suffix is lowercase, unlike the other data actions.
     */
    String EVENT_BLE_EVO21_LIGHT_MODE = APP_NAME + EVENT_TYPE_DATA + "event_ble_evo21_light_mode";

    /**DEVICE_TYPE**/
    String DEVICE_TYPE_KEY = "com.livallsports.ble.conn.DEVICE_TYPE_KEY";




    String EVENT_BLE_AUTO_BOOT_EVENT = APP_NAME + EVENT_TYPE_DATA + "EVENT_BLE_AUTO_BOOT_EVENT";             //自动开机

    /**
     * 设备连接状态
     */
    String EVENT_TYPE_CONN = ".ble.conn.";

    /**
     * DefaultCallbacks sends this with DEVICE_TYPE_KEY and a boolean under
     * DEVICE_CONNECT_STATE_KEY. The boolean is true on device ready and false on disconnect or
     * link loss.
     */
    String EVENT_BLE_CONN_STATE_ACTION = APP_NAME + EVENT_TYPE_CONN + "EVENT_BLE_CONN_STATE_EVENT";   //设备连接的eventType

    /**
     * Spells out ".ble.conn." instead of using EVENT_TYPE_CONN; the resulting value is the same.
     */
    String DEVICE_CONNECT_STATE_KEY = APP_NAME + ".ble.conn.DEVICE_CONNECT_STATE_KEY";        //设备的连接状态
    String DEVICE_BATTERY_VALUE_KEY = APP_NAME + "_DEVICE_BATTERY_VALUE_KEY";           //设备的电量信息
    String CADENCE_VALUE_KEY = APP_NAME + "_CADENCE_VALUE_KEY";           //设备的踏频信息
    String HEART_RATE_VALUE_KEY = APP_NAME + "_HEART_RATE_VALUE_KEY";           //心率数据
    /**
     * Carries the int error code on the EVENT_CONNECT_ERROR broadcast sent from onError.
     */
    String KEY_ERROR_CODE = APP_NAME + "_KEY_ERROR_CODE";           //设备的异常码

    /**
     * Sent from onError with an error code and device type, and from onDeviceNotSupported with no
     * extras. Receivers therefore have to allow for missing extras.
     */
    String EVENT_CONNECT_ERROR = APP_NAME + ".ble.conn.EVENT_CONNECT_ERROR";

    /**
     * 设备类型
     */
    int DEVICE_TYPE_UNKNOWN = 0;         //未知设备
    /**
     * Device types are consecutive ints. The chosen one is put under DEVICE_TYPE_KEY on the
     * connection, battery and error broadcasts.
     */
    int DEVICE_TYPE_HELMET = 1;          //头盔
    int DEVICE_TYPE_ROCKER = 2;          //姿态传感器
    int DEVICE_TYPE_HEART_RATE = 3;      //心率设备
    int DEVICE_TYPE_CADENCE = 4;         //踏频器
    int DEVICE_TYPE_AMSU=5;              //AMSU健身设备
    int DEVICE_TYPE_SCOOTER = 6;
    int DEVICE_TYPE_LTS21 = 7;

    /**
     * MIN and MAX bound the known types to 1 through 7, leaving DEVICE_TYPE_UNKNOWN (0) outside. A
     * new type above LTS21 requires moving MAX with it.
     */
    int DEVICE_TYPE_MIN = DEVICE_TYPE_HELMET;
    int DEVICE_TYPE_MAX = DEVICE_TYPE_LTS21;

    String DEVICE_NAME_PREFIX_LQ = "LQ-";

    /**
     * A compile-time false constant, so the compiler can leave out code guarded by it.
     */
    boolean isDebug = false;


}
