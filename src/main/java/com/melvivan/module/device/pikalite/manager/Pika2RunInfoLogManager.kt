/*
 * Writes PikaLite debug records as rows of rolling CSV files under the app cache directory.
 * recordLog queues each record on an IO coroutine; under the mutex it opens a file when none is
 * open (recordStartTime of 0), appends a row, and closes the file once it is older than ten
 * minutes, so the next record starts a new file. recordStartTime, writer and currentFile are
 * shared state that is read and changed only while the mutex is held. Closing a file also prunes
 * old logs, and release closes the file before dropping the singleton.
 */
package com.melvivan.module.device.pikalite.manager

import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pikalite.model.PikaLiteDebugInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.CsvWriter
import unnamed.DistanceCalculator
import unnamed.MotorStatusCodes

/*
 * Pika2 车机调试信息的日志管理器
 */
class Pika2RunInfoLogManager {

    //创建新文件的时间戳
    private var recordStartTime: Long = 0

    //文件名(时间戳)
    private var currentFile: File? = null

    //指定日志存储路径
    private val logDirPath = ElnetroApp.inst.cacheDir.absolutePath + "/pika2Log/"
    private val logDir = File(logDirPath)

    //CSV文件写入的书写器
    private var writer: CsvWriter? = null
    /**
     * Serializes recordLog, finishRecord and the writes and closes they trigger over the shared
     * file state.
     */
    private val mutex = Mutex()

    //最多记录的时间（分钟）
    private val maxRecordMinutes = 10
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        @Volatile
        private var instance: Pika2RunInfoLogManager? = null

        fun getInstance(): Pika2RunInfoLogManager {
            if (instance == null) {
                instance = Pika2RunInfoLogManager()
            }
            return instance!!
        }
    }

    /**
     * 开始记录: 创建新的CSV文件并写入标题
     */
    private suspend fun startRecord() {
        if (!logDir.exists())
            logDir.mkdir()

        // The timestamp is both the file name and the start of the ten-minute window; a non-zero
        // value marks a file as open.
        recordStartTime = System.currentTimeMillis()
        currentFile = File(logDirPath, "$recordStartTime.csv")
        // Called once per new file, before any row is built for it.
        DistanceCalculator.reset()

        //创建文件
        currentFile!!.createNewFile()
        writer = CsvWriter(OutputStreamWriter(FileOutputStream(currentFile)))
        //写入csv的标题
        writeCsvRow(getCsvHeaders())
    }

    /**
     * 清除过旧的日志文件
     * 文件数超过6个时删除最旧的一个
     */
    private fun cleanOldFiles() {
        val logDirFiles = File(logDirPath)

        if (logDirFiles.exists()) {
            val files = logDirFiles.listFiles()
            // Only acts with more than 6 entries, counting non-CSV ones; empty files are deleted
            // during the scan and at most one CSV is removed per call, so 8 non-empty CSVs drop to
            // 7.
            if (files != null && files.size > 6) {
                var oldestFile: File? = null

                //找出修改时间最久远的一个文件
                for (file in files) {
                    if (file.length() == 0L) {
                        file.delete()
                        continue
                    }
                    if (file.name.endsWith("csv") && (oldestFile == null || file.lastModified() < oldestFile.lastModified())) {
                        oldestFile = file
                    }
                }

                //将这个文件删除
                oldestFile?.delete()
            }
        }
    }

    /**
     * Takes the mutex so closing cannot interleave with a pending recordLog write.
     */
    private suspend fun finishRecord() = withContext(Dispatchers.IO) {
        mutex.withLock {
            closeRecord()
        }
    }

    /**
     * 关闭当前的CSV文件并清除旧日志, 调用方需已持有 mutex
     */
    private fun closeRecord() {
        writer?.flush()
        writer?.close()
        writer = null
        currentFile = null
        // Resetting to 0 makes the next recordLog open a new file.
        recordStartTime = 0L
        cleanOldFiles()
    }

    fun finishRecordAsync() {
        scope.launch {
            finishRecord()
        }
    }

    /**
     * 找出最新的日志文件
     */
    fun findLatestFile(): File? {
        var latestFile: File? = null

        val logDirFile = File(logDirPath)
        // Returns null if the directory is missing or unreadable; empty files are skipped and
        // non-CSV files can still be chosen.
        val files = (if (logDirFile.exists()) logDirFile.listFiles() else null) ?: return null

        for (file in files) {
            if (file.length() == 0L) {//0长度的文件跳过
                continue
            }
            if (null == latestFile || file.lastModified() > latestFile.lastModified()) {
                latestFile = file
            }
        }
        return latestFile
    }

    /**
     * Eighteen columns whose order must match buildCsvRow.
     */
    fun getCsvHeaders(): Array<String> {
        return arrayOf(
            "Timestamp", "骑行模式", "电机运行状态",
            "蓝牙版错误码", "驱动板错误码", "电机转速",
            "坡度", "电压", "电流", "板上温度", "电机温度", "左右倾角",
            "Value1", "Value2", "Value3", "功率", "时速", "累计距离"
        )
    }

    /**
     * Column order must match getCsvHeaders; power, speed and cumulative distance are derived from
     * the raw fields.
     */
    private fun buildCsvRow(info: PikaLiteDebugInfo): Array<String> {
        //功率
        val power = MotorStatusCodes.scaledValue(info.voltage, info.current)
        //时速
        val speed = MotorStatusCodes.computeDistance(info.motorSpeed)
        //累计距离
        val distance = DistanceCalculator.calculate(info.date, speed)
        return arrayOf(
            info.dateText,
            info.rideMode.toString(),
            MotorStatusCodes.statusName(info.motorStatus),
            info.bleBoardErrorCode.toString(),
            info.driverBoardErrorCode.toString(),
            info.motorSpeed.toString(),
            info.stope.toString(),
            info.voltage.toString(),
            info.current.toString(),
            info.boardTemperature.toString(),
            info.motorTemperature.toString(),
            info.sidewardsInclination.toString(),
            info.value1.toString(),
            info.value2.toString(),
            info.value3.toString(),
            power.toString(),
            speed.toString(),
            distance.toString()
        )
    }

    /**
     * 记录日志
     */
    fun recordLog(info: PikaLiteDebugInfo) {
        scope.launch(Dispatchers.IO) {
            mutex.withLock {
                //开启一个文件输出
                if (recordStartTime == 0L) {
                    startRecord()
                }
                writeDebugInfo(info)
                //每隔10分钟自动保存为一个文件
                if (System.currentTimeMillis() - recordStartTime > maxRecordMinutes * 60000) {
                    closeRecord()
                }
            }
        }
    }

    fun release() {
        scope.launch {
            finishRecord()
            // Cleared only after the file is closed, so a later getInstance builds a fresh
            // manager.
            instance = null
        }
    }

    private suspend fun writeDebugInfo(info: PikaLiteDebugInfo) {
        writeCsvRow(buildCsvRow(info))
    }

    /**
     * On IOException the writer is closed and cleared, then closeRecord resets the start time so
     * the next recordLog opens a new file; this runs while the caller's mutex is held.
     */
    private suspend fun writeCsvRow(line: Array<String>) {
        try {
            writer?.writeRow(line)
        } catch (e: IOException) {
            e.printStackTrace()
            try {
                writer?.close()
            } catch (ignored: IOException) {
            }
            writer = null
            closeRecord()
        }
    }

}
