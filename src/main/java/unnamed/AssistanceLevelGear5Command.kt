/*
 * Gives AssistanceLevelCommand level 5 and the phrases for it. The four start phrases are repeated
 * at the head of the stop list, followed by the "switch to", "set" and "assist level" forms.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Voice command for assistance level 5, with English and Chinese keyword lists.
 */
class AssistanceLevelGear5Command(context: Context) : AssistanceLevelCommand(context, VoiceCommand.ASSISTANCE_LEVEL_GEAR_5) {

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("level 5", "level five", "gear 5", "gear five") else listOf("五档", "5档", "助力五档", "助力5档")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("level 5", "level five", "gear 5", "gear five", "switch to level 5", "set level 5", "assist level 5", "switch to gear 5")
        } else {
            listOf("五档", "5档", "助力五档", "助力5档", "切换到5档", "调到5档", "助力档位5档", "助力器5档")
        }
    }

    /**
     * This number is what the parent class receives for this command. It is the one value, apart
     * from the phrases and the VoiceCommand constant, that differs from the sibling gear commands.
     */
    override fun getAssistanceLevel(): Int = 5
}
