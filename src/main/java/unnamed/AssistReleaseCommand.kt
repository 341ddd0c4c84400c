/*
 * A voice command that sends installation-calibration step 2 to a PikaLite. isAvailable reads
 * PikaLiteManager's connection flag, and isListening sends the step. The keyword and reply getters
 * choose English or Chinese according to isEnglish.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Lifts the assist wheel (the install calibration's lift step, 2). Offered only while a PikaLite device reports itself connected.
 */
class AssistReleaseCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.ASSIST_LIFT) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    /**
     * Calls setCalibrationStatus(2) and then sendHeartbeat, each after a VOICE_CMD log entry. It
     * returns true without checking either call.
     */
    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.installationCalibration(2)")
        PikaLiteEncoder.setCalibrationStatus(2)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("lift", "lift assist", "assist up", "wheel up", "raise wheel") else listOf("助力器抬起", "抬起", "轮子抬起", "抬起助力器")
    }

    /**
     * Shares some phrases with the start list, such as "wheel up", and adds longer forms like
     * "lift the wheel" and "lift assist up".
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("lift assist up", "lift the assist", "raise assist", "lift the wheel", "wheel up", "assist lift") else listOf("助力器抬起", "抬起助力器", "把助力器抬起", "助力器抬上来", "抬起", "轮子抬起", "把轮子抬起")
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
