/*
 * Runs a firmware upgrade for two boards over BLE, reporting progress and state through LiveData.
 * beginUpgrade picks files by comparing the version in each file name with the device's versions.
 * If a B file is chosen, its CRC is checked against the vCode file. The file is then streamed in
 * 200-byte chunks through PikaLiteEncoder, and OtaCallback advances, retries or abandons the
 * transfer. After B, or instead of it, the A file goes to BleRideConnector, and otaListener
 * reports the result. Any B failure or timeout calls startOtaTransfer(true), so A is still
 * upgraded but the final state becomes A_PART_COMPLETED.
 */
package com.melvivan.module.device.pikalite.vm

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.manager.PikaLogController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseBleManager
import unnamed.ConnectError
import unnamed.PikaLiteBleManager
import unnamed.BleRideConnector
import unnamed.OtaCallbackBase
import unnamed.OtaProgressState
import unnamed.PikaLiteEncoder
import unnamed.SessionListener
import com.melvivan.utils.ToastUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TreeMap

class PikaLiteOtaViewModel :BaseViewModel(){
    /**
     * Per-event OtaProgressState values built by updateProgress, posted from whichever thread
     * raised the event.
     */
    val progressLiveData = MutableLiveData<OtaProgressState>()
    /**
     * Overall upgrade state: FAILED and the start states are posted at once, while COMPLETED and
     * A_PART_COMPLETED arrive through postUpgradeState five seconds later.
     */
    val upgradeStateLiveData = MutableLiveData<UpgradeState>()
    /**
     * Overall percentage from 0 to 100: when the count is 2, B packets fill the first half and
     * otaListener.onProgress fills the second.
     */
    val floatProgressLiveData = MutableLiveData<Float>()

    /**
     * Size of the selected file map, so the vCode entry counts too: A+B+vCode gives 3, which
     * progress code treats as 2 boards.
     */
    private var upgradeFileCount = 0
    /**
     * Keys are "A", "B" and "vCode"; null until beginUpgrade runs or when no device was connected
     * during selection.
     */
    private var filePaths: TreeMap<String, String>? = null
    private var fileIndex = 0
    /**
     * Index into upgradeCache of the next chunk to send; moves forward on each acknowledgement and
     * is set back to the failed index on a send failure.
     */
    private var packetIndex = 0
    /**
     * Consecutive send failures; reset by a successful send and by readUpgradeCache.
     */
    private var failCount = 0
    /**
     * Failed prepare attempts; only a non-retry startUpgrade resets it, so retries accumulate
     * across startUpgrade(true) calls.
     */
    private var retryCount = 0
    private var forceUpgrade =false

    private val tag = PikaLiteOtaViewModel::class.java.simpleName

    /**
     * B file cut into 200-byte chunks in file order; only the last may be shorter.
     */
    private val upgradeCache = ArrayList<ByteArray>()

    private val otaCallback = OtaCallback()

    /**
     * Every delay here (timeouts, delayed state posts, the A start) runs on the main thread
     * through this handler.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val otaController: BleRideConnector = BleRideConnector()
    /**
     * False when the A upgrade started as a fallback after a B failure; onStopOta then reports
     * A_PART_COMPLETED instead of COMPLETED.
     */
    private var upgradeAllowed: Boolean = true
    /**
     * Armed five seconds after each prepare request and each packet, and removed first by every
     * OtaCallback event; if it fires, the B transfer is stopped and A is upgraded as a fallback.
     */
    private val sendTimeoutRunnable = Runnable {
        PikaLogController.getInstance().writeOtaLog("Upgrade timeout");
        PikaLiteEncoder.stop()
        startOtaTransfer(true)
    }

