/*
 * Voice command that reports the connected device's riding mode. isListening and queryAllInfo send
 * a heartbeat to the device, fetchData reads the manager's current device data, isValid screens it
 * and formatResult phrases it. Availability depends only on a device being connected, and the
 * language flag selects English when true and Chinese when false.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.voice.command.VoiceCommand

class RidingModeQueryCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.QUERY_RIDING_MODE),
    PikaLiteDataCommand {

    override fun isAvailable(): Boolean {
        // Unlike the cruise command, no version or mode check applies, so getStopText has just one
        // message.
        return PikaLiteManager.getInstance().isDeviceConnected()
    }

    override fun isListening(): Boolean {
        queryAllInfo()
        return true
    }

    override fun getStartKeywords(language: Boolean): MutableList<String> {
        if (language) {
            return mutableListOf("mode", "current mode", "riding mode")
        }
        return mutableListOf("模式", "查询当前模式", "当前模式", "现在是什么模式", "骑行模式")
    }

    override fun getStopKeywords(language: Boolean): MutableList<String> {
        if (language) {
            return mutableListOf("what is current riding mode", "which mode now")
        }
        return mutableListOf("帮我查下当前模式", "查询当前模式", "现在什么模式")
    }

    override fun getStartText(language: Boolean): String {
        return if (language) "Failed to query current mode" else "查询当前模式失败"
    }

    override fun getStopText(language: Boolean): String {
        return if (language) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"
    }

    override fun getCancelText(language: Boolean): String {
        return if (language) "Checking current mode." else "正在查询当前模式"
    }

    override fun getReplyOptions(): ReplyOptions {
        return ReplyOptions(
            true, false, 3000,
            "正在查询当前模式，请稍等", "Checking current mode, please wait.",
            "暂时无法获取当前模式，请稍后再试", "Unable to get current mode for now. Please try again."
        )
    }

    override fun queryAllInfo() {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
    }

    override fun isValid(data: PikaLiteData?): Boolean {
        // Null data or a negative ridingMode is rejected; 0 and above pass, even values that
        // formatResult calls unknown.
        if (data == null) return false
        return data.ridingMode >= 0
    }

    override fun fetchData(): PikaLiteData? {
        // May be null when the manager holds no device data, which isValid rejects.
        return PikaLiteManager.getInstance().getDevice()
    }

    override fun formatResult(device: PikaLiteData, language: Boolean): String {
        // Modes 0, 1, 2, 4 and 5 have names, and any other value, 3 included, falls to "unknown
        // mode"; e.g. mode 4 with language true gives "Current riding mode is eco mode."
        val modeText: String = when (device.ridingMode) {
            0 -> {
                if (language) {
                    "standby mode"
                } else {
                    "待机模式"
                }
            }

            1 -> {
                if (language) {
                    "assistance mode"
                } else {
                    "助力模式"
                }
            }

            2 -> {
                if (language) {
                    "cruise mode"
                  } else {
                    "巡航模式"
                  }
            }

            4 -> {
                if (language) {
                    "eco mode"
                  } else {
                    "节能模式"
                  }
            }

            5 -> {
                if (language) {
                    "exercise mode"
                  } else {
                    "运动模式"
                  }
            }

            else -> {
                if (language) {
                    "unknown mode"
                } else {
                    "未知模式"
                }
            }
        }
        // Only the English sentence ends with a period.
        return if (language) "Current riding mode is $modeText." else "当前模式是$modeText"
    }
}
