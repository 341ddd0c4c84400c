/*
 * Defines every voice command together with its display name in English or Chinese, the devices it
 * needs and a confirmation message built from that name. getSuccessMessage passes its language
 * flag on to getDisplayName, so the name and the message around it are always in the same
 * language. The when block in getDisplayName covers every constant without an else branch, so a
 * new constant will not compile until it gets a name there. getRequiredDevices instead falls back
 * to the booster alone for any command it does not list.
 */
package com.melvivan.module.voice.command

/**
 * 语音命令（统一定义）
 */
enum class VoiceCommand {
    /**
     * 左转灯
     */
    LEFT_TURN_LIGHT,

    /**
     * 右转灯
     */
    RIGHT_TURN_LIGHT,

    /**
     * 助力模式
     */
    ASSISTANCE_MODE,

    /**
     * 待机模式
     */
    STANDBY_MODE,

    /**
     * 巡航模式
     */
    CRUISE_MODE,

    /**
     * 巡航速度提高
     */
    CRUISE_SPEED_UP,

    /**
     * 巡航速度降低
     */
    CRUISE_SPEED_DOWN,

    /**
     * 锻炼模式
     */
    EXERCISE_MODE,

    /**
     * 助力器助力模式强
     */
    ASSISTANCE_LEVEL_HIGH,

    /**
     * 助力器助力模式正常
     */
    ASSISTANCE_LEVEL_NORMAL,

    /**
     * 助力1档
     */
    ASSISTANCE_LEVEL_GEAR_1,
    /**
     * Gears 2 to 5 have no doc comments, but getDisplayName names each of them the same way as
     * gear 1.
     */
    ASSISTANCE_LEVEL_GEAR_2,
    ASSISTANCE_LEVEL_GEAR_3,
    ASSISTANCE_LEVEL_GEAR_4,
    ASSISTANCE_LEVEL_GEAR_5,

    /**
     * 助力器抬起助力
     */
    ASSIST_LIFT,

    /**
     * 助力器下压助力
     */
    ASSIST_PRESS,

    /**
     * 助力器停止抬起
     */
    STOP_LIFT,

    /**
     * 助力器停止安装
     */
    STOP_INSTALL,

    /**
     * 查询电量
     */
    QUERY_BATTERY,

    /**
     * 查询当前模式
     */
    QUERY_RIDING_MODE;

    /**
     * 获取显示名称
     *
     * @param english 是否使用英文
     */
    fun getDisplayName(english: Boolean): String {
        // The english flag picks the text: true gives a lowercase English phrase and false gives
        // the Chinese label, so every constant has both.
        return when (this) {
            LEFT_TURN_LIGHT -> if (english) "left turn light" else "左转灯"
            RIGHT_TURN_LIGHT -> if (english) "right turn light" else "右转灯"
            ASSISTANCE_MODE -> if (english) "assistance mode" else "助力模式"
            STANDBY_MODE -> if (english) "standby mode" else "待机模式"
            CRUISE_MODE -> if (english) "cruise mode" else "巡航模式"
            CRUISE_SPEED_UP -> if (english) "cruise speed up" else "巡航速度提高"
            CRUISE_SPEED_DOWN -> if (english) "cruise speed down" else "巡航速度降低"
            EXERCISE_MODE -> if (english) "exercise mode" else "锻炼模式"
            ASSISTANCE_LEVEL_HIGH -> if (english) "high assistance level" else "助力器助力模式强"
            ASSISTANCE_LEVEL_NORMAL -> if (english) "normal assistance level" else "助力器助力模式正常"
            ASSISTANCE_LEVEL_GEAR_1 -> if (english) "assistance level 1" else "助力1档"
            ASSISTANCE_LEVEL_GEAR_2 -> if (english) "assistance level 2" else "助力2档"
            ASSISTANCE_LEVEL_GEAR_3 -> if (english) "assistance level 3" else "助力3档"
            ASSISTANCE_LEVEL_GEAR_4 -> if (english) "assistance level 4" else "助力4档"
            ASSISTANCE_LEVEL_GEAR_5 -> if (english) "assistance level 5" else "助力5档"
            ASSIST_LIFT -> if (english) "lift assist" else "助力器抬起"
            ASSIST_PRESS -> if (english) "press assist" else "助力器下压"
            STOP_LIFT -> if (english) "stop lift" else "停止抬起"
            STOP_INSTALL -> if (english) "stop install" else "停止安装"
            QUERY_BATTERY -> if (english) "battery query" else "查询电量"
            QUERY_RIDING_MODE -> if (english) "riding mode query" else "查询当前模式"
        }
    }

    /**
     * 获取需要的设备类型
     */
    fun getRequiredDevices(): List<DeviceType> {
        // Only the two turn-light commands list the helmet, alongside the booster; every other
        // command, queries included, needs only the booster.
        return when (this) {
            LEFT_TURN_LIGHT, RIGHT_TURN_LIGHT -> listOf(DeviceType.HELMET, DeviceType.PIKA_LITE_BOOST)
            else -> listOf(DeviceType.PIKA_LITE_BOOST)
        }
    }

    /**
     * 获取成功消息
     *
     * @param english 是否使用英文
     */
    fun getSuccessMessage(english: Boolean): String {
        // Example: CRUISE_MODE with english true yields "Sending cruise mode command"; with false,
        // the Chinese template wraps the Chinese name.
        val name = getDisplayName(english)
        return if (english) {
            "Sending $name command"
        } else {
            "这就给您发送${name} 指令"
        }
    }
}
