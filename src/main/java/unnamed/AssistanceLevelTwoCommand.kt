/*
 * Voice command for assistance level 2 that supplies English or Chinese start and stop keyword
 * lists, chosen by the english flag, and reports level 2 through getAssistanceLevel.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Passes VoiceCommand.ASSISTANCE_LEVEL_GEAR_2 and the context to AssistanceLevelCommand, so this
 * subclass only adds the phrases and the level.
 */
class AssistanceLevelTwoCommand(context: Context) : AssistanceLevelCommand(context, VoiceCommand.ASSISTANCE_LEVEL_GEAR_2) {
    private val level = 2

    /**
     * Four English or six Chinese phrases, and every one of them also appears in the stop list
     * below.
     */
    override fun getStartKeywords(english: Boolean): List<String> {
        return if (english) {
            listOf(
                "level 2",
                "level two",
                "gear 2",
                "gear two"
            )
        } else {
            listOf(
                "二档",
                "2档",
                "两档",
                "助力二档",
                "助力2档",
                "助力两档"
            )
        }
    }

    override fun getStopKeywords(english: Boolean): List<String> {
        return if (english) {
            // Fourteen English phrases: the four start phrases plus ten longer ones such as
            // "switch to level 2".
            listOf(
                "level 2",
                "level two",
                "gear 2",
                "gear two",
                "switch to level 2",
                "switch to level two",
                "set level 2",
                "set level two",
                "assist level 2",
                "assist level two",
                "level 2 assist",
                "level two assist",
                "switch to gear 2",
                "switch to gear two"
            )
        } else {
            // All six Chinese start phrases plus twelve longer phrasings, eighteen in total.
            listOf(
                "二档",
                "2档",
                "两档",
                "切换二档",
                "切换到二档",
                "切换2档",
                "切换到2档",
                "切换到两档",
                "调到二档",
                "调到2档",
                "调到两档",
                "调成二档",
                "助力二档",
                "助力2档",
                "助力两档",
                "助力档位二档",
                "助力器二档",
                "二档助力"
            )
        }
    }

    override fun getAssistanceLevel(): Int {
        return level
    }
}
