/*
 * Chooses which voice command handler, if any, a recognized sentence should trigger by scoring
 * every registered handler against the normalized text. Each score adds exact keyword containment,
 * a fuzzy similarity over characters, pinyin or Double Metaphone codes, and a bonus or penalty
 * from query and switch words. evaluate takes the top score, may swap in the runner-up through
 * pickBest, and accepts the result only if it reaches a threshold chosen by whether query or
 * switch words appear. selectCandidate runs evaluate over alternative transcriptions, trying the
 * preferred language first and then the other one. The command list and the metaphone encoder are
 * built lazily once and reused, and scores and selections are written to AiVoiceRuntimeLogger and
 * Logcat.
 */
package unnamed

import android.content.Context
import android.util.Log
import org.apache.commons.codec.language.DoubleMetaphone
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** 表示语音解析类 */
class VoiceCommandProcessor(val context: Context) {

    val logTag = "BaseVoiceCommandProcessor"
    /**
     * Created only on first use, which happens only when English fuzzy scoring runs with the
     * metaphone preference enabled.
     */
    val metaphone: DoubleMetaphone by lazy { DoubleMetaphone() }

    /** 查询。共有词 */
    val chineseQueryWords = listOf("查询", "查看", "查下", "多少", "现在", "是什么", "几")
    /**
     * Both languages' lists are matched by plain substring containment, so a single 几 anywhere
     * counts as a query word, and "set" counts even inside a longer word such as "reset".
     */
    val englishQueryWords = listOf("query", "check", "what", "which", "current", "how much")

    /** 切换。共有词  */
    val chineseSwitchWords = listOf("切换", "切到", "进入", "设置", "改成", "打开", "开启")
    val englishSwitchWords = listOf("switch", "change", "set", "enter", "turn on", "enable")

    /** 不含查询/切换词时要求的最低总分 */
    val lowThreshold = 40
    /** 含查询/切换词时要求的最低总分 */
    val highThreshold = 34
    /**
     * The fuzzy score is similarity times 30, truncated, so reaching 28 needs a similarity of at
     * least 28/30, about 0.933. Only then is the fuzzyBonus of 10 added.
     */
    val fuzzyThreshold = 28
    val fuzzyBonus = 10
    /**
     * Matched against already lowercased text and removed only from the start of the sentence, so
     * "Hello" is also stripped.
     */
    val greetings = listOf("您好", "hello")

    /**
     * Built once on first access from createCommands and shared by every evaluation made by this
     * processor.
     */
    val commands: List<VoiceCommandHandler> by lazy { createCommands(context) }

    companion object {
        /** 创建全部语音指令 */
        fun createCommands(context: Context): List<VoiceCommandHandler> {
            // The descending sort in evaluate is stable, so the order of this list decides which
            // of several commands with equal total scores comes first.
            return listOf<VoiceCommandHandler>(
                LeftTurnLightCommand(context),
                RightTurnLightCommand(context),
                AssistModeSwitchCommand(context),
                StandbyModeVoiceCommand(context),
                CruiseModeSwitchCommand(context),
                CruiseSpeedUpCommand(context),
                CruiseSpeedDownCommand(context),
                ModeSwitchCommand(context),
                AssistanceLevelHighCommand(context),
                PikaLiteNormalCommand(context),
                AssistanceLevelOneCommand(context),
                AssistanceLevelTwoCommand(context),
                AssistanceLevelThreeCommand(context),
                AssistanceLevelGear4Command(context),
                AssistanceLevelGear5Command(context),
                StartInstallCommand(context),
                StopInstallCommand(context),
                AssistReleaseCommand(context),
                AssistPressCommand(context),
                BatteryQueryCommand(context),
                RidingModeQueryCommand(context),
            )
        }
    }

    fun languageOrder(isEnglish: Boolean): List<Boolean> {
        // Puts the preferred language first and the other language second, for the fallback loop
        // in selectCandidate.
        return if (isEnglish) listOf(true, false) else listOf(false, true)
    }

