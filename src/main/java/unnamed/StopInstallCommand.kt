/*
 * Voice command for stopping an install. It is available only while PikaLiteManager reports a
 * connected device. isListening sends a panel level of 0 and then a heartbeat through
 * PikaLiteEncoder, logs before each send, and always returns true. Each text and keyword getter
 * picks English or Chinese from its flag.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

class StopInstallCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.STOP_INSTALL) {

    override fun isAvailable(): Boolean {
        // This is queried on every call, so availability follows the live connection state.
        return PikaLiteManager.instance.isDeviceConnected()
    }

    override fun isListening(): Boolean {
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.installationCalibration(0)")
        // The panel level is sent before the heartbeat.
        PikaLiteEncoder.sendPanelLevel(0)
        PikaLiteLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartText(english: Boolean) =

        if (english) "Failed to send command"
        else "发送指令失败"

    /**
     * Every keyword here also appears in the matching stop list.
     */
    override fun getStartKeywords(english: Boolean) =
        if (english) listOf(
            "stop",
            "stop install",
            "pause pressing",
            "pause installation",
        )
        else listOf(
            "停止",
            "停止下压",
            "停止安装",
            "暂停下压",
            "暂停安装",
        )


    override fun getStopText(english: Boolean) =
        if (english) "No available device, please connect pikaboost"
        else "没有可以操作的设备，请连接pikaboost"

    /**
     * The English list adds more phrasings to the start keywords; the Chinese list is the same as
     * the start one.
     */
    override fun getStopKeywords(english: Boolean) =
        if (english) listOf(
            "stop",
            "stop install",
            "stop pressing",
            "pause pressing",
            "pause pressing down",
            "pause installation",
            "pause installing",
            "pause wheel lowering",
        )
        else listOf(
            "停止",
            "停止下压",
            "停止安装",
            "暂停下压",
            "暂停安装",
        )

    override fun getCancelText(english: Boolean): String {
        val action = if (english) "stop install" else "停止安装"
        // The localized action name is put into the sentence; for English this gives "Sending stop
        // install command".
        return if (english) "Sending $action command" else "这就给您发送${action} 指令"
    }


}
