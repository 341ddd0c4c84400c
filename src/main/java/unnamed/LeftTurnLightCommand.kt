/*
 * Voice command for the left turn light that acts on whichever devices are connected: the helmet
 * over BLE or SPP, and the PikaLite device. isAvailable reports whether either device is
 * connected. isListening sends a command to each connected device and reports whether any command
 * went out. The other overrides return English or Chinese texts and keyword lists, chosen by
 * isEnglish.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

internal class LeftTurnLightCommand(context: Context) : BaseVoiceCommand(
    context,
    VoiceCommand.LEFT_TURN_LIGHT
) {
    override fun isAvailable(): Boolean {
        // The helmet counts as connected over either transport, BLE or SPP.
        val isHelmetConnected = BleClient.getInstance().isBleConnected || BleClient.getInstance()
            .isSppConnected
        val isPikaConnected = PikaLiteManager.getInstance().isDeviceConnected
        return isHelmetConnected || isPikaConnected
    }

    override fun isListening(): Boolean {
        // Both devices are tried, not only the first; isSend becomes true if at least one received
        // a command.
        var isSend = false

        // This is the same connection check as in isAvailable, so both methods agree on which
        // devices count.
        if (BleClient.getInstance().isBleConnected || BleClient.getInstance().isSppConnected) {
            AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "BleClient.showHelmetSimpleLightProject(1)")
            // Written after the log entry, so the entry appears even if this call throws.
            BleClient.getInstance().sendHelmetModeCommand(1)
            isSend = true
        }

        if (PikaLiteManager.getInstance().isDeviceConnected) {
            AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.turnLeftLight()")
            PikaLiteEncoder.turnLeftLight()
            isSend = true
        }

        // False when no device is connected and nothing was sent.
        return isSend
    }

    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }

    /**
     * Each language has its own fixed list; English is used only when isEnglish is true.
     */
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf(
            "left",
            "left turn light",
            "left turn signal",
            "left indicator",
            "left signal",
            "left turn"
        ) else listOf(
            "左转灯",
            "左转",
            "左灯",
            "左边灯",
            "左转向灯"
        )
    }

    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) "No available device, please connect helmet/pikaboost" else "没有可以操作的设备，请连接头盔/pikaboost"
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf(
            "turn on the left turn light",
            "switch on the left signal",
            "activate left turn signal",
            "open left turn light",
            "left turn light on",
            "left signal on",
            "enable left indicator",
            "turn on left turn light",
            "activate left turn light",
            "turn left",
            "left signal"
        ) else listOf(
            "打开左转灯",
            "开启左转灯",
            "左转灯开",
            "打左转灯",
            "开左转灯",
            "左转灯打开",
            "左转"
        )
    }

    override fun getCancelText(isEnglish: Boolean): String {
        // The keyword is in the same language as the sentence it is inserted into.
        val keywordStr = if (isEnglish) "left turn light" else "左转灯"
        return if (isEnglish) "Sending $keywordStr command" else "这就给您发送$keywordStr 指令"
    }
}
