package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/** Switches the PikaLite's riding mode to 2 (cruise mode), like the riding mode screen does. */
class CruiseModeSwitchCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.CRUISE_MODE) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeRidingMode(2)")
        PikaLiteEncoder.sendTimer(2)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("cruise mode", "cruise") else listOf("巡航模式", "巡航", "定速巡航")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("switch to cruise mode", "enter cruise mode", "set cruise mode", "turn on cruise") else listOf("切到巡航模式", "进入巡航模式", "设置巡航模式", "打开巡航", "开启巡航")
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