    // 控制板(A板)升级回调
    private val otaListener = object : SessionListener {
        // A null error is ignored. Any other error posts FAILED at once, and only the three listed
        // codes also show a toast.
        override fun onError(error: ConnectError?) {
            if (error != null) {
                PikaLogController.getInstance().writeOtaLog("控制板onError:" + error.code + "  " + error.message)
                upgradeStateLiveData.postValue(UpgradeState.FAILED)
                when (error.code) {
                    4114 -> ToastUtils.toast(ElnetroApp.appContext, R.string.device_disconnected)
                    16392 -> ToastUtils.toast(error.message, ElnetroApp.appContext)
                    20484 -> ToastUtils.toast("File Not Found", ElnetroApp.appContext)
                }
            }
        }

        // Completion is delayed five seconds by postUpgradeState; upgradeAllowed tells whether B
        // also succeeded or was skipped.
        override fun onStopOta() {
            PikaLogController.getInstance().writeOtaLog("onStopOTA COMPLETED")
            if (upgradeAllowed) {
                postUpgradeState(UpgradeState.COMPLETED)
            } else {
                postUpgradeState(UpgradeState.A_PART_COMPLETED)
            }
            Log.d("onStopOTA", "onStopOTA")
        }

        override fun onCancelOta() {
            PikaLogController.getInstance().writeOtaLog("控制板升级 onCancelOTA")
            upgradeStateLiveData.postValue(UpgradeState.FAILED)
        }

        override fun onStartOta() {
            PikaLogController.getInstance().writeOtaLog("控制板升级 onStartOTA")
        }

        override fun onNeedReconnect(address: String, needReconnect: Boolean) {
            PikaLogController.getInstance().writeOtaLog("控制板升级 onNeedReconnect:$address  $needReconnect")
        }

        // Progress for the controller (A) board. Without a driver-board file it maps straight to
        // the total; otherwise A is the second half, e.g. 40 gives 50 + 20 = 70.
        override fun onProgress(type: Int, progress: Float) {
            Log.d("控制板升级", "进度:$progress")
            // 只升级控制板时直接使用其进度，否则控制板占后半段
            val totalProgress = if (upgradeFileCount == 1 || filePaths?.containsKey("B") != true) {
                progress
            } else {
                50.0f + progress / 2.0f
            }
            PikaLogController.getInstance().writeOtaLog("控制板升级 进度:$progress  整体进度:$totalProgress")
            floatProgressLiveData.postValue(totalProgress)
        }
    }
    
    /**
     * Returns null when no device is connected, otherwise a possibly empty map; files matching
     * none of the patterns are ignored, and a later file with the same key replaces an earlier
     * one. A name containing PikaLite_A is never treated as B, because the A branch is tested
     * first.
     */
    private fun selectUpgradeFiles(filePaths: MutableList<String>): TreeMap<String, String>? {
        val device = PikaLiteManager.getInstance().device
        if (device == null) return null
        val result = TreeMap<String, String>()
        for (path in filePaths) {
            val fileName = java.io.File(path).name

            when {
                //控制板处理
                fileName.contains("PikaLite_A", ignoreCase = true) -> {
                    // A is chosen only when its file version is greater than the installed
                    // controller version, so an equal version is skipped.
                    val fileVersion: String =extractVersion("A",fileName)
                    val isNeedUpdate = PikaUtils.isVersionGreater(fileVersion, PikaUtils.getLiteFirmwareVersion())
                    if (isNeedUpdate) {
                        result["A"] = path
                        PikaLogController.getInstance().writeOtaLog("A板需升级")
                    }else{
                        PikaLogController.getInstance().writeOtaLog("A板无需升级")
                    }
                }
                //驱动板处理
                fileName.contains("PikaLite_B", ignoreCase = true) -> {
                    // B is skipped entirely while the installed controller version is below 0.6.3,
                    // even if the B file is newer.
                    if(PikaUtils.isVersionGreater("0.6.3", PikaUtils.getLiteFirmwareVersion())){
                        PikaLogController.getInstance().writeOtaLog("A板版本太低不能升级B板")
                        continue
                    }
                    val fileVersion: String =extractVersion("B",fileName)
                    val isNeedUpdate = PikaUtils.isVersionGreater(fileVersion, PikaUtils.getLiteSecondaryVersion())
                    if (isNeedUpdate) {
                        result["B"] = path
                        PikaLogController.getInstance().writeOtaLog("B板需升级")
                    }else{
                        PikaLogController.getInstance().writeOtaLog("B板无需升级")
                    }
                }

                //驱动板所需的校验文件 vCode
                fileName.contains("vCode", ignoreCase = true) -> {
                    // vCode is kept even when B was skipped, which is why beginUpgrade treats a
                    // map holding only vCode as nothing to do.
                    result["vCode"] = path
                }
            }
        }
        return result
    }

