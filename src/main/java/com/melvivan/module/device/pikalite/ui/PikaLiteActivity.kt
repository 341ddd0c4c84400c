/*
 * Finds a Pika or Pika Lite device over Bluetooth and opens the matching screen for it. When
 * launched with a MAC address, initView drops any current Lite or Pika connection and starts a
 * scan. Without one, it resumes a connected or saved device and scans only if there is none. Scan
 * results arrive through onScanResult and are filtered by device type, signal strength and the
 * target address. During a scan a dialog is shown, and a 30-second timeout on the main-thread
 * handler swaps it for a "not found" dialog that offers a retry.
 */
package com.melvivan.module.device.pikalite.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.elnetro.ble.ScanResultData
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.ActivityPikaLiteBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.ui.PikaScooterActivity
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pika.viewmodel.PikaCountryListViewModel
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.widget.dialog.BleScanDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import com.melvivan.widget.dialog.DeviceAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BleClient
import unnamed.BleScanFilter
import unnamed.ScanResultListener

class PikaLiteActivity : BaseViewBindingActivity<ActivityPikaLiteBinding>(), BleScanDialogFragment.Listener, ScanResultListener {
    private var scanDialog: BleScanDialogFragment? = null
    private var alertDialog: DeviceAlertDialog? = null
    /**
     * Null or empty means initView resumes a saved device instead of scanning, and
     * matchesTargetAddress then accepts any address.
     */
    private var connectMac:String? = null
    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread, where the dialogs are shown
     * and dismissed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var bleManager = BleClient.getInstance()
    /**
     * Registered with the client in init and released in onDestroy.
     */
    private var scanCallback = BleScanFilter(this)

    companion object {
        // The key "connectMac" must match the one initView reads.
        fun launch(context: Context, connectMacAddr:String) {
            val intent = Intent(context, PikaLiteActivity::class.java)
            intent.putExtra("connectMac", connectMacAddr)
            context.startActivity(intent)
        }
    }

    /**
     * Runs at construction, before onCreate, so the client is initialised and the listener is
     * added before initView can start a scan.
     */
    init {
        bleManager.init(ElnetroApp.b)
        bleManager.addPairingListener(scanCallback)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaLiteBinding {
        return ActivityPikaLiteBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "pika_lite_device_connect_page"
    }

    override fun initView() {
        super.initView()
        connectMac = intent.getStringExtra("connectMac")
        if(TextUtils.isEmpty(connectMac)){
            resumeConnection()
        }else{
            // With an explicit address, existing connections are dropped first so the scan targets
            // the requested device.
            if(PikaLiteManager.instanceProvider.obtain().isDeviceConnected()){
                PikaLiteManager.instanceProvider.obtain().resetConnection()
            }
            if(PikaManager.getInstance().isConnected()){
                PikaManager.getInstance().clearCurrentDevice()
            }
            startScanning()
        }
    }


    override fun initData() {
        super.initData()
        val viewModel = ViewModelProvider(this).get(PikaCountryListViewModel::class.java)
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val info = PikaUtils.readJsonFromDisk()
            // Fetches the country list only when nothing is cached or the cached update time is 0.
            if(info == null || info.last_update_time == 0L){
                viewModel.getCountryList(0)
            }
        }
    }

    private fun showScanDialog() {
        // Clearing both dialogs first means only this one is held; if a Pika is already connected,
        // nothing is shown.
        dismissDialogs()
        if(PikaManager.getInstance().isConnected()){
            return
        }
        val fragment = BleScanDialogFragment.newInstance(null)
        scanDialog = fragment
        fragment!!.setMessage("")
        scanDialog!!.setListener(this)
        scanDialog!!.setCancelable(false)
        scanDialog!!.show(supportFragmentManager, "BleScanDialog")
    }

    private fun dismissScanDialog() {
        scanDialog?.dismiss()
        scanDialog = null
    }

