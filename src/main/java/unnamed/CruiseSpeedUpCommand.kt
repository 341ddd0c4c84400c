/*
 * Defines a voice command that sends a key sequence to a connected device in riding mode 2 once a
 * version check passes. The base class receives the command id, and the overrides supply keyword
 * lists and reply texts in English or Chinese. getStopText reports which availability condition
 * failed, checked in order: connection, then version, then riding mode.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

class CruiseSpeedUpCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.CRUISE_SPEED_UP) {

    /**
     * All three conditions must hold; the version check is evaluated first, before the && chain
     * short-circuits.
     */
    override fun isAvailable(): Boolean {
        val isSupported = DeviceVersionChecker.isSupported()
        return PikaLiteManager.getInstance().isDeviceConnected() && isCruiseMode() && isSupported
    }

    private fun isCruiseMode(): Boolean {
        val device = PikaLiteManager.getInstance().device ?: return false
        // riding mode 2 is cruise mode
        return device.ridingMode == 2
    }

    /**
     * Runs the key sequence on a new thread and returns true at once, so the caller never waits on
     * the sleeps or sees a send failure.
     */
    override fun isListening(): Boolean {
        Thread {
            sendSpeedUpKeys()
        }.start()
        return true
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        if (isEnglish) {
            return listOf("cruise speed up", "increase speed", "speed up", "faster")
        }
        return listOf("巡航速度提高", "速度提高", "速度加快", "速度加", "速度增加", "提高速度", "巡航速度", "加速", "提速", "快点", "增速", "加快速度")
    }

    override fun getStartText(isEnglish: Boolean): String {
        if (isEnglish) {
            return "Failed to send command"
        }
        return "发送指令失败"
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        if (isEnglish) {
            return listOf("cruise speed up", "increase cruise speed", "speed up", "faster", "increase speed", "go faster")
        }
        return listOf("巡航速度提高", "提高巡航速度", "巡航加速", "加速", "提速度", "快点", "速度调高", "增速", "速度提升", "调快")
    }

    override fun getStopText(isEnglish: Boolean): String {
        // When the command is available no message is produced; otherwise the first failed
        // condition picks the message, so a disconnected device is reported ahead of an
        // unsupported version.
        if (!isAvailable()) {
            val isSupported = DeviceVersionChecker.isSupported()
            if (!PikaLiteManager.getInstance().isDeviceConnected()) {
                if (isEnglish) {
                    return "No available device, please connect pikaboost"
                }
                return "没有可以操作的设备，请连接pikaboost"
            }
            if (!isSupported) {
                if (isEnglish) {
                    return "The device version does not support this function"
                }
                return "设备版本不支持该功能"
            }
            if (isEnglish) {
                return "Please enter cruise mode first"
            }
            return "请先进入巡航模式"
        }
        return ""
    }

    override fun getCancelText(isEnglish: Boolean): String {
        val command = if (isEnglish) "cruise speed up" else "巡航速度提高"
        if (isEnglish) {
            return "Sending $command command"
        }
        return "这就给您发送$command 指令"
    }

    companion object {
        @JvmStatic
        fun sendSpeedUpKeys() {
            try {
                var iterator = 0
                while (iterator < 2) {
                    PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.pressUpKey()")
                    PikaLiteEncoder.sendAdjustDown()
                    SystemClock.sleep(100L)
                    PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.releaseUpKey()")
                    PikaLiteEncoder.sendLightOff()
                    // The extra pause falls only between the two rounds, not after the last one.
                    if (iterator == 0) {
                        SystemClock.sleep(100L)
                    }
                    ++iterator
                }
                PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
                PikaLiteEncoder.sendHeartbeat()
            } catch (e: Exception) {
                PikaLiteLogger.logEntry("VOICE_CMD", "sendSpeedUpKeys failed: $e")
            }
        }
    }
}
