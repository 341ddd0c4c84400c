/*
 * Gives AssistanceLevelCommand level 3 and the phrases for it. The stop list repeats all four
 * start phrases and then adds the longer "switch to" and "set" forms.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Voice command for assistance level 3, with English and Chinese keyword lists.
 */
class AssistanceLevelThreeCommand(context: Context) : AssistanceLevelCommand(context, VoiceCommand.ASSISTANCE_LEVEL_GEAR_3) {

    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) listOf("level 3", "level three", "gear 3", "gear three") else listOf("三档", "3档", "助力三档", "助力3档")
    }

    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("level 3", "level three", "gear 3", "gear three", "switch to level 3", "set level 3", "assist level 3", "switch to gear 3")
        } else {
            listOf("三档", "3档", "助力三档", "助力3档", "切换到3档", "调到3档", "助力档位3档", "助力器3档")
        }
    }

    /**
     * Apart from the phrases and the VoiceCommand constant, this is the only value that
     * distinguishes this command from the gear 4 and gear 5 commands.
     */
    override fun getAssistanceLevel(): Int = 3
}
