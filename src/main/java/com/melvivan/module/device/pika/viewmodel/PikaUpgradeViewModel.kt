/*
 * Runs a firmware upgrade over BLE for up to three image types, A, B and C, one type at a time.
 * startUpgrade keeps only files newer than the versions the device reports, and sendNextType
 * announces the next type. onMessage then reacts to each reply: an accepted start splits the file
 * into CRC-prefixed hex chunks, each packet acknowledgement sends the next chunk, and running past
 * the last chunk sends the end command. The chunk list, nextIndex, retryCount and the pending map
 * are shared state that each reply changes, and one 5 s timeout on the main-looper handler is
 * re-armed before each send; if it fires, the current type is aborted.
 */
package com.melvivan.module.device.pika.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.device.pika.PikaManager
import java.io.File
import java.io.FileInputStream
import java.util.TreeMap
import unnamed.ApiHosts
import unnamed.BaseBleManager
import unnamed.HexConverter
import unnamed.SdkUtils
import unnamed.OtaProgressState

/**
 * Registers itself as the PikaManager listener only in startUpgrade, and unregisters in onCleared.
 */
class PikaUpgradeViewModel : BaseViewModel(), PikaManager.MessageListener {
    private val tag = PikaUpgradeViewModel::class.java.simpleName

    /**
     * 上次开始命令回复
     * */
    private var lastResponse = ""

    /**
     * 上次结束命令回复
     * */
    private var lastAckResponse = ""

    private val handler = Handler(Looper.getMainLooper())

    /**
     * A TreeMap keeps the keys sorted, so types run in the order A, B, C; a type is removed as
     * soon as it is announced, so the map holds only types not yet started.
     */
    private var pendingFiles: TreeMap<String, String>? = null  // 待升级的文件
    /**
     * A chunk's position in this list is its packet index, and its frame carries index + 1 as the
     * packet number.
     */
    private val commands = arrayListOf<String>()              // 当前升级包的命令集合
    private var currentFilePath: String? = null               // 当前处理的文件路径
    private var upgradeType: String? = null                   // 当前升级类型：A/B/C
    private var totalCount: Int = 0                           // 总升级文件数
    private var retryCount = 0                                // 重试次数
    private val timeoutMs = 5000L                              // 超时时间
    private val debugMode = ApiHosts.isDebug
    val stateLiveData = MutableLiveData<UpgradeState>()
    val progressLiveData = MutableLiveData<Float>()
    val statusLiveData = MutableLiveData<OtaProgressState>()

    enum class UpgradeState {
        NOT_STARTED, FILE_NOT_FOUND, UPGRADING, FAILED, COMPLETED
    }

    /**
     * Set to one past the index just sent after a good acknowledgement, and used to choose what to
     * resend when an acknowledgement reports a failure.
     */
    private var nextIndex = 0

    /**
     * Armed for timeoutMs before each command that expects a reply; if no reply cancels it in
     * time, the current type is aborted on the device and the upgrade is marked FAILED.
     */
    private val timeoutRunnable = Runnable { sendFailedCommand(); stateLiveData.postValue(UpgradeState.FAILED) }

