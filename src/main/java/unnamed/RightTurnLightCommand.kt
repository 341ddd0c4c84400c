/*
 * A voice command that turns on a right turn light on any connected device. A helmet is reached
 * over BLE or SPP through BleClient, and a PikaLite device through PikaLiteEncoder. isAvailable
 * reports whether either link is up, and isListening sends the commands. The text and keyword
 * getters return English or Chinese strings chosen by isEnglish.
 */
package unnamed

import android.content.Context
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.voice.command.VoiceCommand

class RightTurnLightCommand(context: Context) : BaseVoiceCommand(context, VoiceCommand.RIGHT_TURN_LIGHT) {
    
    /**
     * BLE and SPP both count as a helmet link, so either one is enough.
     */
    override fun isAvailable(): Boolean {
        val isBleConnected = BleClient.getInstance().isBleConnected || BleClient.getInstance().isSppConnected
        val isPikaLiteConnected = PikaLiteManager.getInstance().isDeviceConnected
        return isBleConnected || isPikaLiteConnected
    }
    
    override fun isListening(): Boolean {
        var success = false
        
        // The helmet receives mode value 2 through sendHelmetModeCommand whenever either helmet
        // link is up.
        if (BleClient.getInstance().isBleConnected || BleClient.getInstance().isSppConnected) {
            AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "BleClient.showHelmetSimpleLightProject(2)")
            BleClient.getInstance().sendHelmetModeCommand(2)
            success = true
        }
        
        // The helmet branch runs first, so with both devices connected both receive a command
        // before this returns true.
        if (PikaLiteManager.getInstance().isDeviceConnected) {
            AiVoiceRuntimeLogger.logEntry("VOICE_CMD", "PikaLiteEncoder.turnRightLight()")
            PikaLiteEncoder.turnRightLight()
            return true
        }
        
        // Reached only without a PikaLite connection, so the result is true only if the helmet
        // command was sent.
        return success
    }
    
    override fun getStartText(isEnglish: Boolean): String {
        return if (isEnglish) "Failed to send command" else "发送指令失败"
    }
    
    /**
     * Start keywords are short fragments such as "right turn", while stop keywords are full
     * phrases.
     */
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("right", "right turn light", "right turn signal", "right indicator", "right signal", "right turn")
        } else {
            listOf("右转灯", "右转", "右灯", "右边灯", "右转向灯")
        }
    }
    
    override fun getStopText(isEnglish: Boolean): String {
        return if (isEnglish) "No available device, please connect helmet/pikaboost" else "没有可以操作的设备，请连接头盔/pikaboost"
    }
    
    /**
     * The English and Chinese lists differ in length, so a change to one language does not carry
     * over to the other.
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf(
                "turn on the right turn light", "switch on the right signal",
                "activate right turn signal", "open right turn light",
                "right turn light on", "right signal on", "enable right indicator",
                "turn on right turn light", "activate right turn light",
                "turn right", "right signal"
            )
        } else {
            listOf(
                "打开右转灯", "开启右转灯", "右转灯开", "打右转灯",
                "开右转灯", "右转灯打开", "右转"
            )
        }
    }
    
    override fun getCancelText(isEnglish: Boolean): String {
        val text = if(isEnglish) "right turn light" else "右转灯"
        // With isEnglish true this yields "Sending right turn light command". The Chinese form
        // inserts the same label into its own sentence.
        return if (isEnglish) "Sending $text command" else "这就给您发送$text 指令"
    }
}
