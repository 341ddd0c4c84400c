/*
 * Gives AssistanceLevelCommand level 4 and the phrases for it. Every start phrase is also in the
 * stop list, which adds the "switch to" and "set" forms.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Voice command for assistance level 4, with English and Chinese keyword lists.
 */
class AssistanceLevelGear4Command(context: Context) : AssistanceLevelCommand(context, VoiceCommand.ASSISTANCE_LEVEL_GEAR_4) {

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("level 4", "level four", "gear 4", "gear four") else listOf("四档", "4档", "助力四档", "助力4档")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("level 4", "level four", "gear 4", "gear four", "switch to level 4", "set level 4", "assist level 4", "switch to gear 4")
        } else {
            listOf("四档", "4档", "助力四档", "助力4档", "切换到4档", "调到4档", "助力档位4档", "助力器4档")
        }
    }

    /**
     * Apart from the phrases and the VoiceCommand constant, this number is the only thing that
     * sets the gear 3, 4 and 5 commands apart.
     */
    override fun getAssistanceLevel(): Int = 4
}
