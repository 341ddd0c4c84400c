/*
 * Implements the standby-mode voice command. It is available only while the PikaLite device is
 * connected. Running it sends a timer value of 0 and then a heartbeat. Keywords and reply texts
 * come in English or Chinese, depending on isEnglish.
 */
package unnamed

import android.content.Context

import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/**
 * 待机模式语音命令实现
 */
class StandbyModeVoiceCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.STANDBY_MODE) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    /**
     * Sends device commands as a side effect and always reports true.
     */
    override fun isListening(): Boolean {
        // 切换骑行模式为 0
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeRidingMode(0)")
        // Sends 0 via sendTimer after logging the entry above.
        PikaLiteEncoder.sendTimer(0)

        // 查询所有信息
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    /**
     * Lists the phrases that start this command, in the language the flag picks.
     */
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("standby", "standby mode", "enter standby")
        } else {
            listOf("待机模式", "待机", "进入待机")
        }
    }

    /**
     * In Chinese, "待机" appears in both the start and the stop list.
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("switch to standby mode", "enter standby mode", "set standby mode", "go standby", "exit cruise", "exit assist")
        } else {
            listOf("切到待机模式", "进入待机模式", "设置待机模式", "待机", "退出巡航", "退出助力")
        }
    }

    /**
     * Returns a failure message for when sending the command does not succeed.
     */
    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }

    /**
     * Returns the message telling the user to connect a pikaboost device.
     */
    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"
    }

    /**
     * Builds a confirmation from the mode name, for example "Sending standby mode command" in
     * English.
     */
    override fun getCancelText(isEnglish: Boolean): String {
        val modeName = if (isEnglish) "standby mode" else "待机模式"
        return if (isEnglish) "Sending $modeName command" else "这就给您发送${modeName} 指令"
    }
}
