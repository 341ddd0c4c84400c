/*
 * Keeps a process-wide runtime log of voice-assistant events in timestamped files under the app
 * cache directory, and mirrors each entry to Logcat. init must run first: until it stores a
 * context, rotateLogFile returns early, logFile stays null and writeToFile drops every line. Each
 * typed helper builds one message and passes it through logEntry to writeToFile. writeToFile calls
 * rotateLogFile before every write, so a new file starts once ten minutes have passed. The current
 * file, the last rotation time and both shared formatters are used only under writeLock.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * AI语音日志记录工具 - 应用运行时日志记录
 * 
 * 功能特性：
 * 1. 单例模式，加锁写入日志文件
 * 2. 每10分钟或无当前文件时滚动创建新的日志文件
 * 3. 记录关键事件：ASR、SSE、TTS、语音事件、App前后台状态、GPS坐标、错误
 */
object AiVoiceRuntimeLogger {

    /**
     * Set only by init. While it is null, no file is created or written.
     */
    private var appContext: Context? = null
    /**
     * Changed together with lastRotateMillis under writeLock in rotateLogFile. Null means no file
     * has been chosen yet.
     */
    private var logFile: File? = null
    private var lastRotateMillis: Long = 0L
    private val writeLock = ReentrantLock()
    /**
     * SimpleDateFormat is not thread-safe, so both formatters are only called inside writeLock.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    /**
     * Minute precision, so a file opened at 12:10 is named ai_chat_<date>_12-10.log.
     */
    private val fileNameFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault())
    
    /**
     * 返回App版本信息
     */
    fun describeAppVersion(): String {
        val context = appContext ?: return "Unknown"
        return try {
            // Any failure, such as a missing package, falls through to Unknown.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            "${packageInfo.versionName} (${packageInfo.longVersionCode})"
        } catch (e: Exception) {
            "Unknown"
        }
    }
    
    /**
     * 确保日志目录存在
     */
    fun ensureLogDirectory() {
        val context = appContext ?: return
        val logDir = File(context.cacheDir, "ai_voice_logs")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
    }

    /**
     * 初始化日志记录器
     * @param context 应用上下文
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        ensureLogDirectory()
        rotateLogFile()
        AiVoiceLogger.init(context)
    }
    
    /**
     * 距上次滚动满10分钟或尚无日志文件时，创建新的日志文件
     */
    fun rotateLogFile() {
        val now = System.currentTimeMillis()
        // The current file is reused for ten minutes. Example: a file rotated at 12:00:00 still
        // takes a write at 12:09:59, but a write at 12:10:00 opens a new file.
        if (now - lastRotateMillis < 10 * 60_000L && logFile != null) {
            return
        }
        val ctx = appContext ?: return
        val logDir = File(ctx.cacheDir, "ai_voice_logs").apply {
            if (!exists()) mkdirs()
        }
        // The file name is taken from the same now value that becomes lastRotateMillis.
        val timestamp = writeLock.withLock { fileNameFormat.format(Date(now)) }
        val newFile = File(logDir, "ai_chat_$timestamp.log")
        writeLock.withLock {
            logFile = newFile
            lastRotateMillis = now
        }
        // Each header line goes through writeToFile, which calls rotateLogFile again. Because
        // logFile and lastRotateMillis were just set, that nested call returns at the time check
        // instead of rotating again.
        writeToFile("========================================")
        writeToFile("AI语音助手日志系统启动")
        writeToFile("App版本: ${describeAppVersion()}")
        writeToFile("Android版本: ${Build.VERSION.RELEASE}")
        writeToFile("设备型号: ${Build.MANUFACTURER} ${Build.MODEL}")
        writeToFile("========================================")
    }
    
    /**
     * 写入日志到文件
     */
    fun writeToFile(message: String) {
        // This runs before the lock is taken, because rotateLogFile itself writes header lines
        // through this method.
        rotateLogFile()
        val timestamp = writeLock.withLock { timestampFormat.format(Date()) }
        val logLine = "[$timestamp] $message\n"
        writeLock.withLock {
            // Leaves the whole method when no file exists, and the lock is still released.
            val file = logFile ?: return
            try {
                // Opens in append mode and closes the writer after every line.
                FileWriter(file, true).use { writer ->
                    writer.write(logLine)
                    writer.flush()
                }
            } catch (e: IOException) {
                // IO errors are printed and swallowed, so logging never throws to callers.
                e.printStackTrace()
            }
        }
    }

    /**
     * 通用日志方法
     * @param eventType 事件类型，如 "ASR", "SSE", "TTS"
     * @param message 日志消息
     */
    fun logEntry(eventType: String, message: String) {
        // Every typed helper passes through here, so each entry reaches both Logcat and the file.
        Log.d("AiVoiceLogger", "[$eventType] $message")
        writeToFile("[$eventType] $message")
    }

    /**
     * 记录App前后台状态和服务运行状态
     * @param isForeground 是否在前台
     * @param serviceName 服务名称
     * @param isRunning 服务是否运行中
     */
    fun logAppState(isForeground: Boolean, serviceName: String?, isRunning: Boolean) {
        logEntry("APP_STATE", "前台状态: ${if (isForeground) "前台" else "后台"}")
        // The service line is written only when a service name is given, and isRunning is ignored
        // otherwise.
        if (serviceName != null) {
            logEntry("APP_STATE", "服务[$serviceName]运行状态: ${if (isRunning) "运行中" else "已停止"}")
        }
    }

    /**
     * 记录ASR事件
     * @param eventType ASR事件类型
     * @param statusCode 状态码
     * @param text 识别文本
     */
    fun logAsrEvent(eventType: String, statusCode: Int?, text: String?) {
        val msg = buildString {
            append("事件类型: $eventType")
            // Null fields are left out. Example: logAsrEvent("final", null, "hi") gives 事件类型:
            // final, 文本: hi.
            if (statusCode != null) append(", 状态码: $statusCode")
            if (text != null) append(", 文本: $text")
        }
        logEntry("ASR", msg)
    }

    /**
     * 记录错误
     * @param tag 错误标签
     * @param message 错误消息
     */
    fun logError(tag: String, message: String) {
        // The message reaches Logcat at error level here and again at debug level through
        // logEntry.
        Log.e("AiVoiceLogger", "[$tag] $message")
        logEntry("ERROR", "[$tag] $message")
    }

    /**
     * 记录定位事件与经纬度
     * @param eventType 事件类型
     * @param latitude 纬度
     * @param longitude 经度
     */
    fun logLocationEvent(eventType: String, latitude: Double?, longitude: Double?) {
        val msg = buildString {
            append("事件类型: $eventType")
            // Coordinates are written only when both are present. A single value is dropped.
            if (latitude != null && longitude != null) append(", 经纬度: ($latitude, $longitude)")
        }
        logEntry("LOCATION", msg)
    }

    /**
     * 记录语音事件与内容
     * @param eventType 事件类型
     * @param detail 详细内容
     */
    fun logSpeechEvent(eventType: String, detail: String) {
        logEntry("SPEECH", "[$eventType] $detail")
    }

    /**
     * 记录 SSE 事件、URL 与数据
     * @param eventType 事件类型
     * @param url 请求地址
     * @param data 数据内容
     */
    fun logSseEvent(eventType: String, url: String?, data: String?) {
        val msg = buildString {
            append("事件类型: $eventType")
            if (url != null) append(", URL: $url")
            if (data != null) append(", 数据: $data")
        }
        logEntry("SSE", msg)
    }

    /**
     * 记录TTS事件
     * @param eventType TTS事件类型
     * @param statusCode 状态码
     * @param text 文本
     */
    fun logTtsEvent(eventType: String, statusCode: Int?, text: String?) {
        val msg = buildString {
            append("事件类型: $eventType")
            if (statusCode != null) append(", 状态码: $statusCode")
            if (text != null) append(", 文本: $text")
        }
        logEntry("TTS", msg)
    }

}
