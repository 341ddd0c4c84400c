/*
 * A voice command for VoiceCommandExecutor: isAvailable decides whether it can run, isListening
 * sends it and reports the outcome, and the keyword and text getters supply the phrases that
 * trigger it and the reply for each outcome.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Stops lifting the assist wheel: the install calibration's stop (0), the STOP_LIFT command. Offered only while a PikaLite device reports itself connected.
 */
class StartInstallCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.STOP_LIFT) {

    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    /**
     * Sends calibration status 0 and then a heartbeat to the encoder, logging before each; it
     * returns true whenever those calls complete, so the executor then replies with getCancelText.
     */
    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.installationCalibration(0)")
        PikaLiteEncoder.setCalibrationStatus(0)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("stop lift", "stop lifting", "pause lifting") else listOf("停止抬起", "暂停抬起", "别抬了")
    }

    /**
     * The stop phrases are the start phrases plus a few more variants, in English or Chinese by
     * the flag.
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("stop lift", "stop lifting", "pause lift", "pause lifting", "stop raising") else listOf("停止抬起", "暂停抬起", "停止抬升", "别抬了")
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