    override fun onMessage(message: String) {
        // Set in onCleared so that replies arriving after the ViewModel is cleared do not post
        // state or send more packets.
        if (ignoreResponses) return

        when {
            message.contains("CA62") -> {
                val start = message.indexOf("CA62")
                // The four hex digits after the marker are the packet number, byte order reversed,
                // and the next two are the status; the number is used directly as a list index, so
                // a reply carrying number n sends the chunk whose frame is numbered n + 1.
                val index = HexConverter.reverseHexNumber(message.substring(start + 4, start + 8))!!.toInt(16)
                val status = message.substring(start + 8, start + 10).toInt(16)

                if (status == 1) {
                    sendPacket(index)
                    retryCount = 0
                    nextIndex = index + 1
                } else {
                    Log.d("重发包", "index:${index}  nextIndex:${nextIndex}")
                    // Example with nextIndex 7: a failure for 7 or 6 resends that packet, while a
                    // failure for 3 resends 7 and counts a retry; because the check runs before
                    // the increment, the sixth such mismatch in a row aborts.
                    if (nextIndex != index && nextIndex - 1 != index) {
                        if (retryCount >= 5) {
                            handler.removeCallbacks(timeoutRunnable)
                            stateLiveData.postValue(UpgradeState.FAILED)
                            sendFailedCommand()
                            return
                        }
                        sendPacket(nextIndex)
                    } else {
                        sendPacket(index)
                        retryCount = 0
                        nextIndex = index + 1
                    }
                    // This also runs after the reset above, so a near-match failure leaves
                    // retryCount at 1, not 0.
                    retryCount++
                }
            }

            message.contains("CA6101") -> {// 开始命令回复
                lastResponse = message
                handler.removeCallbacks(timeoutRunnable)
                val start = message.indexOf("CA6101")
                // Status 1 means the device accepts the image, so it is split and sending restarts
                // from packet 0. Status 2 skips this type and moves to the next one after 3 s, or
                // completes when none is left. Any other value aborts.
                when (message.substring(start + 6, start + 8).toInt(16)) {
                    1 -> {
                        sendFileHeader(); nextIndex = 0
                    }

                    2 -> if (pendingFiles.isNullOrEmpty()) {
                        stateLiveData.postValue(UpgradeState.COMPLETED)
                    } else {
                        // The next type is announced 3 s later on the main looper; the timeout
                        // stays cancelled until sendNextType arms it again.
                        handler.postDelayed({ sendNextType() }, 3000)
                    }

                    else -> {
                        sendFailedCommand(); stateLiveData.postValue(UpgradeState.FAILED)
                    }
                }
            }

            message.contains("CA6102") -> {// 结束命令回复
                lastAckResponse = message
                handler.removeCallbacks(timeoutRunnable)
                val start = message.indexOf("CA6102")
                val status = message.substring(start + 6, start + 8).toInt(16)
                // Status 1 means the device accepted the finished image; any other value aborts
                // the type.
                if (status == 1) {
                    if (pendingFiles.isNullOrEmpty()) {
                        stateLiveData.postValue(UpgradeState.COMPLETED)
                    } else {
                        handler.postDelayed({ sendNextType() }, 3000)
                    }
                } else {
                    stateLiveData.postValue(UpgradeState.FAILED)
                    sendFailedCommand()
                }
            }

            message.contains("CA6203") -> {
                handler.removeCallbacks(timeoutRunnable)
                stateLiveData.postValue(UpgradeState.FAILED)
            }
        }
    }

    /**
     * The CRC is taken over the chunk's bytes and prepended as hex, so each stored command is CRC
     * followed by data.
     */
    private fun enqueueCommand(packet: String) {
        val crc = calcCrc8(packet)
        val sb = StringBuilder()
        val hexValue = SdkUtils.toPaddedHex(crc.toLong(), 2)
        sb.append(hexValue)  // 将CRC的十六进制表示添加到packet前面
        sb.append(packet)
        commands.add(sb.toString())
    }

    // CRC-8，多项式 0x4D，初始值 0xFF
    private fun calcCrc8(hex: String): Short {
        // The input must have an even number of hex digits, one byte per pair.
        val length = hex.length / 2
        var bytes = ByteArray(length)
        hex.chunked(2).forEachIndexed { i, chunk ->
            bytes[i] = chunk.toInt(16).toByte()
        }
        // Bytes are processed from the front, MSB first, with no reflection and no final XOR;
        // dropping the first byte on each pass moves to the next byte.
        var remaining = length.toShort()
        var crc: Byte = -1
        while (remaining > 0) {
            crc = (crc.toInt() xor bytes[0].toInt()).toByte()
            for (bit in 8 downTo 1) {
                crc = if ((crc.toInt() and 0x80) != 0) {
                    ((crc.toInt() shl 1) xor 0x4d).toByte()
                } else {
                    (crc.toInt() shl 1).toByte()
                }
            }
            remaining--
            bytes = bytes.copyOfRange(1, bytes.size)
        }
        // Masking gives an unsigned result from 0 to 255.
        return (crc.toInt() and 0xff).toShort()
    }

    /**
     * Returns null when the device has reported no version data, which startUpgrade turns into
     * FAILED, and an empty map when no file is newer, which it turns into COMPLETED.
     */
    private fun buildUpgradeFileMap(filePaths: MutableList<String>): TreeMap<String, String>? {
        if (PikaManager.instance.scooterDataValue == null) return null
        val scoot = PikaManager.instance.scooterDataValue!!
        val result = TreeMap<String, String>()
        for (path in filePaths) {
            val fileName = File(path).name
            // The first matching marker wins; a later file of the same type replaces an earlier
            // one whenever it is also newer than the installed version, without the two files
            // being compared to each other.
            when {
                fileName.contains("PikaA", ignoreCase = true) -> {
                    val version = extractVersion("A", fileName)
                    if (isNewerVersion(version, scoot.versionA)) result["A"] = path
                }

                fileName.contains("PikaB", ignoreCase = true) -> {
                    val version = extractVersion("B", fileName)
                    if (isNewerVersion(version, scoot.versionB)) result["B"] = path
                }

                fileName.contains("PikaC", ignoreCase = true) -> {
                    val version = extractVersion("C", fileName)
                    if (isNewerVersion(version, scoot.versionC)) result["C"] = path
                }
            }
        }
        return result
    }