    /**
     * 从文件名中提取版本号
     * @param plateType 板类型 "A" 或 "B"
     * @param fileName 升级文件名
     * @return 版本号，不匹配时返回空字符串
     */
    private fun extractVersion(plateType: String,fileName: String): String {
        // The prefix check needs the trailing underscore; for example "PikaLite_A_1.0.5.bin"
        // yields "1.0.5". Only the prefix removal ignores case; the later removals are
        // case-sensitive.
        if ("A" == plateType && fileName.contains("PikaLite_A_", ignoreCase = true)) {
            return fileName.replace("PikaLite_A_", "", ignoreCase = true)
                .replace("_v", "")
                .replace(".bin","")
                .replace(".ufw","")
        }
        if ("B" == plateType && fileName.contains("PikaLite_B_", ignoreCase = true)) {
            return fileName.replace("PikaLite_B_", "", ignoreCase = true)
                .replace("_v", "")
                .replace(".bin","")
                .replace(".ufw","")
        }
        return ""
    }



    /**
     * 异步计算文件CRC校验值
     *
     * @param filePath 文件路径
     * @return 计算得到的CRC值（无符号整数）
     */
    suspend fun calculateCrcAsync(filePath: String): UInt {
        // The file is read on the IO dispatcher. The result is the XOR of the file's 4-byte
        // little-endian words; for example, bytes 01 02 03 04 give the word 0x04030201.
        return withContext(Dispatchers.IO) {
            val file = File(filePath)
            var crc = 0u
            val fileLength = file.length().toInt().toUInt()

            FileInputStream(file).use { inputStream ->
                val buffer = ByteArray(4)
                var i = 0u

                // The loop stops at the first read returning fewer than 4 bytes, so trailing bytes
                // beyond the last whole word do not enter the value.
                while (i < fileLength && inputStream.read(buffer) >= 4) {
                    // 打印原始buffer
                    val rawHex = buffer.joinToString("") { String.format("%02X", it) }
                    println("$i 转换前: $rawHex")

                    // 小端序转换为无符号整数
                    val wordVal = ByteBuffer.wrap(buffer)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .int.toUInt()  // 转换为无符号

                    println("$i 转换后: $wordVal (十六进制: ${wordVal.toString(16).uppercase()})")

                    // CRC计算
                    crc = crc xor wordVal

                    // i counts the bytes consumed and is compared with the file length.
                    i += 4u
                }
            }

            crc
        }
    }



    /**
     * Returns only the first line, or an empty string for an empty file; the caller trims it.
     */
    fun readVersionFile(path: String): String {
        val reader = BufferedReader(InputStreamReader(FileInputStream(File(path))))
        val line = reader.readLine() // 读取第一行
        reader.close()
        return line ?: ""
    }

    fun readUpgradeCache() {
        // Both lookups use !!, so this must only run while filePaths holds a "B" entry;
        // startUpgrade checks that first.
        val fullPath = filePaths!!["B"]!!
        upgradeCache.clear()
        val file = File(fullPath)
        val bufferSize = 200

        var buffer = ByteArray(bufferSize)

        FileInputStream(file).use { fis ->
            var bytesRead = fis.read(buffer)
            while (bytesRead > 0) {
                // 处理最后不完整的块
                val dataToProcess = if (bytesRead == bufferSize) {
                    buffer
                } else {
                    // 创建新的数组存储实际读取的字节
                    val lastBuffer = ByteArray(bytesRead)
                    System.arraycopy(buffer, 0, lastBuffer, 0, bytesRead)
                    lastBuffer
                }
                upgradeCache.add(dataToProcess)

                // Full buffers are stored without copying, so each read needs a new array, or
                // every entry would share one buffer.
                buffer = ByteArray(bufferSize)
                bytesRead = fis.read(buffer)
            }
        }
        // Resets sending to the first chunk with a clean failure count; called after each
        // successful prepare, including retries.
        packetIndex = 0
        failCount = 0
    }

