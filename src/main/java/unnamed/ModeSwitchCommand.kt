package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/** Switches the PikaLite's riding mode to 5 (exercise mode), like the riding mode screen does. */
class ModeSwitchCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.EXERCISE_MODE) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeRidingMode(5)")
        PikaLiteEncoder.sendTimer(5)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("exercise mode", "exercise", "workout mode") else listOf("锻炼模式", "运动模式", "锻炼")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("switch to exercise mode", "enter exercise mode", "set exercise mode") else listOf("切到锻炼模式", "进入锻炼模式", "设置锻炼模式", "切到运动模式", "进入运动模式")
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