    fun resolveThreshold(text: String, isEnglish: Boolean): Int {
        // For example, "查询电量" contains 查询, so it needs only 34 points, while text with no query or
        // switch word needs 40.
        return if (containsKeyword(text, isEnglish, true) || containsKeyword(text, isEnglish, false)) {
            highThreshold
        } else {
            lowThreshold
        }
    }

    fun containsKeyword(text: String, isEnglish: Boolean, isQuery: Boolean): Boolean {
        val keywords = if (isQuery) {
            if (isEnglish) englishQueryWords else chineseQueryWords
        } else {
            if (isEnglish) englishSwitchWords else chineseSwitchWords
        }
        // The lists are not normalized, so they rely on the text already being lowercased by
        // normalize.
        return keywords.any { text.contains(it) }
    }

    fun isFuzzyCommand(command: VoiceCommandHandler): Boolean {
        // These four types earn the +30 switch bonus in intentBonus and win pickBest close calls
        // when switch words are present.
        return command is AssistModeSwitchCommand ||
            command is StandbyModeVoiceCommand ||
            command is CruiseModeSwitchCommand ||
            command is ModeSwitchCommand
    }

    fun isIntentCommand(command: VoiceCommandHandler): Boolean {
        // These two types earn the +30 query bonus in intentBonus and win pickBest close calls
        // when query words are present.
        return command is BatteryQueryCommand ||
            command is RidingModeQueryCommand
    }

    /**
     * 核心方法：处理单条语音文本，返回处理结果（若匹配到指令）或 null；
     */
    fun evaluate(text: String, isEnglish: Boolean): CandidateEvaluation? {
        val normalized = normalize(text)
        // Text that is empty after punctuation and greeting removal, such as "您好！", yields no
        // match.
        if (normalized.isBlank()) return null

        val threshold = resolveThreshold(normalized, isEnglish)

        Log.d(logTag, "Processing text normalized='$normalized', isEnglish=$isEnglish, threshold=$threshold")

        // 为所有命令打分
        val matches = ArrayList<MatchScore>(commands.size)
        for (command in commands) {

            // Every command is scored against the same normalized text and language, so all scores
            // are directly comparable.
            val ms = scoreCommand(command, normalized, isEnglish)
            matches.add(ms)
        }
        // The log header uses the raw text, while the scores below it were computed on the
        // normalized form.
        AiVoiceRuntimeLogger.instance.logEntry("voice_score", "----------------------------text:$text-------------------------------------------")
        for (command in matches) {
            AiVoiceRuntimeLogger.instance.logEntry(
                "voice_score",
                "command:${command.command.getStartKeywords(isEnglish)} totalScore:${command.totalScore}  keywordScore:${command.keywordScore}   sentenceScore:${command.sentenceScore}" +
                        "fuzzyScore:${command.fuzzyScore}  fuzzyBonus:${command.fuzzyBonusScore}" +
                        "  intentScore:${command.intentScore}" +
                        "  language=${if (isEnglish) "en" else "zh"}"
            )
        }

        val topList = matches.sortedByDescending { it.totalScore }
        // This can only be true when the command list itself is empty.
        if (topList.isEmpty()) return null

        // pickBest may return the runner-up, so the match checked below is not always the highest
        // total.
        val topMatch = pickBest(topList, normalized, isEnglish)

        // The threshold is checked against the chosen match only, so a runner-up swapped in by
        // pickBest must reach it on its own score.
        if (topMatch.totalScore < threshold) {
            Log.d(logTag, "No command matched with sufficient score, top=${topMatch.command::class.simpleName}, score=${topMatch.totalScore}")
            return null
        }

        Log.d(
            logTag,
            "Final match: ${topMatch.command::class.simpleName}, score=${topMatch.totalScore}, " +
                "keyword=${topMatch.keywordScore}, sentence=${topMatch.sentenceScore}, " +
                "fuzzy=${topMatch.fuzzyScore}, fuzzyBonus=${topMatch.fuzzyBonusScore}, " +
                "intent=${topMatch.intentScore}"
        )

        return CandidateEvaluation(
            originalText = text,
            normalizedText = normalized,
            threshold = threshold,
            match = topMatch
        )
    }