    /**
     * Upgrades the A board. When true, needUpgradeController marks a fallback after B failed. With
     * no A file, a fallback posts FAILED at once and a normal hand-off posts COMPLETED after five
     * seconds.
     */
    fun startOtaTransfer(needUpgradeController: Boolean) {
        PikaLogController.getInstance().writeOtaLog("是否驱动板失败直接升级控制板:$needUpgradeController")
        val fullPath = filePaths?.get("A")
        PikaLogController.getInstance().writeOtaLog("开始升级控制板:$fullPath")
        upgradeAllowed =!needUpgradeController
        if (fullPath == null) {
            if (needUpgradeController) {
                upgradeStateLiveData.postValue(UpgradeState.FAILED)
            } else {
                postUpgradeState(UpgradeState.COMPLETED)
            }
            return
        }

        val device = PikaLiteBleManager.get(ElnetroApp.appContext).connectedDevice
        if (device == null) {
            PikaLogController.getInstance().writeOtaLog("device disconnected")
            upgradeStateLiveData.postValue(UpgradeState.FAILED)
            return
        }

        // start is posted to the main thread two seconds after connect; from then on otaListener
        // receives A results and progress.
        otaController.connect(fullPath, device)

        uiHandler.postDelayed({
            otaController.start(otaListener)
            PikaLogController.getInstance().writeOtaLog("startOta jieli")
        }, 2000L)
    }

    /**
     * Posts the state after five seconds on the main thread; nothing shown cancels these posts.
     */
    fun postUpgradeState(state: UpgradeState) {
        uiHandler.postDelayed({
            upgradeStateLiveData.postValue(state)
        }, 5000L)
    }

