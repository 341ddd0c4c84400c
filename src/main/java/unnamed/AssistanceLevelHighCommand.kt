/*
 * Defines the voice command that raises the assistance level on a connected PikaLite device. It is
 * offered only while PikaLiteManager reports a connection. Running it logs and sends mode value 2
 * through PikaLiteEncoder, then logs and sends a heartbeat. The remaining overrides supply fixed
 * English or Chinese reply texts and trigger phrases, chosen by the english flag.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

class AssistanceLevelHighCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.ASSISTANCE_LEVEL_HIGH) {

    /**
     * Reads the connection flag fresh on every call, so availability tracks the device's current
     * state.
     */
    override fun isAvailable(): Boolean =
        PikaLiteManager.instance.isDeviceConnected

    /**
     * Sends mode 2 and then a heartbeat, each after its own log entry, and returns true whatever
     * the encoder calls did.
     */
    override fun isListening(): Boolean {
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeAssistanceLevel(2)")
        PikaLiteEncoder.sendMode(2)
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartText(english: Boolean): String =
        if (english) {
            "Failed to send command"
        } else {
            "发送指令失败"
        }

    /**
     * English and Chinese lists differ in length and wording, so recognition depends on the
     * language chosen.
     */
    override fun getStartKeywords(english: Boolean): List<String> =
        if (english) listOf(
            "Boost",
            "high assistance",
            "strong assistance",
            "increase assistance",
            "high gear",
            "high mode",
            "strong mode",
            "powerful mode"
        ) else listOf("助力模式强", "助力增强", "助力强", "强助力", "最大助力", "高助力", "助力模式高档", "高档")

    override fun getStopText(english: Boolean): String =
        if (english) {
            "No available device, please connect pikaboost"
        } else {
            "没有可以操作的设备，请连接pikaboost"
        }

    /**
     * Several phrases, such as "high gear", "strong assistance" and "助力模式强", also appear in the
     * start list above.
     */
    override fun getStopKeywords(english: Boolean): List<String> =
        if (english) listOf(
            "high assist mode",
            "strong assist mode",
            "boost assist",
            "increase assist",
            "power up",
            "turn up assist",
            "make assist stronger",
            "boost the assist",
            "enhance assist",
            "strong assist",
            "high assist",
            "raise assist",
            "max assist",
            "maximum assist",
            "boost assist mode",
            "high assist level",
            "high gear",
            "add assist",
            "more assist",
            "strong assistance",
            "switch to high gear",
            "high level assist",
        ) else listOf(
            "强助力模式",
            "助力模式强",
            "助力增强",
            "助力模式调强",
            "增强助力",
            "助力强",
            "调强助力",
            "提高助力",
            "最大助力",
            "助力模式增强",
            "助力档位高",
            "助力高",
            "增加助力",
            "强助力",
            "助力模式高档",
            "高档",
            "切换高档",
            "调到高档"
        )

    override fun getCancelText(english: Boolean): String {
        val name = if (english) "high assistance level" else "助力器助力模式强"
        // For english = true this yields "Sending high assistance level command". The Chinese
        // template keeps a space after the name.
        return if (english) "Sending $name command" else "这就给您发送$name 指令"
    }

}
