/*
 * Declares what a voice command implementation must provide: availability and listening checks,
 * plus start, stop and cancel texts and start and stop keyword lists, each chosen by a boolean
 * flag.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

abstract class BaseVoiceCommand(private val context: Context, val command: VoiceCommand) {

    abstract fun isAvailable(): Boolean

    abstract fun isListening(): Boolean

    abstract fun getStartText(flag: Boolean): String

    abstract fun getStartKeywords(flag: Boolean): List<String>

    abstract fun getStopText(flag: Boolean): String

    abstract fun getStopKeywords(flag: Boolean): List<String>

    abstract fun getCancelText(flag: Boolean): String
}