    /**
     * Registered on PikaLiteBleManager in beginUpgrade and removed in releaseOta; its events move
     * the B transfer through prepare, packets and completion.
     */
    inner class OtaCallback :OtaCallbackBase(){
        override fun onFileReady(path: String) {
        }

        override fun onNoNeedToUpgrade() {
            PikaLogController.getInstance().writeOtaLog("noNeedToUpgrade")
            // A report that B needs no upgrade is handled as a successful B completion.
            onOtaComplete(true)
        }

        override fun onFirmwareStatus(allowUpgrade: Boolean) {

        }

        /**
         * Prepare was acknowledged: the chunks are reloaded from the file, chunk 0 is sent, and
         * status 2 is posted.
         */
        override fun onOtaStartSuccess() {
            PikaLogController.getInstance().writeOtaLog("onOtaStartSuccess 发送准备升级成功")
            uiHandler.removeCallbacks(sendTimeoutRunnable)
            readUpgradeCache()
            sendNextPacket()
            updateProgress(index = 0, status = 2)
        }

        /**
         * Prepare failures are retried through startUpgrade(true). With retryCount at 0, 1 and 2
         * the attempt is repeated; on the fourth failure (count 3) B is abandoned and A is
         * upgraded as a fallback.
         */
        override fun onOtaFailed() {
            PikaLogController.getInstance().writeOtaLog("onOtaFailed(发送准备失败):第${retryCount}次失败")
            uiHandler.removeCallbacks(sendTimeoutRunnable)
            updateProgress(index = 0, status = 1)
            Log.d(tag, "onOtaFailed")
            if(retryCount > 2) {
                startOtaTransfer(true)
            }else {
                retryCount++
                startUpgrade(true)
            }
        }

        override fun onSendSuccess(index: Int) {
            PikaLogController.getInstance().writeOtaLog("sendOtaSuccess(发送数据成功):index:$index")
            uiHandler.removeCallbacks(sendTimeoutRunnable)
            updateProgress(index = index, status = 4)
            Log.d(tag, "sendOtaSuccess")
            failCount = 0
            packetIndex++

            val count = if (upgradeFileCount == 3) 2 else upgradeFileCount
            // For example, with 100 chunks and a count of 2, acknowledging index 49 gives 49 / 100
            // / 2 * 100 = 24.5. With B and vCode only, the count is also 2.
            val percent = index * 1.0f / upgradeCache.size / count * 100f
            floatProgressLiveData.postValue(percent)

            // After the last chunk is acknowledged, no timeout is armed; the encoder is stopped
            // 500 ms later.
            if(packetIndex >= upgradeCache.size) {
                uiHandler.postDelayed({
                    PikaLogController.getInstance().writeOtaLog("sendOtaSuccess(升级传输结束):index:$index")
                    PikaLiteEncoder.stop()
                }, 500L)
            }else {
                sendNextPacket()
            }
        }

        override fun onSendFailed(index: Int) {
            PikaLogController.getInstance().writeOtaLog("sendOtaFailed(发送数据失败):index:$index   第${failCount}次失败")
            uiHandler.removeCallbacks(sendTimeoutRunnable)
            updateProgress(index = index, status = 5)
            Log.d(tag, "sendOtaFailed")
            // The failed chunk is resent up to three times; on the fourth consecutive failure B is
            // abandoned and A is upgraded as a fallback.
            if(failCount > 2) {
                startOtaTransfer(true)
                PikaLiteEncoder.stop()
            }else {
                failCount++
                packetIndex = index
                sendNextPacket()
            }
        }

        /**
         * On success with a single selected file, nothing follows and COMPLETED is posted.
         * Otherwise A is upgraded as a normal step (upgradeAllowed true). On failure, A is
         * upgraded as a fallback.
         */
        override fun onOtaComplete(allowUpgrade: Boolean) {
            PikaLogController.getInstance().writeOtaLog("onOtaComplete isSuccess:$allowUpgrade")
            uiHandler.removeCallbacks(sendTimeoutRunnable)
            if (allowUpgrade) {
                updateProgress(index = 0, status = 7)
                if (upgradeFileCount == 1) {
                    postUpgradeState(UpgradeState.COMPLETED)
                } else {
                    startOtaTransfer(false)
                }
            } else {
                updateProgress(index = 0, status = 8)
                startOtaTransfer(true)
            }
        }

        override fun onPausedChanged(isPaused: Boolean) {

        }

        override fun onReconnectChanged(needReconnect: Boolean) {

        }

        override fun onCacheChanged(cached: Boolean) {

        }
    }

    /**
     * Sends the chunk at packetIndex and arms the five-second timeout; the next send is triggered
     * only by onSendSuccess or onSendFailed. An empty cache sends nothing and falls back to A.
     */
    fun sendNextPacket() {
        PikaLogController.getInstance().writeOtaLog("sendOtaPacket 发送数据包")
        if(upgradeCache.isEmpty() || packetIndex > upgradeCache.size) {
            PikaLogController.getInstance().writeOtaLog("sendOtaPacket 发送数据包失败，数据包为空:isEmpty ${upgradeCache.isEmpty()},otaPacketIndex:$packetIndex upgradeCache.size:${upgradeCache.size}")
            startOtaTransfer(true)
            return
        }


        val chunk = upgradeCache[packetIndex]
        // For example, with 3 chunks, index 2 is flagged as last.
        val isLast = packetIndex >= upgradeCache.size - 1
        PikaLogController.getInstance().writeOtaLog("sendOtaPacket 发送数据包 index:$packetIndex isLast:$isLast")

        PikaLiteEncoder.sendOtaPacket(packetIndex,chunk,isLast)

        updateProgress(index = packetIndex, status = 3)
        uiHandler.postDelayed(sendTimeoutRunnable, 5000L)
    }

