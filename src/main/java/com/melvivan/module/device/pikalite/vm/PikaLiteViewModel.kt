/*
 * Runs a BLE pairing scan and passes matching devices to PikaLiteManager to connect, and it also
 * sends region settings to a connected device. The init block sets up the shared BleClient and
 * registers a BleScanFilter built around this object, so scan results come back through
 * onScanResult. startScan reports its outcome through startResult and sets the volatile scanning
 * flag. stopScan and release check that flag, so stopping does nothing unless a scan was started
 * successfully.
 */
package com.melvivan.module.device.pikalite.vm

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elnetro.ble.ScanResultData
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AddressUtils
import unnamed.BleClient
import unnamed.BleScanFilter
import unnamed.PikaLiteEncoder
import unnamed.ScanResultListener

class PikaLiteViewModel : ViewModel(), ScanResultListener {

    private val tag: String = PikaLiteViewModel::class.java.simpleName
    private val scanner: BleClient = BleClient.getInstance()
    private val scanCallback: BleScanFilter = BleScanFilter(this)

    /**
     * When this is null or empty, every device passes matchesFilter; otherwise only a device whose
     * MAC matches under AddressUtils.macEquals passes.
     */
    var filterAddress: String? = null

    @Volatile
    private var scanning = false

    val startResult = MutableLiveData<Int>() //开启扫描结果 1：正常开启；-1：无法开启

    val isScanning: Boolean
        get() = scanning

    init {
        scanner.init(ElnetroApp.instance)
        scanner.addPairingListener(scanCallback)
    }

    override fun onScanResult(data: ScanResultData) {
        Log.d(tag, "onFilterResult name:${data.deviceName}  type:${data.deviceType}")
        // Only deviceType 9 with RSSI above -120 dBm is accepted, so a result at -120 is dropped
        // and one at -119 goes on to connectDevice if it also matches filterAddress.
        if (data.deviceType == 9
                && data.rssi > -120
                && matchesFilter(data.address)) {
            scanner.isPairingSupported()
            connectDevice(data.address, data.deviceName)
        }
    }

    fun matchesFilter(deviceAddress: String): Boolean {
        return filterAddress == null || filterAddress == "" || AddressUtils.macEquals(deviceAddress, filterAddress)
    }

    fun connectDevice(macDevice: String, name: String) {
        PikaLiteManager.getInstance().connectDevice(macDevice, name)
    }

    fun release() {
        stopScan()
        //解绑蓝牙回调
        scanner.addPairingListener(null)
    }


    fun handleCountryChange() {
        val info = PikaLiteManager.getInstance().device ?: return
        // Only areaIndex 255 is handled here. The country comes from the phone network's ISO code,
        // is turned into a display name in the default locale, and is then looked up by that name.
        if (info.areaIndex == 255) {
            val telephonyManager = ElnetroApp.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val localCountry = telephonyManager.networkCountryIso
            val locale = Locale("", localCountry)
            val countryName = locale.displayCountry
            Log.d("CountryCode", countryName)
            // The lookup and the send run in a new Main-dispatcher coroutine, and nothing is sent
            // if no country item exists for the index. A cruise value of "1" maps to true, and
            // speed is parsed with toInt.
            CoroutineScope(Dispatchers.Main).launch {
                val countryIndex = PikaUtils.getIndexByCountryName(ElnetroApp.instance, countryName)
                val countryItem = PikaUtils.getCountryItemByIndex(ElnetroApp.instance, countryIndex)
                countryItem ?: return@launch
                PikaLiteEncoder.commands.sendSettings(countryIndex, countryItem.cruise == "1", countryItem.speed.toInt())
            }
        }
    }

    fun startScan(){
        // postValue lets this run from any thread. A value of 1 means the scan started, and -1
        // means startPairingScan returned false, in which case scanning stays unchanged.
        if(scanner.startPairingScan()){
            scanning = true
            startResult.postValue(1)
        }else{
            startResult.postValue(-1)
        }
    }

    fun stopScan(){
        if(scanning){
            scanning = false
            scanner.isPairingSupported()
        }
    }
}
