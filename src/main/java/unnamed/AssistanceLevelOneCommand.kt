/*
 * Supplies assistance level 1 and its voice keywords to the AssistanceLevelCommand base, created
 * with VoiceCommand.ASSISTANCE_LEVEL_GEAR_1. Each keyword method picks the English or the Chinese
 * list by the isEnglish flag.
 */
package unnamed

import android.content.Context
import com.melvivan.module.voice.command.VoiceCommand

/**
 * Voice command for assistance level 1, with English and Chinese keyword lists.
 */
class AssistanceLevelOneCommand(context: Context) : 
    AssistanceLevelCommand(context, VoiceCommand.ASSISTANCE_LEVEL_GEAR_1) {
    
    @JvmField
    val level: Int = 1
    
    override fun getStartKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf("level 1", "level one", "gear 1", "gear one")
        } else {
            listOf("一档", "1档", "助力一档", "助力1档")
        }
    }
    
    /**
     * The English stop list holds all four start phrases plus longer switch, set and assist
     * phrasings, so a start phrase is always also in the stop list.
     */
    override fun getStopKeywords(isEnglish: Boolean): List<String> {
        return if (isEnglish) {
            listOf(
                "level 1", 
                "level one", 
                "gear 1", 
                "gear one",
                "switch to level 1",
                "switch to level one",
                "set level 1",
                "set level one",
                "assist level 1",
                "assist level one",
                "level 1 assist",
                "level one assist",
                "switch to gear 1",
                "switch to gear one"
            )
        } else {
            // The Chinese stop list likewise includes all four Chinese start keywords, followed by
            // switch and adjust variants.
            listOf(
                "一档",
                "1档",
                "切换一档",
                "切换到一档",
                "切换1档",
                "切换到1档",
                "调到一档",
                "调到1档",
                "调成一档",
                "助力一档",
                "助力1档",
                "助力档位一档",
                "助力器一档",
                "一档助力"
            )
        }
    }
    
    override fun getAssistanceLevel(): Int = level
}