    /**
     * 为单条命令打分：结合关键词长度、全句包含度、模糊匹配度和意图加成。
     */
    fun scoreCommand(command: VoiceCommandHandler, text: String, isEnglish: Boolean): MatchScore {
        // Keywords go through the same normalize as the text, so case, punctuation and spacing
        // line up. Keywords that come out blank are dropped.
        val startWords = command.getStartKeywords(isEnglish).map { normalize(it) }.filter { it.isNotBlank() }
        val stopWords = command.getStopKeywords(isEnglish).map { normalize(it) }.filter { it.isNotBlank() }

        // Only the longest keyword fully contained in the text counts. With no keywords or no
        // containment the value is 0.
        val bestStartKeywordLen: Int = startWords.map { keyword ->
            if (text.contains(keyword)) keyword.length else 0
        }.maxOrNull() ?: 0
        val bestStopKeywordLen: Int = stopWords.map { keyword ->
            if (text.contains(keyword)) keyword.length else 0
        }.maxOrNull() ?: 0

        val startKeywordMatch = bestStartKeywordLen > 0
        val stopKeywordMatch = bestStopKeywordLen > 0
        
        // For example, a contained start keyword of 4 characters gives 4*8+20 = 52, which passes
        // either threshold by itself.
        val keywordScore = if (startKeywordMatch) bestStartKeywordLen * 8 + 20 else 0
        // A contained stop keyword is worth 10 points more than a start keyword of the same
        // length. For example, 2 characters give 2*8+30 = 46.
        val sentenceScore = if (stopKeywordMatch) bestStopKeywordLen * 8 + 30 else 0

        val allKeywords = startWords + stopWords
        // fuzzyMatchScore skips keywords that are already contained, so fuzzy points only add
        // evidence from near misses.
        val fuzzyScore = fuzzyMatchScore(text, allKeywords, isEnglish)
        val fuzzyBonusScore = if (fuzzyScore >= fuzzyThreshold) fuzzyBonus else 0
        val intentScore = intentBonus(command, text, isEnglish)

        // intentScore ranges from -20 to 60, so totalScore can be negative for commands that match
        // nothing but are penalized by intent words.
        val totalScore = keywordScore + sentenceScore + fuzzyScore + fuzzyBonusScore + intentScore

        return MatchScore(command, totalScore, keywordScore, sentenceScore, fuzzyScore, fuzzyBonusScore, intentScore)
    }

    /**
     * Returns the highest-scoring candidate whose evaluation passed its threshold in the given
     * language, or null if none passed. Candidates for which evaluate returns null are skipped
     * through the labelled return.
     */
    fun selectBestInLanguage(
        candidateList: List<String>,
        isEnglish: Boolean
    ): CandidateSelection? {
        var best: IndexedCandidateSelection? = null
        candidateList.forEachIndexed { index, candidateText ->
            val evaluation = evaluate(text = candidateText, isEnglish = isEnglish) ?: return@forEachIndexed
            val currentSelection = CandidateSelection(
                candidateText = candidateText,
                command = evaluation.match.command,
                totalScore = evaluation.match.totalScore
            )
            AiVoiceRuntimeLogger.instance.logEntry(
                "voice_topn",
                "candidate[$index]=$candidateText -> ${currentSelection.command::class.simpleName}, " +
                    "score=${currentSelection.totalScore}, threshold=${evaluation.threshold}, " +
                    "language=${if (isEnglish) "en" else "zh"}"
            )

            if (best == null) {
                best = IndexedCandidateSelection(selection = currentSelection, candidateIndex = index)
            } else {
                val currentBest = best!!
                // With equal scores the candidate at the lower index wins, so earlier
                // transcriptions are preferred.
                if (currentSelection.totalScore > currentBest.selection.totalScore ||
                    (currentSelection.totalScore == currentBest.selection.totalScore && index < currentBest.candidateIndex)
                ) {
                    best = IndexedCandidateSelection(selection = currentSelection, candidateIndex = index)
                }
            }
        }
        return best?.selection
    }

