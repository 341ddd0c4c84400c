package com.melvivan.application;

/**
 * Shared preference keys, broadcast actions and unit factors. The two boolean flags are mutable
 * statics that stay false until assigned.
 */
public class AppConfig {
    public static final String APP_ID = "com.livallsports";

    public static final String TEMPERATURE_KEY = "TEMPERATURE";

    /**
     * Example: 10 km × KM_2_MILE ≈ 6.214 miles and 10 miles × MILE_2_KM ≈ 16.093 km. The two
     * factors are reciprocals to about seven digits, so a round trip barely drifts.
     */
    public static final double MILE_2_KM = 1.609344;//1 mile = 1.609344 km
    public static final double KM_2_MILE = 0.6213712;//1 km = 0.6213712 miles
    /**
     * Example: 100 m × M_2_FT ≈ 328.08 ft.
     */
    public static final double M_2_FT = 3.2808399;//1米 = 3.2808399英尺

    public static final String DEVICE_ALARM_VALUE_HEART = "device_heart_alarm_value";//设备心率报警值KEY
    public static final String DEVICE_ALARM_VALUE_CAD = "device_cad_alarm_value";//设备cad报警值KEY
    public static final String CLOSE_ALARM_VALUE = "1000";

    public static final String PHONE_STATE_RINGING_ACTION = "CALL_STATE_RINGING_ACTION";
    public static final String INVITE_WALK_TALK_EVENT = "invite_walk_talk_event";
    //SOS触发蓝牙对讲广播
    public static final String SOS_TRIGGER_EVENT = "sos_trigger_event";
    //SOS发送成功的触发广播
    public static final String SOS_SEND_EVENT = "sos_send_event";
    //摇滚相机
    public static final String ROCK_CAMERA_EVENT = "rock_camera_event";
    //SOS声明标志
    public static final String SOS_STATEMENT_FLAG = "sos_statement";
    //安心社区发布帖子通知
    public static final String POST_PUBLISH_EVENT = "post_publish_event";
    //安心社区屏蔽用户通知
    public static final String POST_SHIELD_EVENT = "post_shield_event";
    //安心社区评论通知
    public static final String POST_COMMENT_EVENT = "post_comment_event";
    //跳转到网页
    public static final String JUMP_TO_WEB_VIEW_PAGE = "jump_to_webview_page";
    //跳转到安心社区
    public static final String JUMP_TO_COMMUNITY = "jump_to_community";

    /**
     * The "com.livallsports" prefix is written out as literal text, so changing APP_ID does not
     * change these actions.
     */
    public static final String APP_FOREGROUND_ACTION = "com.livallsports_APP_FOREGROUND_ACTION";
    public static final String APP_BACKGROUND_ACTION = "com.livallsports_APP_BACKGROUND_ACTION";

    //接通电话
    public static final String PHONE_STATE_OFFHOOK_ACTION = "CALL_STATE_OFFHOOK_ACTION";
    //电话状态空闲
    public static final String PHONE_IDLE_ACTION = "CALL_STATE_IDLE_ACTION";

    //===================App language keys=================
    public static final String APP_LANGUAGE_KEY = "app_language";
    ///language type=========
    public static final String APP_LANGUAGE_ZH = "cn";//Simple Chinese
    /**
     * Several keys are not ISO 639 codes (cn, tw, jp, ge). Compare stored values against these
     * constants rather than deriving them from a Locale.
     */
    public static final String APP_LANGUAGE_EN = "en";//English
    public static final String APP_LANGUAGE_TW = "tw";//Traditional Chinese
    public static final String APP_LANGUAGE_JP = "jp";//Jap
    public static final String APP_LANGUAGE_KO = "ko";//Korea
    public static final String APP_LANGUAGE_ES = "es";//Spanish
    public static final String APP_LANGUAGE_PL = "pl";//Polish
    public static final String APP_LANGUAGE_RU = "ru";//Russian
    public static final String APP_LANGUAGE_FR = "fr";//French
    /**
     * The German key is "ge", not "de".
     */
    public static final String APP_LANGUAGE_DE = "ge";//Germany
    public static final String APP_LANGUAGE_NL = "nl";//netherlands
    public static final String APP_LANGUAGE_ITA = "it";//itale

    public static final String APP_DEFAULT_LANGUAGE = APP_LANGUAGE_ZH;//默认状态下的语言类型key为cn
    public static final String APP_SWITCH_LANGUAGE_ACTION = "APP_SWITCH_LANGUAGE_ACTION";//接收语言变化的通知action
    public static final String UPDATE_STRAVA_AUTH = "update_strava_auth";//增加strava授权后更新用户的
    public static final String UPDATE_WEATHER_ACTION = "com.livallsports.update_weather_action";

