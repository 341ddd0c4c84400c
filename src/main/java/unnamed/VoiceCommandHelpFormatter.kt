/*
 * Builds the voice help text. For each command from VoiceCommandProcessor.createCommands, in that
 * order, it writes a bold bulleted display name. Under the name it adds an indented line of sample
 * phrases from this object's own table. The language is set once per call from LanguageUtils:
 * Chinese for "cn" or "tw", English for any other code. The sample phrases are separate from the
 * phrase lists that each command class returns, so the two can differ.
 */
package unnamed

import com.melvivan.utils.LanguageUtils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.melvivan.module.voice.command.VoiceCommand

object VoiceCommandHelpFormatter {
    fun isChineseLocale(context: Context): Boolean {
        val localeCode: String = LanguageUtils.getLanguage(context)
        // Any code other than exactly "cn" or "tw", including an unknown one, falls back to
        // English.
        return "cn" == localeCode || "tw" == localeCode
    }

    fun buildHelpText(context: Context): CharSequence {
        val isChinese: Boolean = isChineseLocale(context)
        val isEnglish: Boolean = !isChinese
        // Chinese lists use the ideographic enumeration comma; English lists use a comma and a
        // space.
        val separator: String = if (isChinese) "、" else ", "
        val sb: SpannableStringBuilder = SpannableStringBuilder()
        val commands: MutableList<BaseVoiceCommand> = VoiceCommandProcessor.createCommands(context).toMutableList()
        for (cmd: BaseVoiceCommand in commands) {
            val command: VoiceCommand = cmd.command
            val displayName: String = command.getDisplayName(isEnglish)
            val start: Int = sb.length
            sb.append("● ").append(displayName).append('\n')
            // The bold span covers the two characters "● " plus the name, not the newline. For
            // example, "cruise mode" (11 characters) starting at offset 0 is bold over 0 to 13.
            sb.setSpan(StyleSpan(Typeface.BOLD), start, start + 2 + displayName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val keywords: List<String> = getCommandKeywords(command, isEnglish)
            // The two-space indent and the double newline separate entries. The result ends with a
            // blank line, and an empty command list yields empty text.
            sb.append("  ").append(keywords.joinToString(separator = separator)).append("\n\n")
        }
        return sb
    }

    /**
     * Each when expression has a branch for every VoiceCommand entry, because a when used as a
     * value over an enum with no else must be exhaustive. A new entry therefore needs a branch in
     * both the English and Chinese tables.
     */
    fun getCommandKeywords(command: VoiceCommand, english: Boolean): List<String> {
        return if (english) {
            when (command) {
                VoiceCommand.LEFT_TURN_LIGHT -> listOf("left turn light")
                VoiceCommand.RIGHT_TURN_LIGHT -> listOf("right turn light")
                VoiceCommand.ASSISTANCE_MODE -> listOf("assistance mode", "switch to assistance mode")
                VoiceCommand.STANDBY_MODE -> listOf("standby mode", "switch to standby status")
                VoiceCommand.CRUISE_MODE -> listOf("cruise mode", "switch to cruise mode")
                VoiceCommand.CRUISE_SPEED_UP -> listOf("increase speed")
                VoiceCommand.CRUISE_SPEED_DOWN -> listOf("decrease speed")
                VoiceCommand.EXERCISE_MODE -> listOf("workout mode", "switch to workout mode")
                // "strong mode/powerful mode" is one list item, so it shows as written, slash
                // included.
                VoiceCommand.ASSISTANCE_LEVEL_HIGH -> listOf("high mode", "strong mode/powerful mode")
                VoiceCommand.ASSISTANCE_LEVEL_NORMAL -> listOf("standard mode")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_1 -> listOf("level one")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_2 -> listOf("level two")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_3 -> listOf("level three")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_4 -> listOf("level four")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_5 -> listOf("level five")
                VoiceCommand.STOP_LIFT -> listOf("stop lifting")
                VoiceCommand.STOP_INSTALL -> listOf("stop install")
                VoiceCommand.ASSIST_LIFT -> listOf("lift up")
                VoiceCommand.ASSIST_PRESS -> listOf("push down", "lower assist down")
                VoiceCommand.QUERY_BATTERY -> listOf("what is the battery level", "battery level")
                VoiceCommand.QUERY_RIDING_MODE -> listOf("what is the riding mode", "current mode")
            }
        } else {
            when (command) {
                VoiceCommand.LEFT_TURN_LIGHT -> listOf("左转", "开启左转灯")
                VoiceCommand.RIGHT_TURN_LIGHT -> listOf("右转", "开启右转灯")
                VoiceCommand.ASSISTANCE_MODE -> listOf("助力模式", "切换到助力模式")
                VoiceCommand.STANDBY_MODE -> listOf("待机模式", "切换到待机模式")
                VoiceCommand.CRUISE_MODE -> listOf("巡航模式", "切换到巡航模式")
                VoiceCommand.CRUISE_SPEED_UP -> listOf("加速")
                VoiceCommand.CRUISE_SPEED_DOWN -> listOf("减速")
                VoiceCommand.EXERCISE_MODE -> listOf("锻炼模式", "切换到运动模式")
                VoiceCommand.ASSISTANCE_LEVEL_HIGH -> listOf("助力模式高档")
                VoiceCommand.ASSISTANCE_LEVEL_NORMAL -> listOf("助力模式标准档")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_1 -> listOf("切换到一档")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_2 -> listOf("切换到二档")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_3 -> listOf("切换到三档")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_4 -> listOf("切换到四档")
                VoiceCommand.ASSISTANCE_LEVEL_GEAR_5 -> listOf("切换到五档")
                VoiceCommand.STOP_LIFT -> listOf("停止上抬")
                VoiceCommand.STOP_INSTALL -> listOf("停止下压")
                VoiceCommand.ASSIST_LIFT -> listOf("轮子抬起")
                VoiceCommand.ASSIST_PRESS -> listOf("轮子下压", "助力器下压")
                VoiceCommand.QUERY_BATTERY -> listOf("查看当前电量")
                VoiceCommand.QUERY_RIDING_MODE -> listOf("查询当前模式")
            }
        }
    }
}
