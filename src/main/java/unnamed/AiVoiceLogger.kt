/*
 * Writes one CSV row per voice listening session into a per-day file under the app cache
 * directory. init keeps the application context and prepares the directory and today's file; each
 * appendRecord call then resolves the file name again from the current date, so rows written after
 * midnight go to a new file, and it formats and escapes the record before appending it. One
 * reentrant lock is shared by file creation, timestamp formatting and the append. Nothing is
 * written until init has run, because without a context no file is ever chosen.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * AI 语音记录日志工具。
 * 负责将每次监听的统计信息写入 CSV 文件，文件按天切割。
 */
internal object AiVoiceLogger {

    /**
     * Holds the application context rather than the caller's, so keeping it in this object does
     * not keep an activity alive; it is null until init.
     */
    private var appContext: Context? = null
    private var logFile: File? = null
    private val lock = ReentrantLock()
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * SimpleDateFormat is not thread-safe, so formatTimestamp formats only while holding the lock.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    fun init(context: Context) {
        appContext = context.applicationContext
        ensureLogDirectory()
        openDailyLogFile()
    }

    /**
     * Reads nine listening and playback preferences, each falling back to its own default when
     * unset, into one key=value string. The result contains commas, so any CSV column holding it
     * must be quoted, as appendRecord does for settings.
     */
    fun buildConfigSummary(context: Context): String {
        val completeSilence = PreferenceUtils.getInt(context, "key_asr_complete_silence", 3000)
        val possibleSilence = PreferenceUtils.getInt(context, "key_asr_possible_silence", 4000)
        val minimumLength = PreferenceUtils.getInt(context, "key_asr_minimum_length", 4000)
        val autoSwitch = PreferenceUtils.getBoolean(context, "key_auto_switch_a2dp_sco", false)
        val asrRetry = PreferenceUtils.getBoolean(context, "key_asr_auto_retry", false)
        val preListen = PreferenceUtils.getBoolean(context, "key_pre_listen_enable", true)
        val ttsGain = PreferenceUtils.getBoolean(context, "key_tts_sco_gain_x2_enable", false)
        val metaphone = PreferenceUtils.getBoolean(context, "key_metaphone_enable", false)
        val greeting = PreferenceUtils.getBoolean(context, "key_wake_greeting_enable", true)
        return "completeSilence=$completeSilence,possibleSilence=$possibleSilence," +
                "minLen=$minimumLength,autoSwitch=$autoSwitch,asrRetry=$asrRetry," +
                "preListen=$preListen,ttsGain=$ttsGain,metaphone=$metaphone," +
                "greeting=$greeting"
    }

    private fun ensureLogDirectory() {
        val context = appContext ?: return
        val logDir = File(context.cacheDir, "ai_voice_logs")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
    }

    private fun openDailyLogFile() {
        val context = appContext ?: return
        val fileName = "ai_voice_records_${dayFormat.format(Date())}.csv"
        val file = File(File(context.cacheDir, "ai_voice_logs"), fileName)
        if (!file.exists()) {
            // The existence check is repeated under the lock so that two threads racing here
            // create the file and write the header only once.
            lock.withLock {
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                        // The header row is written only when the file is new, and its column
                        // order is the order appendRecord builds each row in.
                        FileWriter(file, true).use { writer ->
                            writer.write(
                                "sessionId,按下talk时间,播报你好开始时间,播报完成时间,开始监听时间,结束监听时间,监听时长(ms),错误码," +
                                        "是否有重试,识别语音时间,识别内容,匹配指令,匹配指令时间,数据来源,设置参数\n"
                            )
                            writer.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        logFile = file
    }

    private fun formatTimestamp(millis: Long): String {
        // Zero or negative times produce an empty cell rather than a formatted epoch date.
        if (millis <= 0L) return ""
        return lock.withLock { timestampFormat.format(Date(millis)) }
    }

    fun appendRecord(record: unnamed.VoiceRecord) {
        // Called for every record so that a record logged after midnight lands in the new day's
        // file, with its own header.
        openDailyLogFile()
        val playStart = if (record.isPlayed) formatTimestamp(record.playStartMillis) else ""
        val playEnd = if (record.isPlayed) formatTimestamp(record.playEndMillis) else ""
        // Example: a retryCount of 2 becomes 是(2), and zero or less becomes 否.
        val retryInfo = if (record.retryCount > 0) {
            "是(${record.retryCount})"
        } else {
            "否"
        }
        val errorCodeStr = record.errorCode?.toString() ?: ""
        // Inner double quotes are doubled in CSV style because these three fields are wrapped in
        // quotes below, so a"b is written as "a""b".
        val recognizedSafe = record.recognizedText.replace("\"", "\"\"")
        val matchedSafe = record.matchedCommand.replace("\"", "\"\"")
        val settingsSafe = record.settings.replace("\"", "\"\"")
        val line = buildString {
            append(record.sessionId).append(',')
            append(formatTimestamp(record.talkTimeMillis)).append(',')
            append(playStart).append(',')
            append(playEnd).append(',')
            append(formatTimestamp(record.listenStartMillis)).append(',')
            append(formatTimestamp(record.listenEndMillis)).append(',')
            append(record.listenDurationMs).append(',')
            append(errorCodeStr).append(',')
            append(retryInfo).append(',')
            append(formatTimestamp(record.recognizeTimeMillis)).append(',')
            append('"').append(recognizedSafe).append('"').append(',')
            append('"').append(matchedSafe).append('"').append(',')
            append(formatTimestamp(record.matchTimeMillis)).append(',')
            append(record.source).append(',')
            append('"').append(settingsSafe).append('"').append('\n')
        }
        lock.withLock {
            // If init was never called, logFile is null and the record is dropped without error.
            val file = logFile ?: return
            try {
                FileWriter(file, true).use { writer ->
                    writer.write(line)
                    writer.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