    /**
     * Expects topList sorted by descending totalScore and not empty. Only the first two entries
     * are ever compared.
     */
    fun pickBest(topList: List<MatchScore>, text: String, isEnglish: Boolean): MatchScore {
        if (topList.size == 1) return topList.single()

        val first = topList[0]
        val second = topList[1]

        // For example, first=60 (a non-query command) and second=50 (BatteryQueryCommand) with a
        // query word present give a gap of 10, so the second is returned. A gap of 18 or more
        // always keeps the first.
        if (first.totalScore - second.totalScore < 18) {
            val hasQueryKeywords = containsKeyword(text, isEnglish, true)
            val hasSwitchKeywords = containsKeyword(text, isEnglish, false)

            if (hasQueryKeywords && isIntentCommand(second.command) && !isIntentCommand(first.command)) {
                return second
            }
            // The query rule is checked first, so when both kinds of words are present it takes
            // priority.
            if (hasSwitchKeywords && isFuzzyCommand(second.command) && !isFuzzyCommand(first.command)) {
                return second
            }
        }

        return first
    }

    /**
     * The query and switch parts are each 0, 30 or -10 and are added, so one text with both kinds
     * of words can give a fuzzy command 30 - 10 = 20.
     */
    fun intentBonus(command: VoiceCommandHandler, text: String, isEnglish: Boolean): Int {
        val hasQuery = containsKeyword(text, isEnglish, true)
        val hasSwitch = containsKeyword(text, isEnglish, false)
        val queryBonus = when {
            !hasQuery -> 0
            isIntentCommand(command) -> 30
            else -> -10
        }

        val switchBonus = when {
            !hasSwitch -> 0
            isFuzzyCommand(command) -> 30
            else -> -10
        }

        return queryBonus + switchBonus
    }

    /** 在候选列表中按语言顺序选出得分最高且达到阈值的候选 */
    fun selectCandidate(
        candidateList: List<String>,
        isEnglish: Boolean
    ): CandidateSelection? {
        // Each candidate is trimmed and blanks are removed. distinct keeps the first occurrence,
        // so the original order still decides ties.
        val safeCandidates = candidateList.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        if (safeCandidates.isEmpty()) return null

        val languageOrder = languageOrder(isEnglish)
        // Scores are never compared across languages: the first language with any passing
        // candidate wins, even if the other language would score higher.
        for (isEnglishCandidate in languageOrder) {
            val currentSelection = selectBestInLanguage(
                candidateList = safeCandidates,
                isEnglish = isEnglishCandidate
            )
            if (currentSelection != null) {
                AiVoiceRuntimeLogger.instance.logEntry(
                    "voice_topn",
                    "selected=${currentSelection.candidateText}, command=${currentSelection.command::class.simpleName}, " +
                        "score=${currentSelection.totalScore}, matchedLanguage=${if (isEnglishCandidate) "en" else "zh"}"
                )
                return currentSelection
            }

            AiVoiceRuntimeLogger.instance.logEntry(
                "voice_topn",
                "no candidate passed threshold in language=${if (isEnglishCandidate) "en" else "zh"}, candidates=$safeCandidates"
            )
        }

        AiVoiceRuntimeLogger.instance.logEntry("voice_topn", "no candidate passed threshold in both languages, candidates=$safeCandidates")
        return null
    }

