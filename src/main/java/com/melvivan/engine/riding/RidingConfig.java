/*
 * Shared constants for the riding feature: preference keys, broadcast action strings, extra names,
 * unit conversion factors, upload flags, location-source and map-type codes, exercise states and
 * parameter types, with no state of their own.
 */
package com.melvivan.engine.riding;

/**
 * @Description: 运动的一些定义
 */
public interface RidingConfig {
    String PREFERS_RIDING_START_FOREGROUND_KEY ="prefers_riding_start_foreground";
    String PREFERS_RIDING_STATISTICS_KEY ="prefers_riding_statistics";
    String RIDING_DATA_ACTION = "com.livallsports_riding_data_action";
    /**
     * gps信号变化广播action
     */
    String GPS_LEVEL_ACTION = "com.livallsports_gps_level_action";
    /**
     * sos位置
     */
    String SOS_LOCATION = "sos_location";
    String GPS_LOST_ACTION = "com.livallsports.gps.lost.action";
    int INVALID_KEY =1;
    /**
     * gps-level
     */
    String GPS_LEVEL = "GPS_LEVEL";

    String PORT_MODE_PARAM_1_DATA_TYPE = "PORT_MODE_PARAM_1_DATA_TYPE";
    String PORT_MODE_PARAM_2_DATA_TYPE = "PORT_MODE_PARAM_2_DATA_TYPE";
    String PORT_MODE_PARAM_3_DATA_TYPE = "PORT_MODE_PARAM_3_DATA_TYPE";
    int LOCATION_TYPE = 0;
    /**
     * 公英制转换
     */
    double M_2_FT = 3.2808399;
    double MILE_2_KM = 1.609344;
    double KM_2_MILE = 0.6213712;


    String RIDING_START_FOREGROUND = "riding_start_foreground";
    String CONTINUE_RIDING_ACTION = "com.livallsports.continue.sport";
    String PAUSE_RIDING_ACTION = "com.livallsports.pause.sport";
    String FINISHED_RECORD_ACTION = "com.livallsports.finished.sport";
    String ACTION_RIDING_START_FOREGROUND = "action_riding_start_foreground";
    /**
     * 0：未上传；1：已上传
     */
    int UPLOADED = 1;
    int NOT_UPLOADED = 0;

    /**
     * Location-source codes use their own numbering, separate from the MAP_* codes below: GOOGLE
     * is 2 here but MAP_GOOGLE is 1.
     */
    int GPS = 0;
    int BAIDU = 1;
    int GOOGLE = 2;
    int GAODE = 3;
    /**
     * 默认启动的地图
     */
    int MAP_TYPE = 2;
    int MAP_BAIDU = 0;
    int MAP_GOOGLE = 1;
    int MAP_GAODE = 2;


    int EXERCISE_START=1;
    int EXERCISE_STOP=2;
    int EXERCISE_PAUSE=3;


    String RIDING_DATA = "RIDING_DATA";

    /**
     * 最佳骑行
     */
    String RIDING_BEST_PRACTICE_KEY="riding_best_practice";
    int PARMA_TYPE_ALTITUDE=1;
    int PARAM_TYPE_DISTANCE=2;
    int PARAM_TYPE_TIME_LENGTH=3;
    int PARAM_TYPE_AVG_SPEED=4;

}