    /**
     * Runs on viewModelScope: only the CRC runs on IO, and the checks and the prepare request run
     * after it. A CRC mismatch or an oversized file skips B and upgrades A as a fallback.
     */
    fun startDriverBoardOta(filePath: String, vCode: String) {
        viewModelScope.launch {

                // 异步计算CRC校验
                val crcValue = calculateCrcAsync(filePath)

                // For example, a CRC of 0x1A2B3C4D gives "1a2b3c4d", the bytes 1A 2B 3C 4D, then
                // 4D 3C 2B 1A after reversing, and finally "4D3C2B1A".
                val hexCrcString = crcValue.toString(16).padStart(8, '0')
            // 将十六进制字符串转换为字节数组
            val expectedCrcBytes = hexCrcString.chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
            // 按小端字节序排列
            expectedCrcBytes.reverse()


            val calculatedCrc = expectedCrcBytes.joinToString("") { "%02X".format(it) }
            val formattedCalculatedCrc = if (calculatedCrc.length > 8) {
                calculatedCrc.substring(calculatedCrc.length - 8, calculatedCrc.length)
            } else if (calculatedCrc.length < 8) {
                calculatedCrc.padEnd(8, '0')
            } else {
                calculatedCrc
            }

            // The comparison is exact and case-sensitive, so vCode must hold the 8 uppercase hex
            // digits of the byte-reversed CRC.
            if (formattedCalculatedCrc != vCode) {
                PikaLogController.getInstance().writeOtaLog("文件crc异常 文件crc:$formattedCalculatedCrc   vCode:$vCode")
                startOtaTransfer(needUpgradeController = true)
                return@launch
            }

            PikaLogController.getInstance().writeOtaLog("文件crc校验通过 文件crc:$formattedCalculatedCrc   vCode:$vCode")

            PikaLogController.getInstance().writeOtaLog("startDriverBoardOta 发送准备升级")
            val fileSize = java.io.File(filePath).length()
            PikaLogController.getInstance().writeOtaLog("startDriverBoardOta 文件大小(字节):$fileSize")
            // Files larger than 62464 bytes are rejected before any prepare request is sent.
            if(fileSize > 62464L) {
                PikaLogController.getInstance().writeOtaLog("startDriverBoardOta 文件大小异常:$fileSize")
                startOtaTransfer(needUpgradeController = true)
                return@launch
            }
            // For example, 1000 bytes gives "000003E8", reordered to "E8030000".
            val hexSize = fileSize.let { String.format("%08X", it) }
            // 文件大小按小端字节序拼接
            val bytes = hexSize.chunked(2)
            val sizeBe = bytes[3] + bytes[2] + bytes[1] + bytes[0]
            val name = java.io.File(filePath).getName()
            val driverVersion: String = extractVersion("B",name)

            // The prepare request is answered through onOtaStartSuccess or onOtaFailed; the
            // timeout covers a missing answer.
            PikaLiteEncoder.startTransfer(driverVersion,sizeBe,vCode)
            updateProgress(index = 0, status = 0)
            uiHandler.postDelayed(sendTimeoutRunnable, 5000L)
        }
    }

