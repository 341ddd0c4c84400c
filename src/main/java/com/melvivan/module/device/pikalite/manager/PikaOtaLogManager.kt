/*
 * Buffers OTA log lines into timestamped files under the app cache directory, then zips them,
 * uploads the archive and reports the OTA outcome with the log id the upload returns. Each public
 * call only queues a closure on an unlimited channel. One IO-dispatcher coroutine runs these
 * closures in order, so the writer, current file, shared date format and version fields are
 * touched only from that coroutine. Between tasks the consumer waits while isUploading is set
 * under the lock. A release task closes the file and then the channel, which ends the consumer
 * loop.
 */
package com.melvivan.module.device.pikalite.manager

import android.text.TextUtils
import android.util.Log
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.application.ElnetroApp
import com.melvivan.model.HttpResp
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.me.viewmodel.UploadLogViewModel
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PikaOtaLogManager {
    // 日志缓存目录路径
    private val logDirPath = ElnetroApp.b.cacheDir.absolutePath + "/pika2Log/"

    // 日志文件目录 File 对象
    private val logDir = File(logDirPath)

    // 最大日志文件数量（超过时删除旧文件）
    private val maxLogFiles = 6

    // 协程作用域（IO 线程）
    private val scope = CoroutineScope(Dispatchers.IO)

    // 用于写日志的时间格式
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    // 日志任务的 Channel
    private val logChannel = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    // 同步控制：上传中时暂停任务消费
    private val lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()
    /**
     * Read and written only while holding lock; the consumer checks it before each task, not
     * during one.
     */
    private var isUploading = false

    // 保持固件版本等信息，用于上传结果
    private var firmwareVersion = ""
    private var deviceModel = ""
    private var upgradeVersion: String? = ""

    /**
     * Null means no file is open; recordLog then opens a fresh one, so the first line after a
     * compress or release starts a new file.
     */
    private var currentLogFile: File? = null
    private var logWriter: BufferedWriter? = null

    companion object {
        // 单例对象
        private var instance: PikaOtaLogManager? = null
        /**
         * After release clears instance, the next call builds a new manager with its own channel
         * and consumer, while the old consumer still drains its queued tasks.
         */
        fun getInstance(): PikaOtaLogManager {
            if (instance == null) {
                synchronized(PikaOtaLogManager::class) {
                    if (instance == null) {
                        instance = PikaOtaLogManager()
                    }
                }
            }
            return instance!!
        }
    }

    init {
        // 启动协程处理日志任务
        scope.launch {
            for (task in logChannel) {
                lock.withLock {
                    // Blocks the IO thread until finishUpload signals; the loop re-checks the flag
                    // after each wake-up.
                    while (isUploading) condition.await()
                }
                // A throwing task is printed and skipped, so later tasks still run.
                try {
                    task()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 释放资源
    fun release() {
        instance = null
        // Queued behind pending tasks, so earlier lines are written and flushed first; once the
        // channel is closed, later trySend calls fail and their tasks are dropped.
        logChannel.trySend {
            closeLogFile()
            logChannel.close()
        }
    }

    // 记录一条日志
    fun recordLog(log: String) {
        logChannel.trySend {
            if (currentLogFile == null) openLogFile()  // 确保日志文件已打开
            writeLogLine(log)
        }
    }

    // 打开新的日志文件
    private fun openLogFile() {
        if (!logDir.exists()) logDir.mkdir()  // 创建目录
        // The name uses the same pattern as the line timestamps, followed by "_ota.log".
        val fileName = dateFormat.format(System.currentTimeMillis())
        val logFile = File(logDirPath, "${fileName}_ota.log")
        logFile.createNewFile()
        currentLogFile = logFile
        logWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(logFile)))
    }

    // 关闭日志文件，并清理旧文件
    private fun closeLogFile() {
        // With no writer open, flush and close are skipped and only the trim runs.
        logWriter?.flush()
        logWriter?.close()
        logWriter = null
        currentLogFile = null
        trimOldLogs()
    }

    // 写入一行日志（格式：时间 + 日志内容）
    private fun writeLogLine(log: String) {
        val timestamp = dateFormat.format(System.currentTimeMillis())
        logWriter?.write("$timestamp    $log")
        logWriter?.newLine()
    }

    // 若日志文件超出最大数量，删除最旧文件（按最后修改时间排序）
    private fun trimOldLogs() {
        val logFiles = logDir.listFiles { _, name -> name.endsWith(".log") || name.endsWith(".zip") }
        // Counts .log and .zip files together; with 8 present, excess is 2 and the two least
        // recently modified are deleted, leaving 6. With exactly 6, take(0) deletes nothing; with
        // fewer, the block is skipped.
        val excess = (logFiles?.size ?: 0) - maxLogFiles
        if (excess >= 0) {
            logFiles?.sortedBy { it.lastModified() }?.take(excess)?.forEach { it.delete() }
        }
    }

    // 生成日志压缩包并上传
    fun compressLogsAndDeleteAndUpload(firmwareVersion: String, deviceModel: String, upgradeVersion: String?, isSuccess: Boolean) {
        logChannel.trySend {
            // Stored in fields because uploadFeedbackInfo reads these values from the instance,
            // not from parameters.
            this.firmwareVersion = firmwareVersion
            this.deviceModel = deviceModel
            this.upgradeVersion = upgradeVersion
            val timestamp = dateFormat.format(System.currentTimeMillis())
            closeLogFile()  // 关闭当前日志

            // Listed after closeLogFile so the file just closed is included; older .zip files are
            // left out.
            val logFiles = logDir.listFiles { _, name -> name.endsWith(".log") }
            // With no log files, no archive is made and nothing is uploaded or reported.
            if (logFiles.isNullOrEmpty()) return@trySend

            val zipFile = File(logDirPath, "${timestamp}_log.zip")
            // Each log becomes one entry named after its file; an error on one entry is printed
            // and the loop moves on.
            ZipOutputStream(FileOutputStream(zipFile)).use { zipOut ->
                for (file in logFiles) {
                    FileInputStream(file).use { fis ->
                        try {
                            zipOut.putNextEntry(ZipEntry(file.name))
                            fis.copyTo(zipOut)
                            zipOut.closeEntry()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Runs after the archive stream closes, so the zip remains, and it counts toward the
            // six-file limit in later trims.
            for (file in logFiles) file.delete()
            // Suspends this task, and so the whole queue, until the upload yields a non-empty log
            // id.
            uploadFeedbackInfo(isSuccess, zipFile)
        }
    }

    // 上传 ZIP 日志并上报 OTA 上传结果
    private suspend fun uploadFeedbackInfo(isSuccess: Boolean, zipFile: File) {
        val logUploadViewModel = UploadLogViewModel()
        logUploadViewModel.uploadLog(zipFile, true)
        // From here the consumer is gated by isUploading. The collect below also keeps this task
        // running until a log id has been handled, so no later task starts before that.
        beginUpload()
        // transformWhile passes each value on and stops after the first non-empty one, so empty
        // ids are handled and collection ends once a real id is reported.
        logUploadViewModel.uploadResultFlow.transformWhile { emit(it); TextUtils.isEmpty(it) }.collect { logId ->
            if (TextUtils.isEmpty(logId)) {
                finishUpload()
                return@collect
            }
            try {
                val firmware = PikaUtils.sumLiteFirmwareVersions()
                val version = PikaUtils.sumLiteVersions()
                // The firmwareVersion passed here is the field set by the compress task; the error
                // code is always 0 from this call, and logId travels as extra.
                reportOtaResult(
                    isSuccess,
                    0,
                    "PikaBoost2",
                    firmware,
                    firmwareVersion,
                    version,
                    deviceModel,
                    upgradeVersion,
                    logId
                )
                finishUpload()
            } catch (e: Exception) {
                e.printStackTrace()
                finishUpload()
            }
        }
    }

    // 发送 OTA 升级结果到服务器
    private fun reportOtaResult(
        isSuccess: Boolean,
        errorCode: Int,
        deviceType: String,
        liteFirmwareVersions: String,
        firmwareVersion: String,
        liteVersions: String,
        deviceModel: String?,
        upgradeVersion: String?,
        extra: String
    ) {
        // Null deviceModel is sent as "" and null upgradeVersion as "0"; success sends "1" and
        // code "0", failure sends "0" and errorCode as text. enqueue returns at once, so
        // finishUpload runs before the server answers.
        CommRetrofitClient.getPikaApi().reportOTAResult(
            deviceType,
            liteFirmwareVersions,
            firmwareVersion,
            liteVersions,
            deviceModel ?: "",
            upgradeVersion ?: "0",
            "${if (isSuccess) 1 else 0}",
            "${if (isSuccess) 0 else errorCode}",
            extra
        ).enqueue(UploadCallback())
    }

    private fun beginUpload() {
        lock.withLock { isUploading = true }
    }

    private fun finishUpload() {
        lock.withLock {
            isUploading = false
            condition.signalAll()
        }
    }

    // 网络请求回调处理
    private class UploadCallback : Callback<HttpResp<Any>> {
        /**
         * Both callbacks only log; the response is not inspected.
         */
        override fun onFailure(call: Call<HttpResp<Any>>, t: Throwable) {
            Log.e("uploadFeedbackInfo", "onFailure")
        }

        override fun onResponse(
            call: Call<HttpResp<Any>>,
            response: Response<HttpResp<Any>>
        ) {
            Log.e("uploadFeedbackInfo", "onResponse")
        }
    }
}