    /** 取长度与给定长度最接近的子串 */
    fun closestSubstring(text: String, patternLength: Int): String {
        // When the text is no longer than the pattern, the whole text is returned, which also
        // covers a keyword longer than the text.
        if (text.length <= patternLength) return text
        var best = text.substring(0, patternLength)
        var bestDiff = abs(best.length - patternLength)
        // Every window has exactly patternLength characters. A window replaces the current best
        // only when its difference is strictly smaller, so ties keep the earlier window.
        for (start in 0..text.length - patternLength) {
            val candidate = text.substring(start, start + patternLength)
            val diff = abs(candidate.length - patternLength)
            if (diff < bestDiff) {
                bestDiff = diff
                best = candidate
            }
        }
        return best
    }

    /** 将字符串转换为 Metaphone 编码串，用于英文读音匹配 */
    fun toMetaphoneKey(text: String): String {
        // Each word is encoded on its own with the primary Double Metaphone code. A null result
        // adds nothing, and the codes are joined without separators.
        return text.split(Regex("\\s+"))
            .filter { it.isNotBlank() }
            .joinToString("") { metaphone.doubleMetaphone(it) ?: "" }
    }

    /** 转小写、标点替换为空格、合并空白，并去掉开头的问候语 */
    fun normalize(text: String): String {
        // Lowercasing uses the device's default locale, so case mapping can differ under locales
        // with special rules.
        val lower = text.lowercase(Locale.getDefault())
        // Full-width and ASCII commas, full stops, exclamation and question marks become spaces,
        // and whitespace runs collapse to single spaces before trimming.
        val trimmed = lower
            .replace("，", " ")
            .replace(",", " ")
            .replace("。", " ")
            .replace("！", " ")
            .replace("？", " ")
            .replace("!", " ")
            .replace("?", " ")
            .replace(Regex("\\s+"), " ")
            .trim()
        // Greeting removal runs last, so a greeting followed by punctuation, as in "hello, 打开", is
        // still recognized as a prefix.
        return stripGreetings(trimmed)
    }

    fun stripGreetings(text: String): String {
        var result = text.trim()
        var changed = true
        // The loop repeats until no greeting is a prefix, so "您好 hello 打开" loses both greetings.
        // It also stops once the text becomes empty.
        while (changed && result.isNotBlank()) {
            changed = false
            for (greet in greetings) {
                if (result.startsWith(greet)) {
                    result = result.removePrefix(greet).trim()
                    changed = true
                    // Restarting the scan after each removal lets greetings appear in any order.
                    break
                }
            }
        }
        return result
    }

    /** 计算两个字符串的相似度 0-1，1 表示完全相同 */
    fun similarity(a: String, b: String): Double {
        // A blank side gives 0 before any distance is computed, so blank strings never count as
        // similar.
        if (a.isBlank() || b.isBlank()) return 0.0
        val dist = levenshteinDistance(a, b)
        val maxLen = max(a.length, b.length).coerceAtLeast(1)
        // For example, "kitten" and "sitting" have distance 3 and a longer length of 7, giving 1 -
        // 3/7 ≈ 0.571.
        val ratio = 1.0 - (dist.toDouble() / maxLen)
        return ratio.coerceIn(0.0, 1.0)
    }

    fun containsChinese(text: String): Boolean {
        // The check is delegated per character to PinyinChars.isChinese.
        return text.any { PinyinChars.isChinese(it) }
    }

    /** 含中文时转换为小写拼音，否则原样返回 */
    fun toLatinLowercase(text: String): String {
        if (text.isBlank() || !containsChinese(text)) return text
        // PinyinChars.toPinyin is called with an empty separator, so syllables are joined directly
        // before lowercasing.
        val pinyin = PinyinChars.toPinyin(text, "")
        return pinyin.lowercase(Locale.getDefault())
    }