    private fun extractVersion(type: String, fileName: String): String {
        return when (type) {
            "A" -> if (fileName.contains("PikaA", ignoreCase = true)) {
                fileName.replace("PikaA", "", ignoreCase = true).replace("_v", "", ignoreCase = true).replace(".bin", "", ignoreCase = true)
            } else ""

            "B" -> if (fileName.contains("PikaB", ignoreCase = true)) {
                fileName.replace("PikaB", "", ignoreCase = true).replace("_v", "", ignoreCase = true).replace(".bin", "", ignoreCase = true)
            } else ""

            "C" -> if (fileName.contains("PikaC", ignoreCase = true)) {
                fileName.replace("PikaC", "", ignoreCase = true).replace("_v", "", ignoreCase = true).replace(".bin", "", ignoreCase = true)
            } else ""

            else -> ""
        }
    }

    private fun sendFileHeader() {
        try {
            val filePathTmp = currentFilePath ?: return
            val fileData = readFileHex(filePathTmp)
            val maxChunkSize = BaseBleManager.maxChunkSize
            // Sizes are counted in hex characters, so two make one byte. Example: a maxChunkSize
            // of 100 gives 82 characters (41 bytes); 50 gives 16; 400 is capped at 360.
            val maxChunkSizeTmp: Int = if (maxChunkSize - 18 < 40) {
                16
            } else if (maxChunkSize > 378) {
                360
            } else {
                maxChunkSize - 18
            }
            fileData.chunked(maxChunkSizeTmp).forEach { enqueueCommand(it) }
            // The timeout was cancelled by the start reply, and sendPacket arms it again when this
            // delayed call runs.
            handler.postDelayed({ sendPacket(0) }, 3000)
        } catch (e: Exception) {
            stateLiveData.postValue(UpgradeState.FAILED)
            sendFailedCommand()
        }
    }

    /**
     * The first argument is the file's version and the second is the installed one; debug builds
     * always treat the file as newer.
     */
    private fun isNewerVersion(filePathTmp: String, newTmp: String): Boolean {
        if (debugMode) return true

        val current = filePathTmp.replace("v", "").replace("V", "").split(".")
        val new = newTmp.replace("v", "").replace("V", "").split(".")
        if (current.size == 4 && new.size == 4) {
            if (current[0].toInt() != new[0].toInt()) return current[0].toInt() > new[0].toInt()
            if (current[1].toInt() != new[1].toInt()) return current[1].toInt() > new[1].toInt()
            if (current[2].toInt() != new[2].toInt()) return current[2].toInt() > new[2].toInt()
            return current[3].toInt() > new[3].toInt()
        }
        return false
    }

    private fun readFileHex(filePath: String): String {
        val file = File(filePath)
        val inputStream = FileInputStream(file)
        val bytes = ByteArray(file.length().toInt())
        inputStream.read(bytes)
        inputStream.close()
        // Each byte becomes two uppercase hex digits, so the string is twice the byte count long.
        return bytes.joinToString(separator = "") { "%02X".format(it) }
    }

    private fun sendFailedCommand() {
        // No type has been announced yet, so there is nothing to abort; B maps to 02, and every
        // type other than A and B maps to 03.
        val currentType = upgradeType ?: return
        val type = when (currentType) {
            "A" -> "01"
            "B" -> "02"
            else -> "03"
        }
        PikaManager.instance.sendCommand("AC6103$type", true)
    }

    private fun sendPacket(index: Int) {
        updateStatus(index)
        Log.d("BleManager", "index:$index  count:${commands.size}")
        // Finished types plus the fraction of the current one. Example: 3 types, 1 pending, index
        // 50 of 100 chunks gives (3 − 1 − 1) / 3 + 50 / 100 / 3 = 0.5.
        var progress = (totalCount - pendingFiles!!.size - 1) * 1.0f / (totalCount * 1.0f)
        val item = index * 1.0f / (commands.size) / totalCount
        progress += item
        progressLiveData.postValue(progress)
        handler.removeCallbacks(timeoutRunnable)
        if (commands.size == 0) {
            stateLiveData.postValue(UpgradeState.FAILED)
            sendFailedCommand()
            return
        }
        // The timeout is re-armed on every call, including the one that sends the end command.
        handler.postDelayed(timeoutRunnable, timeoutMs)
        // An index past the last chunk means the whole image has been sent, so the end command for
        // the current type goes out instead of a packet.
        if (commands.size <= index) {
            sendEndCommand()
            return
        }
        val now = commands[index]
        // The packet number is index + 1, written as four hex digits with their byte order
        // reversed.
        val indexHex = SdkUtils.toPaddedHex((index + 1).toLong(), 4)
        val indexHexReverse = HexConverter.reverseHexBytes(indexHex)
        val finalPack = PikaManager.instance.buildCommand("ac62${indexHexReverse}${now}")
        PikaManager.instance.sendCommand(finalPack, false)
    }

