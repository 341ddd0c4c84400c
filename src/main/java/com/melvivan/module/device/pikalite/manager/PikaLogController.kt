/*
 * Routes device logging to two managers: an OTA log manager, which startLogging creates, and a
 * run-info log manager, which is fetched when the controller is built. Calls that need a manager
 * do nothing while it is null. release tears both managers down and clears the shared instance, so
 * the next getInstance builds a fresh controller.
 */
package com.melvivan.module.device.pikalite.manager

import com.melvivan.module.device.pikalite.model.PikaLiteDebugInfo
import java.io.File

internal class PikaLogController {
    /**
     * Null until startLogging runs and null again after stopOtaLog. While it is null, writeOtaLog
     * and uploadOtaLog are skipped.
     */
    private var otaLogManager: PikaOtaLogManager? = null
    private var runInfoLogManager: Pika2RunInfoLogManager? = null
    private val otaLogEnabled: Boolean = true
    private var deviceName: String = ""
    private var deviceAddress: String = ""
    private var firmwareVersion: String? = ""

    init {
        runInfoLogManager = Pika2RunInfoLogManager.getInstance()
    }

    fun startLogging() {
        // Releases any earlier OTA manager first, so a restart never leaves the old one attached.
        stopOtaLog()
        if (otaLogEnabled) {
            otaLogManager = PikaOtaLogManager.getInstance()
        }
    }

    fun writeOtaLog(msg: String) {
        otaLogManager?.recordLog(msg)
    }

    fun logRunInfo(info: PikaLiteDebugInfo) {
        runInfoLogManager?.recordLog(info)
    }

    fun setDeviceName(name: String) {
        deviceName = name
    }

    fun setDeviceAddress(address: String) {
        deviceAddress = address
    }

    fun setFirmwareVersion(version: String?) {
        firmwareVersion = version
    }

    fun finishRunInfoLog() {
        runInfoLogManager?.finishRecordAsync()
    }

    fun getRunInfoLogFile(): File? = runInfoLogManager?.findLatestFile()

    fun uploadOtaLog(isGreyTestLog: Boolean) {
        // Sends the firmware version and device address as they are stored now, so
        // setFirmwareVersion and setDeviceAddress must run before this call to be included.
        otaLogManager?.compressLogsAndDeleteAndUpload(firmwareVersion ?: "", deviceAddress, null, isGreyTestLog)
    }

    fun stopOtaLog() {
        otaLogManager?.release()
        otaLogManager = null
    }

    /**
     * Run-info logging stays off for this controller after this call. Only a new controller, built
     * by getInstance after release, fetches the manager again in init.
     */
    fun stopRunInfoLog() {
        runInfoLogManager?.release()
        runInfoLogManager = null
    }

    fun release() {
        stopRunInfoLog()
        stopOtaLog()
        // Clearing the shared instance makes the next getInstance build a new controller.
        INSTANCE = null
    }

    companion object {
        @Volatile
        private var INSTANCE: PikaLogController? = null

        /**
         * Creates the controller lazily, on the first call or on the first call after release.
         */
        fun getInstance(): PikaLogController {
            if (INSTANCE == null) {
                INSTANCE = PikaLogController()
            }
            return INSTANCE!!
        }
    }
}