    /** 计算莱文斯坦距离 */
    fun levenshteinDistance(lhs: String, rhs: String): Int {
        val lhsLength = lhs.length
        val rhsLength = rhs.length
        if (lhsLength == 0) return rhsLength
        if (rhsLength == 0) return lhsLength
        // A single row replaces the full matrix. Each dp[j] starts as the cost of building the
        // first j characters of rhs from an empty string.
        val dp = IntArray(rhsLength + 1) { it }

        for (i in 1..lhsLength) {
            // prev holds the diagonal value from the previous row, which is needed after dp[j] has
            // been overwritten.
            var prev = dp[0]
            dp[0] = i
            for (j in 1..rhsLength) {
                val current = dp[j]
                val cost = if (lhs[i - 1] == rhs[j - 1]) 0 else 1
                // The three options are deletion (the cell above plus one), insertion (the cell to
                // the left plus one) and substitution or match (the diagonal plus cost).
                dp[j] = min(min(dp[j] + 1, dp[j - 1] + 1), prev + cost)
                prev = current
            }
        }
        return dp[rhsLength]
    }

    /**
     * totalScore is always the sum of the five component scores, and keeping them separate lets
     * evaluate log each part.
     */
    data class MatchScore(
        val command: VoiceCommandHandler,
        val totalScore: Int,
        val keywordScore: Int,
        val sentenceScore: Int,
        val fuzzyScore: Int,
        val fuzzyBonusScore: Int,
        val intentScore: Int
    )

    /** 对未直接包含的关键词做字符、拼音、读音三种模糊匹配，取最高分（满分 30） */
    fun fuzzyMatchScore(text: String, keywords: List<String>, isEnglish: Boolean): Int {
        var best = 0
        /**
         * The preference is read on every call and defaults to true when unset.
         */
        val useMetaphone = PreferenceUtils.getBoolean(context, "key_metaphone_enable", true)
        for (keyword in keywords) {
            if (keyword.isBlank()) continue
            if (text.contains(keyword)) continue
            // Keywords whose length differs from the text by more than 8 characters are not
            // compared at all.
            if (abs(text.length - keyword.length) > 8) continue
            // Short pairs compare the whole text. Otherwise a window of the keyword's length is
            // taken, so long sentences are not penalized for their extra words.
            val candidate = if (text.length <= 24 && keyword.length <= 24) text else closestSubstring(text, keyword.length)
            val charSim = similarity(candidate, keyword)
            // Pinyin lets homophones written with different Chinese characters still score as
            // similar in Chinese mode.
            val pinyinSim = if (!isEnglish) {
                val t = toLatinLowercase(candidate)
                val k = toLatinLowercase(keyword)
                similarity(t, k)
            } else {
                0.0
            }
            // Phonetic codes are compared only when both sides encode to something non-empty.
            val metaSim = if (isEnglish && useMetaphone) {
                val t = toMetaphoneKey(candidate)
                val k = toMetaphoneKey(keyword)
                if (t.isNotEmpty() && k.isNotEmpty()) similarity(t, k) else 0.0
            } else {
                0.0
            }
            // The best of the three similarities is scaled to 0–30 and truncated. For example,
            // 0.95 gives 28 (earning the bonus) and 0.9 gives 27.
            val score = (max(charSim, max(pinyinSim, metaSim)) * 30).toInt()
            if (score > best) best = score
        }
        return best
    }

    /**
     * threshold is the value resolveThreshold chose for normalizedText, and match is the entry
     * pickBest returned, which already reached that threshold.
     */
    data class CandidateEvaluation(
        val originalText: String,
        val normalizedText: String,
        val threshold: Int,
        val match: MatchScore
    )

    /**
     * Holds the transcription that won together with the command it matched and that command's
     * total score.
     */
    data class CandidateSelection(
        val candidateText: String,
        val command: VoiceCommandHandler,
        val totalScore: Int
    )

    /**
     * Carries the candidate's list position so that equal scores can be broken in favour of the
     * earlier candidate.
     */
    data class IndexedCandidateSelection(
        val selection: CandidateSelection,
        val candidateIndex: Int
    )

}