    //=====================local key============================
    public static final String KEY_LOCATION_HINT = "key_location_hint";
    public static final String KEY_MEASURE_UNIT_MILE = "keyMeasureUnitMile";//distance unit:mil or km
    public static final String KEY_RIDING_GUIDE = "KEY_RIDING_GUIDE";//首次进入骑行模块的地图引导页
    public static final String KEY_TEAM_GUIDE = "KEY_TEAM_GUIDE";//首次进入骑行在线的引导页
    public static final String KEY_RIDING_BG_COVER_PATH = "KEY_RIDING_BG_COVER_PATH";//背景图封面路径
    public static final String KEY_BATTERY_OPTIMIZE = "KEY_BATTERY_OPTIMIZE";
    public static final String KEY_LAST_VERSION = "KEY_LAST_VERSION";//app检测到的最新的版本信息
    public static final String KEY_HISTORY_RECORD_GUIDE = "KEY_HISTORY_RECORD_GUIDE";//骑行历史页面的引导页
    public static final String KEY_RIDING_MOON_DIS_SHARE_GUIDE = "key_riding_moon_dis_share_guide";//骑行里程碑的分享引导
    public static final String KEY_PLAY_MUSIC_URI = "KEY_PLAY_MUSIC_URI";//默认播放音乐的uri路径
    public static final String KEY_MC1_DATA = "mc1_data";
    public static final String KEY_TEAM_TALK_CHANNEL = "KEY_TEAM_TALK_CHANNEL";//组队对讲频道
    public static final String KEY_TEAM_TALK_GUIDE = "KEY_TEAM_TALK_GUIDE";//对讲界面第一次进入的引导
    public static final String KEY_LTS21_DATA = "lts_data";
    public static final String KEY_WEATHER_INFO = "KEY_WEATHER_INFO";//保存天气相关信息

    public static boolean isOverseaVersion;

    /** The upgrade dialog opens the download link in a browser instead of the in-app download. */
    public static boolean isExternalUpgrade;

    /**
     * Selects "smart4u_riding" instead of "elnetro_riding" as app_name in both request
     * interceptors, and app_name is signed. Set it before the first signed request.
     */
    public static boolean isSmart4u;

    /**
     * Debug builds skip crash reporting.
     */
    public static boolean isDebug;

    /** When set, a ride no longer starts its service in the foreground unless the user turns it on. */
    public static boolean foregroundDisabled;

    /**
     * The lite build: the small splash logo, no slogan, no Aliyun push channel.
     */
    public static boolean isLiteBuild;

    /** The Aliyun push app key the splash opens the channel with once the privacy terms are agreed. */
    public static String aliCloudAppKey = "";

    /** The global (Google Play) build: Play Store updates, Strava, the Bluetooth and location permissions at home. */
    public static boolean isGlobalVersion;

    /** The English guide images instead of the Chinese ones. */
    public static boolean isEnglish;

    /** Builds without the Community tab. */
    public static boolean isCommunityDisabled;

    /** The privacy consent text of the partner builds (privacy_agreement_content_s). */
    public static boolean useAltPrivacyContent;

    /** OEM builds: the agreement links open the partner pages. */
    public static boolean isOemBuild;

    /** When set, FunService leaves the geofence position alone on a location fix. */
    public static boolean skipFenceUpdate;

    /** When set, the LTS21 update downloads its firmware from the backup address. */
    public static boolean useBackupFirmwareUrl;

    /** Builds without geofences: the Device tab sets none up. */
    public static boolean geoFenceDisabled;
    /** When set, GeoFenceManager binds its fences to a fence service already running instead of starting one. */
    public static boolean rebind;

    /** When set, the manager flag is not asked for after the profile loads. */
    public static boolean skipRoleSync;

    /** Strava sync is offered: a login then asks for a new Strava authorization when the server says so. */
    public static boolean stravaSupported;
    /** Accounts are e-mail addresses only: the Cycling-Moon registration takes no phone number. */
    public static boolean emailLoginOnly;
    /** Maps show GCJ-02 positions: team members' chat-room locations are brought to GCJ-02 when set, to WGS-84 when not. */
    public static boolean isCoordConvert;

    /** The Pika 2 subscription is offered (its Play Billing is in the build). */
    public static boolean isSubscriptionEnabled = unnamed.BuildConfig.GMS;
}
