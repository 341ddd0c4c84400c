/*
 * A voice command that switches a connected PikaLite device to the normal assistance level. It
 * supplies reply texts and trigger phrase lists in English or Chinese, chosen by the isEnglish
 * flag. It reports itself available only while the PikaLite manager says a device is connected.
 * Its action runs in isListening, which sends mode 1 followed by a heartbeat.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/**
 * PikaLite 普通模式命令
 */
class PikaLiteNormalCommand(context: Context) : BaseVoiceCommand(
    context,
    VoiceCommand.ASSISTANCE_LEVEL_NORMAL
) {
    /**
     * Returns a send-failure message in the requested language.
     */
    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }

    /**
     * Each call builds a new mutable list, so a caller can change the result without affecting
     * later calls.
     */
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            mutableListOf(
                "standard",
                "normal assistance",
                "normal mode",
                "standard assistance",
                "standard gear",
                "standard mode"
            )
        } else {
            mutableListOf("助力模式正常", "助力正常", "正常模式", "普通助力", "标准助力", "助力模式标准档", "标准档")
        }
    }

    /**
     * Returns the message asking the user to connect a device, in the requested language.
     */
    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            mutableListOf(
                "normal assist mode",
                "regular assist mode",
                "normal assist",
                "regular assist",
                "reduce assist",
                "lower assist",
                "normal mode",
                "regular mode",
                "reset assist",
                "set assist normal",
                "standard assist",
                "default assist",
                "weaken assist",
                "decrease assist",
                "low assist level",
                "low gear",
                "low assist",
                "weak assist",
                "decrease assist",
                "less assist",
                "normal assistance",
                "standard gear",
                "switch to standard gear",
                "standard level assist"
            )
        } else {
            mutableListOf(
                "标准助力模式",
                "标准助力",
                "助力标准",
                "助力模式标准",
                "助力模式正常",
                "助力正常",
                "助力减少",
                "助力减小",
                "正常模式",
                "恢复正常助力",
                "标准助力",
                "默认助力",
                "助力减弱",
                "助力档位低",
                "助力低",
                "减少助力",
                "减小助力",
                "弱助力",
                "助力模式标准档",
                "标准档",
                "切换标准档",
                "调到标准档"
            )
        }
    }

    /**
     * Builds the confirmation message by placing the level name into the template at %s; for
     * example, English gives "Sending normal assistance level command".
     */
    override fun getCancelText(isEnglish: Boolean): String {
        val tempKey: String =
            if (isEnglish) "normal assistance level" else "助力器助力模式正常"
        return if (isEnglish) "Sending %s command".format(tempKey) else "这就给您发送%s 指令".format(tempKey)
    }

    /**
     * True only while the PikaLite manager singleton reports a connected device.
     */
    override fun isAvailable(): Boolean {
        return PikaLiteManager.Companion.getInstance().isDeviceConnected
    }

    /**
     * Sends mode 1 to the device and then a heartbeat, logging an entry before each call. It
     * returns true unconditionally.
     */
    override fun isListening(): Boolean {
        // 发送指令
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeAssistanceLevel(1)")
        PikaLiteEncoder.sendMode(1)
        // 查询一下整车信息
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }
}