    private fun sendEndCommand() {
        val type = upgradeType ?: return
        when (type) {
            "A" -> PikaManager.instance.sendCommand("ac610201", true)
            "B" -> PikaManager.instance.sendCommand("ac610202", true)
            "C" -> PikaManager.instance.sendCommand("ac610203", true)
        }
    }

    private fun sendTypeStart(type: String, version: String) {
        // The version is sent as the hex of its characters, so "v1.2" becomes 76312E32; debug
        // builds always send v1.0.0.1.
        val versionParam: String = if (debugMode) {
            "v1.0.0.1".toHex()
        } else {
            "v$version".toHex()
        }
        when (type) {
            "A" -> PikaManager.instance.sendCommand("ac610101${versionParam}", true)
            "B" -> PikaManager.instance.sendCommand("ac610102${versionParam}", true)
            "C" -> PikaManager.instance.sendCommand("ac610103${versionParam}", true)
        }
    }

    private var ignoreResponses = false

    /**
     * Takes only the first remaining key, sets it as the current type and file, arms the timeout,
     * sends its start command and removes it from the pending map before the loop breaks.
     */
    private fun sendNextType() {
        commands.clear()
        pendingFiles?.keys?.let {
            for (type in it) {
                val path = pendingFiles!![type]!!
                val fileName = File(path).name!!
                val version = extractVersion(type, fileName)
                Log.d("startSendCommand", "type:$type  version:$version")
                upgradeType = type
                handler.removeCallbacks(timeoutRunnable)
                handler.postDelayed(timeoutRunnable, timeoutMs)
                sendTypeStart(type, version)
                currentFilePath = path
                pendingFiles!!.remove(type)
                break
            }
        }
    }

    /**
     * Resets the chunk list and retry count, builds the pending map and starts the first type; the
     * timeout armed here is replaced when sendNextType arms its own.
     */
    fun startUpgrade(filePaths: MutableList<String>) {
        commands.clear()
        retryCount = 0
        pendingFiles = buildUpgradeFileMap(filePaths)
        if (pendingFiles == null) {
            stateLiveData.postValue(UpgradeState.FAILED)
            return
        }
        if (pendingFiles.isNullOrEmpty()) {
            stateLiveData.postValue(UpgradeState.COMPLETED)
            return
        }
        totalCount = pendingFiles!!.size
        stateLiveData.postValue(UpgradeState.UPGRADING)
        PikaManager.instance.setListener(this)
        handler.postDelayed(timeoutRunnable, timeoutMs)
        sendNextType()
    }

    /**
     * Removing every callback also drops any pending delayed sendPacket or sendNextType; the
     * listener is cleared only if it still points to this instance.
     */
    override fun onCleared() {
        ignoreResponses = true
        handler.removeCallbacksAndMessages(null)
        if (PikaManager.instance.listener === this) PikaManager.instance.setListener(null)
        super.onCleared()
    }

    // 将字符串的每个字符转换为两位大写十六进制
    private fun String.toHex(): String {
        val builder = StringBuilder()
        for (c in toCharArray()) {
            // Only the low 8 bits of each character are used, which equals its byte value for
            // ASCII.
            builder.append("0123456789ABCDEF"[(c.code ushr 4) and 0xf])
            builder.append("0123456789ABCDEF"[c.code and 0xf])
        }
        return builder.toString()
    }

    /**
     * Posts a snapshot of the shared upgrade state for display; it expects pendingFiles to be set,
     * which startUpgrade does before any packet is sent.
     */
    fun updateStatus(index: Int) {
        val data = OtaProgressState()
        data.total = this.totalCount
        data.filePath = this.currentFilePath
        data.pending = this.pendingFiles!!.size
        data.commands = this.commands.size
        data.index = index
        data.lastResponse = this.lastResponse
        data.lastAckResponse = this.lastAckResponse
        statusLiveData.postValue(data)
    }
}
