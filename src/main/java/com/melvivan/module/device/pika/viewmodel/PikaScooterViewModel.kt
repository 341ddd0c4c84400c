/*
 * Scans over BLE, takes the first acceptable result and registers it with PikaManager as the
 * scooter, then connects to it. A result is accepted only with deviceType 8 and rssi above -90.
 * Results reach onScanResult through BleScanFilter, and creation is posted to one HandlerThread,
 * so scooterCreated is checked and set on a single thread. init registers the listener and starts
 * that thread; onCleared releases the listener and stops the thread. startScan reports through
 * scanStatus: 1 when the scan started, -1 when it failed.
 */
package com.melvivan.module.device.pika.viewmodel

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.elnetro.ble.ScanResultData
import com.melvivan.application.ElnetroApp
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.model.PikaScooterData
import unnamed.BleClient
import unnamed.BleScanFilter
import unnamed.ScanResultListener

/**
 * 搜索电动车
 */
class PikaScooterViewModel : BaseViewModel(), ScanResultListener {

    private val bleManager: BleClient = BleClient.getInstance()
    private val scanCallback: BleScanFilter = BleScanFilter(this)
    val scanStatus = MutableLiveData<Int>()
    @Volatile
    private var scanning: Boolean = false
    /**
     * Only read and written in createScooter on the handler thread; nothing resets it, so one
     * ViewModel creates at most one scooter.
     */
    private var scooterCreated = false
    private var scooterData: PikaScooterData? = null
    private val handlerThread: HandlerThread = HandlerThread("scooter thread")
    private var handler: Handler? = null

    init {
        bleManager.init(ElnetroApp.instance)
        bleManager.addPairingListener(scanCallback)
        // The thread must be started before its looper is read; an unstarted HandlerThread has no
        // looper to give the Handler.
        handlerThread.start()
        handler = ScooterHandler(handlerThread.looper)
    }

    override fun onScanResult(scanData: ScanResultData?) {
        //解析扫描结果
        if (scanData == null || scanData.deviceType != 8) {
            return
        }
        val rssi = scanData.rssi
        // The bound is exclusive: -90 is dropped and -89 passes.
        if (rssi <= -90) {
            //信号弱 过滤
            return
        }
        // The scan is stopped on the first accepted result. Results already in flight can still
        // arrive; scooterCreated absorbs them.
        bleManager.isPairingSupported()
        var mac = scanData.address
        val name = scanData.deviceName
        postCreateScooter(mac, name)
    }

    /**
     * 记录设备
     */
    private fun createScooter(mac: String, name: String) {
        // Absorbs duplicate and late results queued behind the first one.
        if (scooterCreated) {
            return
        }
         PikaManager.getInstance().registerCallback()
        //记录此模式车模式的device
        scooterData = PikaScooterData().apply {
            this.deviceType = 8
            this.macAddress = mac
            this.deviceName = name
        }
        scooterCreated = true
        PikaManager.getInstance().setScooterData(scooterData)
        // Connects with the same type 8 that onScanResult filters on.
        bleManager.connect(mac, 8, false, false)
    }

    fun postCreateScooter(mac: String, name: String) {
        // After onCleared has quit the thread, posted work is not run.
        handler?.post { createScooter(mac, name) }
    }

    companion object

    /**
     * Runnables given to post bypass handleMessage, so the empty body does not stop createScooter
     * from running.
     */
    class ScooterHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {

        }
    }

    fun getIsScanning() = scanning

    fun startScooterMode() {
        PikaManager.getInstance().sendCommand("AC3801", true)
    }

    fun stopScooterMode() {
        PikaManager.getInstance().sendCommand("AC4701", true)
    }

    /**
     * 开始蓝牙扫描
     */
    fun startScan() {
        // On failure scanning stays false, so a later stopScan does nothing.
        if (!bleManager.startPairingScan()) {
            scanStatus.postValue(-1)
            return
        }
        scanning = true
        scanStatus.postValue(1)
    }

    fun stopScan() {
        // The scan is only stopped when the scanning flag was set; the listener is released in
        // onCleared, so a scan started again still reaches it.
        if (scanning){
            scanning = false
            bleManager.isPairingSupported()
        }
    }

    override fun onCleared() {
        scanCallback.release()
        // quitSafely still runs messages that were already due, so a createScooter posted just
        // before clearing can still connect.
        handlerThread.quitSafely()
        super.onCleared()
    }
}