    /**
     * Entry point. A null map, an empty map or a map holding only vCode posts NO_NEED_TO_UPGRADE
     * and registers nothing. Otherwise it posts UPGRADING, registers otaCallback and starts
     * startUpgrade on a new background thread.
     */
    fun beginUpgrade(filePaths: MutableList<String>,forceUpgrade: Boolean) {
        this.forceUpgrade =forceUpgrade
        PikaLogController.getInstance().writeOtaLog("开始升级")
        upgradeCache.clear()
        fileIndex = 0
        this.filePaths = selectUpgradeFiles(filePaths)
        if (this.filePaths == null || this.filePaths!!.isEmpty() || (this.filePaths!!.size == 1 && !TextUtils.isEmpty(this.filePaths!!["vCode"]))) {
            PikaLogController.getInstance().writeOtaLog("升级完成:本地设备版本已经是最新，无需升级")
            upgradeStateLiveData.postValue(UpgradeState.NO_NEED_TO_UPGRADE)
            return
        }
        upgradeFileCount = this.filePaths!!.size
        PikaLogController.getInstance().writeOtaLog("升级文件数:$upgradeFileCount")
        upgradeStateLiveData.postValue(UpgradeState.UPGRADING)
        PikaLiteBleManager.get(ElnetroApp.appContext).addListener(otaCallback)
        PikaLogController.getInstance().writeOtaLog("当前mtu:" + BaseBleManager.maxChunkSize / 2)
        // When maxChunkSize is 40, it requests an MTU of 213 and waits three seconds before
        // starting, so the new size can apply first.
        if (BaseBleManager.maxChunkSize == 40) {
            PikaLogController.getInstance().writeOtaLog("请求mtu:213")
            PikaLiteBleManager.get(ElnetroApp.appContext).requestMtu(213)
            uiHandler.postDelayed({
                Thread {
                    PikaLogController.getInstance().writeOtaLog("当前mtu:" + BaseBleManager.maxChunkSize / 2)
                    startUpgrade(false)
                }.start()
            }, 3000L)
        } else {
            Thread {
                startUpgrade(false)
            }.start()
        }
    }

    /**
     * With a B file, it needs a non-empty vCode file, or else B is skipped and A is upgraded as a
     * fallback. Without B, it goes straight to the A upgrade as a normal step.
     */
    fun startUpgrade(isRetry: Boolean) {
        PikaLogController.getInstance().writeOtaLog("startUpgrade isRetry: $isRetry")
        val fullPath = filePaths?.get("B")

        if (fullPath != null) {
            val vCodePath  = filePaths?.get("vCode")
            if (vCodePath == null) {
                PikaLogController.getInstance().writeOtaLog("vCodePath is null")
                startOtaTransfer(true)
                return
            }
            val vCode = readVersionFile(vCodePath)
            if (TextUtils.isEmpty(vCode)) {
                PikaLogController.getInstance().writeOtaLog("vCode is null")
                startOtaTransfer(true)
                return
            }
            PikaLogController.getInstance().writeOtaLog("startDriverBoardOta otaFilePath:$fullPath   vCode:$vCode")
            startDriverBoardOta(fullPath, vCode.trim())
            // Only the first attempt clears retryCount; retries from onOtaFailed keep counting
            // toward the limit.
            if (!isRetry) {
                retryCount = 0
            }
        } else {
            startOtaTransfer(false)
        }

    }

    /**
     * percent uses the same formula as onSendSuccess; for example, index 10 of 40 chunks with a
     * count of 1 gives 25.
     */
    fun updateProgress(index: Int, status: Int) {
        val state = OtaProgressState()
        state.total = upgradeCache.size
        state.index = index
        state.status = status

        // 如果是3，视为2
        var fileCount = upgradeFileCount
        if (fileCount == 3) {
            fileCount = 2
        }
        state.fileCount = fileCount

        val percent = index * 1.0f / upgradeCache.size / fileCount * 100f
        state.percent = percent

        progressLiveData.postValue(state)
    }

    /**
     * Undoes the registration made in beginUpgrade, clears the PikaManager listener and
     * disconnects the A-board connector.
     */
    fun releaseOta() {//解绑监听器
        PikaLiteBleManager.get(ElnetroApp.appContext).removeListener(otaCallback)
        PikaManager.getInstance().setListener(null)
        otaController.disconnect()
    }

    // 定义枚举类
    enum class UpgradeState {
        /**
         * 未开始升级
         */
        NOT_STARTED,

        /**
         * 升级文件不存在
         */
        FILE_NOT_FOUND,

        /**
         * 升级中
         */
        UPGRADING,

        /**
         * 升级失败
         */
        FAILED,

        /**
         * 升级完成
         */
        COMPLETED,
        /**
         * 控制板升级完成,驱动板升级失败
         */
        A_PART_COMPLETED,

        /**
         * 下载失败
         */
        DOWNLOAD_FAILED,

        /**
         * 无需升级
         */
        NO_NEED_TO_UPGRADE
    }
}