    /**
     * Each dismiss also nulls its field, so a later call on an already-closed dialog does nothing.
     */
    private fun dismissDialogs() {
        dismissScanDialog()
        dismissAlertDialog()
    }

    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timeoutTask)
        // A scan left running hands no more results to the closed activity.
        scanCallback.release()
    }

    override fun onCancelled() {
        handleBackPressed()
    }

    private fun startScanning(){
        bleManager.isPairingSupported()
        // If the scan cannot start, the not-found dialog appears at once and no timeout is posted.
        if(bleManager.startPairingScan() == false){
            showNotFoundDialog()
            return
        }
        showScanDialog()
        // 30000 ms, i.e. 30 seconds, after which timeoutTask replaces the scan dialog with the
        // not-found dialog.
        handler.postDelayed(timeoutTask, 30000)
    }

    // Shows the "device not found" dialog when no matching device was found in time
    private val timeoutTask = Runnable { showNotFoundDialog() }
    private fun showNotFoundDialog() {
        dismissDialogs()
        if(PikaManager.getInstance().isConnected()){
            return
        }
        alertDialog = DeviceAlertDialog.newInstanceWithoutHelp(false)
        // Not cancelable, so the user must pick Restart, which rescans and posts a fresh timeout,
        // or Cancel, which finishes the activity.
        alertDialog?.setCancelable(false)
        alertDialog?.setNegativeText(getString(R.string.cancel))
        alertDialog?.setPositiveText(getString(R.string.restart))
        alertDialog?.setMessage(getString(R.string.not_find_device))
        alertDialog?.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                dismissAlertDialog()
                startScanning()
            }
            override fun onCancel2() {
                finish()
            }
        })
        alertDialog?.show(supportFragmentManager, "DeviceAlertDialog")
    }

    /**
     * Both branches require the address to match. Example: a type 9 result at -120 passes
     * (threshold -130), while a type 8 result at -120 fails (threshold -110). Results of any other
     * type are ignored and the scan dialog stays.
     */
    override fun onScanResult(data: ScanResultData?) {
        if (data == null) {
            return
        }
        // Device type 8 opens the Pika scooter screen, type 9 the Pika Lite fragment
        if (data.deviceType == 8 && data.rssi > -110 && matchesTargetAddress(data)) {
            bleManager.isPairingSupported()
            // This branch leaves timeoutTask posted; openScooterActivity finishes the activity,
            // and onDestroy removes the task.
            openScooterActivity()
            dismissDialogs()
        } else if (data.deviceType == 9 && data.rssi > -130 && matchesTargetAddress(data)) {
            bleManager.isPairingSupported()
            showLiteFragment()
            handler.removeCallbacks(timeoutTask)
            dismissDialogs()
        }
    }

    /**
     * Priority order: a connected or saved Lite device, then a connected or saved Pika, and only
     * then a new scan.
     */
    fun resumeConnection() {
        if (PikaLiteManager.instanceProvider.obtain().isDeviceConnected() || PikaLiteManager.instanceProvider.obtain().loadSavedDevice() != null) {
            showLiteFragment()
            return
        }
        if (PikaManager.getInstance().isConnected() || PikaManager.getInstance().loadSavedDevice() != null) {
            openScooterActivity()
            return
        }
        startScanning()
    }

    /**
     * Exact string comparison, so an address that differs only in letter case does not match.
     */
    fun matchesTargetAddress(data: ScanResultData): Boolean {
        return if (TextUtils.isEmpty(connectMac)) {
            true
        } else data.address == connectMac
    }

    /**
     * Returning true reports the back press as handled after finishing.
     */
    override fun handleBackPressed(): Boolean {
        bleManager.isPairingSupported()
        finish()
        return true
    }

    fun openScooterActivity() {
        // Finishing here keeps this activity off the back stack behind the scooter screen.
        startActivity(Intent(this, PikaScooterActivity::class.java))
        finish()
    }

    fun showLiteFragment() {
        // A Lite fragment already in R.id.container (added before or restored) is kept; otherwise
        // the new one replaces whatever the container holds, so only one is shown.
        if (supportFragmentManager.findFragmentById(R.id.container) is PikaLiteFragment) return
        val fragment = PikaLiteFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

}
