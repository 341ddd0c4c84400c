/*
 * Voice command that sends two timed key sequences to the device on a background thread, but only
 * when a device is connected, its version is supported and its riding mode is 2 or 3. The language
 * flag picks English when true and Chinese when false for every keyword list and reply, and
 * getStopText explains which precondition failed.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

class CruiseSpeedDownCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.CRUISE_SPEED_DOWN) {

    override fun isAvailable(): Boolean {
        val canOperate = DeviceVersionChecker.isSupported()
        return PikaLiteManager.getInstance().isDeviceConnected() && isCruiseModeActive() && canOperate
    }

    override fun isListening(): Boolean {
        // A new thread keeps the 100 ms sleeps off the caller; true is returned as soon as the
        // thread starts, before any send completes.
        val thread = Thread(Runnable {
            try {
                // Press and release the down key twice
                for (i in 0..1) {
                    // Press down key
                    PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.pressDownKey()")
                    PikaLiteEncoder.sendAdjustUp()
                    SystemClock.sleep(100)

                    // Release down key
                    PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.releaseDownKey()")
                    PikaLiteEncoder.sendLightOn()

                    // Pause between the two presses
                    if (i == 0) {
                        SystemClock.sleep(100)
                    }
                }

                // Refresh the device state afterwards
                PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
                PikaLiteEncoder.sendHeartbeat()

            } catch (e: Exception) {
                // Ignored
            }
        })
        thread.start()
        return true
    }

    override fun getStartKeywords(language: Boolean): MutableList<String> {
        if (language) {
            return mutableListOf("cruise speed down", "decrease speed", "speed down", "slower")
        }
        return mutableListOf(
            "巡航速度减", "巡航速度降", "速度降", "速度减", "减速", "降速", "慢点", "降速", "简述"
        )
    }

    override fun getStartText(language: Boolean): String {
        return if (language) "Failed to send command" else "发送指令失败"
    }

    override fun getStopKeywords(language: Boolean): MutableList<String> {
        if (language) {
            return mutableListOf("cruise speed down", "decrease cruise speed", "speed down", "slower", "decrease speed", "go slower")
        }
        return mutableListOf(
            "巡航速度减少", "巡航速度降低", "降低巡航速度",
            "巡航减速", "减速", "降速度", "慢点", "速度调低", "降速", "速度降低", "调慢"
        )
    }

    override fun getStopText(language: Boolean): String {
        // Empty when every precondition holds; otherwise checks run as connection, then version,
        // then mode, so a disconnected device gets only the connection message even if its version
        // is also unsupported.
        if (isAvailable()) {
            return ""
        }
        val supported = DeviceVersionChecker.isSupported()
        when {
            !PikaLiteManager.getInstance().isDeviceConnected() -> {
                return if (language) {
                    "No available device, please connect pikaboost"
                } else {
                    "没有可以操作的设备，请连接pikaboost"
                }
            }
            !supported -> {
                return if (language) {
                    "The device version does not support this function"
                } else {
                    "设备版本不支持该功能"
                }
            }
            else -> {
                return if (language) {
                    "Please enter cruise mode first"
                } else {
                    "请先进入巡航模式"
                }
            }
        }
    }

    override fun getCancelText(language: Boolean): String {
        val command = if (language) "cruise speed down" else "巡航速度降低"
        // The command name is picked in the same language, e.g. true gives "Sending cruise speed
        // down command".
        return if (language) "Sending $command command" else "这就给您发送$command 指令"
    }

    fun isCruiseModeActive(): Boolean {
        // No device data counts as inactive; modes 2 and 3 both count as cruising here.
        val ridingMode = PikaLiteManager.getInstance().getDevice() ?: return false
        return ridingMode.ridingMode == 2
            || ridingMode.ridingMode == 3
    }
}
