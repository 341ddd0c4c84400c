/*
 * A voice command that switches a connected PikaLite to riding mode 1. isAvailable gates it on
 * PikaLiteManager's connection flag, and isListening sends the command. Each keyword and text
 * getter returns its English or Chinese variant according to isEnglish.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/** Switches the PikaLite's riding mode to 1 (assistance mode), like the riding mode screen does. */
class AssistModeSwitchCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.ASSISTANCE_MODE) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    /**
     * Calls sendTimer(1) and then sendHeartbeat, each after a VOICE_CMD log entry. It returns true
     * unconditionally, so true only means both calls were made.
     */
    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeRidingMode(1)")
        PikaLiteEncoder.sendTimer(1)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("assist mode", "assistance mode", "assist") else listOf("助力模式", "助力")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("switch to assist mode", "enter assist mode", "set assist mode", "turn on assist") else listOf("切到助力模式", "进入助力模式", "设置助力模式", "打开助力", "开启助力")
    }

    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }

    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"
    }

    override fun getCancelText(isEnglish: Boolean): String {
        return command.getSuccessMessage(isEnglish)
    }
}
