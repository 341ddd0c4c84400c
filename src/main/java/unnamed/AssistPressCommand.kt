/*
 * Defines a bilingual voice command that lowers the assist device. isAvailable gates it on a
 * device connection. isListening logs the call and then sends calibration status 1 to the encoder.
 * The text and keyword getters return English or Chinese strings, chosen by the isEnglish flag.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand
import java.util.Arrays

class AssistPressCommand(context: Context) :
    BaseVoiceCommand(context, VoiceCommand.ASSIST_PRESS) {
    /**
     * Reads the connection state from the shared PikaLiteManager instance, so the command is
     * offered only while a device is connected.
     */
    override fun isAvailable(): Boolean {
        return PikaLiteManager.getInstance().isDeviceConnected
    }

    /**
     * Logs before sending, so the log entry exists even if the encoder call throws. It returns
     * true whenever the call completes, without checking the outcome.
     */
    override fun isListening(): Boolean {
        AiVoiceRuntimeLogger.logEntry(
            "VOICE_CMD",
            "PikaLiteEncoder.installationCalibration(1)"
        )
        PikaLiteEncoder.setCalibrationStatus(1)
        return true
    }

    /**
     * The returned text is the send-failure message in either language.
     */
    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }

    /**
     * Matching phrases for the start step. Several entries, such as "wheel down" and "lower
     * assist", also appear in the stop list.
     */
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            Arrays.asList(
                "press",
                "press assist",
                "assist down",
                "push assist down",
                "lower assist",
                "wheel down",
                "wheel press",
                "push down"
            )
        } else {
            Arrays.asList("助力器下压", "下压", "助力器安装", "轮子下压")
        }
    }

    /**
     * The returned message asks the user to connect a pikaboost device.
     */
    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) {
            "No available device, please connect pikaboost"
        } else {
            "没有可以操作的设备，请连接pikaboost"
        }
    }

    /**
     * A longer phrase set for the stop step. It overlaps with the start keywords, so one utterance
     * can match both lists.
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            Arrays.asList(
                "press assist down",
                "push assist down",
                "lower assist down",
                "assist press down",
                "press down assist",
                "push down assist",
                "assist lower",
                "lower assist",
                "install assist device",
                "assist device down",
                "press assist mode",
                "assist mode press",
                "wheel press down",
                "press the wheel",
                "push the wheel down",
                "wheel down"
            )
        } else {
            Arrays.asList(
                "助力器下压",
                "助力器安装",
                "下压助力器",
                "把助力器下压",
                "助力器压下去",
                "下压",
                "压下去",
                "安装助力器",
                "轮子下压",
                "把轮子下压",
                "轮子压下去"
            )
        }
    }

    /**
     * Puts the localized command name into a confirmation sentence; in English the result is
     * "Sending press assist command".
     */
    override fun getCancelText(isEnglish: Boolean): String {
        val assistPressText = if (isEnglish) "press assist" else "助力器下压"
        return if (isEnglish) "Sending $assistPressText command" else "这就给您发送${assistPressText} 指令"
    }
}
