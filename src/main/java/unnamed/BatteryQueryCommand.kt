/*
 * Answers a voice query for the battery level of the connected pikaboost device, in English or
 * Chinese. Availability follows the manager's connection state, and isListening sends a heartbeat
 * through the encoder. fetchData reads the manager's current device snapshot, which is accepted
 * only when battery is between 1 and 100. formatResult then turns it into a spoken sentence, while
 * the reply options supply the waiting and failure prompts.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.voice.command.VoiceCommand

class BatteryQueryCommand(context: Context):VoiceCommandHandler(context,VoiceCommand.QUERY_BATTERY), PikaLiteDataCommand {

    override fun isValid(data: PikaLiteData?): Boolean {
        // 如果 data 为空，直接返回 false
        if (data==null){
            return false
        }
        // Battery level is valid between 1 and 100 (inclusive)
        // 电池电量在1到100之间（包括1和100）表示有效
        return data.battery in 1..100
    }

    override fun fetchData(): PikaLiteData? {
        // The nullable result is whatever the manager singleton holds right now; a null snapshot
        // fails isValid.
        return PikaLiteManager.getInstance().device
    }

    override fun formatResult(data: PikaLiteData, isEnglish: Boolean): String {
        // Example: battery 57 gives "Current battery is 57 percent." or "当前电量是57%".
        return if (isEnglish) {
            "Current battery is ${data.battery} percent."
        } else {
            "当前电量是${data.battery}%"
        }
    }

    override fun getReplyOptions(): ReplyOptions  = ReplyOptions(
        needConfirm = true,
        needNotify = false,
        checkIntervals = 3000,
        cnStart = "正在查询电量，请稍等",
        enStart = "Checking battery level, please wait.",
        cnFail = "暂时无法获取电量信息，请稍后再试",
        enFail = "Unable to get battery information for now. Please try again."
    )

    override fun queryAllInfo() {
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        // Despite the logged label, only a heartbeat is sent here.
        PikaLiteEncoder.sendHeartbeat()
    }

    override fun isAvailable(): Boolean = PikaLiteManager.getInstance().isDeviceConnected()

    override fun isListening(): Boolean {
        // This always returns true, after triggering the heartbeat as a side effect.
        queryAllInfo()
        return true
    }

    override fun getStartText(isEnglish: Boolean): String {
        // This returns the failure message, not a start prompt.
        return if (isEnglish) "Failed to query battery level" else "查询电量失败"
    }

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("battery level", "battery")
        } else {
            listOf("查看当前电量", "当前电量", "电量多少", "电量","还有多少电")
        }
    }

    override fun getStopText(isEnglish: Boolean): String {
        // This returns the no-device prompt.
        return if (isEnglish) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("what is the battery level", "how much battery left")
        } else {
            listOf("现在电量是多少", "帮我查下电量","查询电量","查看当前电量","还有多少电")
        }
    }

    override fun getCancelText(isEnglish: Boolean): String {
        // This returns the in-progress prompt.
        return if (isEnglish) "Checking battery level." else "正在查询电量"
    }
}
