/*
 * Voice command base that checks for a connected device and then sends an assistance level through
 * PikaLiteEncoder.sendMode, followed by sendHeartbeat, logging before each call. Subclasses only
 * supply the level through getAssistanceLevel. The start, stop and cancel texts are fixed
 * bilingual strings, and the cancel text includes that level.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

abstract class AssistanceLevelCommand(context: Context, command: VoiceCommand): BaseVoiceCommand(context, command){
    override fun isAvailable(): Boolean
        = PikaLiteManager.getInstance().isDeviceConnected()

    /**
     * Always returns true after both sends. When the device does not support every gear, level 1
     * is sent as 1 and any other level, such as 3 or 0, is sent as 2.
     */
    override fun isListening(): Boolean {
        // 不支持全部档位时只发送 1 档或 2 档
        val level = if(PikaUtils.isAssistGearSupported()) getAssistanceLevel()
                    else (if(getAssistanceLevel() == 1) 1 else 2)
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.changeAssistanceLevel($level)")
        PikaLiteEncoder.sendMode(level)
        AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.queryAllInfo()")
        PikaLiteEncoder.sendHeartbeat()
        return true
    }

    override fun getStartText(english: Boolean): String = if(english) "Failed to send command" else "发送指令失败"

    override fun getStopText(english: Boolean): String =
        if(english) "No available device, please connect pikaboost" else "没有可以操作的设备，请连接pikaboost"

    override fun getCancelText(english: Boolean): String {
        val level = getAssistanceLevel()
        val label = if(english) "assistance level $level" else "助力器${level}档"
        return if(english) "Sending $label command" else "这就给您发送$label 指令"
    }

    abstract fun getAssistanceLevel(): Int
}
