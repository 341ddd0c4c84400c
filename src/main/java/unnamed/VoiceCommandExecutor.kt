package unnamed

import android.content.Context

/**
 * Runs a device voice command (lights, assist level, cruise, ...) and says how it went: no device
 * to send it to, sent, or not sent. Each command sends itself (its isListening) and knows its own
 * texts: getStopText when no device is connected, getCancelText once sent, getStartText on failure.
 */
class VoiceCommandExecutor(private val context: Context) {
    fun execute(command: BaseVoiceCommand, listener: CommandResultListener) {
        val english = !DeviceUtils.isChineseLocale(context)
        when {
            !command.isAvailable() -> listener.onNoDevice(command.getStopText(english))
            command.isListening() -> listener.onSuccess(command.getCancelText(english))
            else -> listener.onFailure(command.getStartText(english))
        }
    }
}
