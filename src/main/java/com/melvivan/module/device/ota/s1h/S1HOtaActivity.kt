/*
 * Runs a firmware upgrade for a helmet over Bluetooth. On first resume it downloads an EDR or BLE
 * firmware file, chosen by the intent extra, into the app's external files directory, and the
 * upgrade button stays gated until the download observer reports SUCCESS. Pressing the button
 * creates a RideSessionImpl and sends raw commands through BleClient. After 1500 ms it unbinds the
 * helmet and either scans for a device named "Helmetphone(BLE)" (EDR) or reconnects the known
 * device (BLE); the next status-1 connection event then starts the OTA with the downloaded path.
 * The flags reconnectRequested, retryPending, deviceFound and released coordinate these callbacks,
 * and released makes delayed tasks and UI handlers do nothing once releaseResources has run.
 */
package com.melvivan.module.device.ota.s1h

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.melvivan.R
import com.melvivan.databinding.ActivityS1hOtaLayoutBinding
import com.melvivan.module.base.BaseActivity
import com.melvivan.module.device.ota.nso.OtaFirmwareManager
import com.melvivan.module.device.ota.s1h.ble.model.BleScanInfo
import com.melvivan.widget.dialog.LoadingDialogFragment

import java.io.File

import unnamed.BleClient
import unnamed.BleGattCallback
import unnamed.BleUtils
import unnamed.AndroidUtils
import unnamed.ApiHosts
import unnamed.ColoredAlertDialogBuilder
import unnamed.ConnectError
import unnamed.BondCallback
import unnamed.DebugLog
import unnamed.OtaBleHelper
import unnamed.DeviceManager
import unnamed.OtaLogger
import unnamed.MathHelpers
import com.melvivan.utils.SafeOnClickListener
import android.preference.PreferenceManager
import unnamed.RideSessionImpl
import unnamed.SessionListener
import com.melvivan.utils.ToastUtils

class S1HOtaActivity : BaseActivity() {

    private var binding: ActivityS1hOtaLayoutBinding? = null
    private var rideSession: RideSessionImpl? = null
    private var firmwareManager: OtaFirmwareManager? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var loadingDialog: LoadingDialogFragment? = null
    /**
     * Assigned by downloadOtaFile before the download finishes, so a non-null value does not mean
     * the file exists; whether the upgrade may start is decided by upgradeSucceeded.
     */
    private var otaFilePath: String? = null
    /**
     * Shared helper that owns scanning, connect and disconnect, and reports the currently
     * connected device used by hasConnectedDevice.
     */
    private val deviceManager = OtaBleHelper.getInstance()
    /**
     * First taken from the helmet connection in initData and replaced by a scan match; reused for
     * the BLE reconnect and for the retry in the error dialog.
     */
    private var targetDevice: BluetoothDevice? = null
    /**
     * Read once in initView; it selects the download URL and file name and decides whether the
     * reconnect step scans or connects directly.
     */
    private var isEdrOta = false
    /**
     * Becomes true only when the download observer sees SUCCESS; until then the upgrade button
     * only offers to download again.
     */
    private var upgradeSucceeded = false
    /**
     * Armed just before a reconnect; the next status-1 connection event consumes it and starts the
     * OTA. A scan that ends without a match while it is set shows the not-found dialog.
     */
    private var reconnectRequested = false
    /**
     * True while a scan started by startScanDevice is running; it blocks overlapping scans and is
     * cleared when scanning stops or by cancelOtaTimeout.
     */
    private var retryPending = false
    /**
     * Makes onResume trigger the download once per activity instance rather than on every resume.
     */
    private var downloadStarted = false
    /**
     * Checked when a scan stops: if no matching device was seen while a reconnect is pending, the
     * user is asked to retry or exit.
     */
    private var deviceFound = false
    /**
     * Set by releaseResources; delayed runnables and the UI handlers check it and return early.
     */
    private var released = false

    companion object {
        /**
         * The boolean is stored under "is_edr_ota", which initView reads back with false as the
         * default.
         */
        fun start3(context: Context, isEdrOta: Boolean) {
            Intent(context, S1HOtaActivity::class.java).apply {
                putExtra("is_edr_ota", isEdrOta)
            }.let(context::startActivity)
        }
    }

    /**
     * Registered on the ride session in initController and unregistered in releaseResources.
     */
    private val connectionListener = object : BondCallback {
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            DebugLog.debug("onConnection : ${device?.address}; ${device?.name}; status=$status")

            // While an OTA is in progress, connection events change neither the UI nor the flags.
            if (isOtaRunning()) return

            dismissLoadingDialog()
            // The connected state shown comes from deviceManager's current device, not from the
            // status code.
            setConnectionState(hasConnectedDevice(), device)

            // Only status 1 with a pending reconnect and status 2 act beyond the UI refresh.
            // Status 1 disarms the flag and starts the OTA 500 ms later; status 2 only re-enables
            // the button.
            when (status) {
                1 -> if (reconnectRequested) {
                    reconnectRequested = false
                    binding?.btnUpgrade?.postDelayed({
                        if (!released) {
                            otaFilePath?.let { startOta(it) }
                        }
                    }, 500)
                }

                2 -> binding?.btnUpgrade?.isEnabled = true
            }
        }
    }

    /**
     * Passed to RideSessionImpl.startOta; each callback hands its work to runOnUiThread so views
     * are only touched on the UI thread.
     */
    private val otaListener = object : SessionListener {

        override fun onStopOta() {
            DebugLog.debug("onStopOTA :")
            runOnUiThread { onOtaCompleteUi() }
        }

        override fun onStartOta() {
            DebugLog.debug("onStartOTA ===>")
            runOnUiThread { onStartUi() }
        }

        override fun onProgress(type: Int, percent: Float) {
            DebugLog.debug("onProgress :type=$type; progress=$percent")
            runOnUiThread { onProgressUi(percent, type) }
        }

        override fun onError(error: ConnectError?) {
            DebugLog.debug("onNeedReconnect : $error")
            // A null error is dropped and produces no UI change.
            error?.let { connectError ->
                runOnUiThread { onOtaErrorUi(connectError) }
            }
        }

        override fun onNeedReconnect(address: String?, needScan: Boolean) {
            DebugLog.debug("onNeedReconnect : $address")
            PreferenceManager.getDefaultSharedPreferences(this@S1HOtaActivity)
                .getBoolean("use_custom_reconnect_way", false)
        }

        override fun onCancelOta() {
            DebugLog.debug("onCancelOTA ===>")
            runOnUiThread { onCancelUi() }
        }
    }

    /**
     * Registered in initData and unregistered first thing in releaseResources.
     */
    private val scanListener = object : BleGattCallback() {
        override fun onScanningChanged(scanning: Boolean) {
            DebugLog.debug("onDiscoveryBleChange==>bStart=$scanning")

            if (scanning) {
                showLoadingDialog()
            } else {
                // Clearing retryPending when scanning stops lets the retry button start a new scan
                // through startScanDevice.
                retryPending = false
                dismissLoadingDialog()
                // A scan that ended without a name match during a pending reconnect offers Retry,
                // which rescans, or Cancel, which exits and schedules the delayed connect.
                if (!deviceFound && reconnectRequested) {
                    ColoredAlertDialogBuilder(this@S1HOtaActivity)
                        .setTitle(getString(R.string.not_find_device))
                        .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                            dialog.dismiss()
                            exitActivity()
                        }.setPositiveButton(getString(R.string.elnetro_retry)) { dialog, _ ->
                            dialog.dismiss()
                            startScanDevice()
                        }
                        .show()
                }
            }
        }

        override fun onDeviceFound(device: BluetoothDevice?, scanInfo: BleScanInfo?) {
            DebugLog.debug("onDiscoveryBle==" + device?.name + "; addr=" + device?.address)

            device?.let {
                // Matching is by exact device name only. The first match stops the pending scan,
                // replaces targetDevice and connects. reconnectRequested stays armed, so the
                // following status-1 event starts the OTA.
                if (TextUtils.equals("Helmetphone(BLE)", it.name)) {
                    deviceFound = true
                    cancelOtaTimeout()
                    showLoadingDialog()
                    targetDevice = it
                    setConnectionState(false, it)
                    connectBleDevice(it)
                }
            }

        }

        override fun onAdapterChange(enabled: Boolean) {
            DebugLog.debug("onAdapterChange==>bEnabled=$enabled")
        }

        override fun onConnectStateChanged(device: BluetoothDevice?, status: Int) {
            DebugLog.debug("onBleConnection==>status=$status")
        }
    }

    override fun attachLayoutRes() = R.layout.activity_s1h_ota_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate and cleared in onPause once the activity is
        // finishing.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!downloadStarted) {
            downloadStarted = true
            downloadOtaFile()
        }
    }

    override fun onPause() {
        super.onPause()
        // Resources are released as early as onPause when finishing; the later call from onDestroy
        // then returns at the released guard.
        if (isFinished) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            releaseResources()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        // The binding is cleared after release; the UI helpers reach views through null-checked
        // access, so later calls change nothing.
        binding = null
    }

    override fun getPageName0() = "s1h_device_ota_page"

    override fun backClick() {
        showExitDialog()
    }

    override fun handleBackPressed(): Boolean {
        // Returning true consumes every back press: during an OTA it is ignored, otherwise the
        // exit dialog decides.
        if (isOtaRunning()) return true
        showExitDialog()
        return true
    }

    override fun isSetupToolbar() = true
    override fun initView() {
        super.initView()
        // Binds to the view tree already inflated from attachLayoutRes instead of inflating a new
        // one.
        binding = ActivityS1hOtaLayoutBinding.bind(findViewById(R.id.act_s1h_root_cl))
        // A missing extra is treated as the BLE variant.
        isEdrOta = intent?.extras?.getBoolean("is_edr_ota") ?: false
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle("OTA")
    }

    override fun initData() {
        super.initData()
        // Setup order: manager, thread and scan listener first, then the download observer and the
        // button, and last the initial connection state.
        firmwareManager = OtaFirmwareManager()
        initBackgroundThread()
        registerScanListener()

        firmwareManager?.downloadData?.observe(this) {
            onDownloadStateChanged(it)
        }

        binding?.btnUpgrade?.setOnClickListener(object : SafeOnClickListener() {
            override fun onViewClick(v: View?) {
                // Until a download succeeds, the button only offers to download again; OK calls
                // downloadOtaFile with the same variant.
                if (!upgradeSucceeded) {
                    ColoredAlertDialogBuilder(this@S1HOtaActivity)
                        .setTitle("No firmware found")
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            downloadOtaFile()
                        }.show()
                    return
                }
                // The steps run in this order: create the session, send the commands, then after
                // 1500 ms drop the helmet link and reconnect. Setting `reconnectRequested` makes the
                // next status-1 connection event start the OTA with `otaFilePath`.
                if (otaFilePath != null) {
                    // Creates the session only once, so repeated clicks reuse it and its
                    // registered connection callback.
                    initController()
                    BleClient.getInstance().sendRawCommand("55AA2B020100FF02")
                    if (isEdrOta) BleClient.getInstance().sendRawCommand("55AA4301010102")

                    showLoadingDialog()
                    binding?.btnUpgrade?.postDelayed({
                        if (!released) {
                            // Runs only if the activity has not been released in the 1500 ms wait.
                            BleClient.getInstance().unbindByType(1)
                            if (isEdrOta) {
                                reconnectRequested = true
                                // The scan fails to start when Bluetooth is off or a scan is
                                // already pending; the flag is then disarmed so a later status-1
                                // event does not start the OTA.
                                if (!startScanDevice()) {
                                    reconnectRequested = false
                                }
                            } else {
                                // In BLE mode the reconnect happens only when a target device is
                                // known.
                                targetDevice?.let { device ->
                                    reconnectRequested = true
                                    connectBleDevice(device)
                                }
                            }
                        }
                    }, 1500)
                }
            }
        })

        targetDevice = BleClient.getInstance().helmetConnection?.connectedDevice
        // The comparison with true treats a missing helmet connection as disconnected.
        setConnectionState(BleClient.getInstance().helmetConnection?.isGattConnected() == true, targetDevice)
    }

    private fun initBackgroundThread() {
        // Started here and shut down by stopBackgroundThread during release.
        backgroundThread = HandlerThread("lts_thread").apply {
            start()
            backgroundHandler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {}
            }
        }
    }

    /**
     * Lazily builds one session with OTA logging and file saving turned off, and registers
     * connectionListener so reconnect events can start the OTA.
     */
    fun initController() {
        if (rideSession == null) {
            rideSession = RideSessionImpl(applicationContext)
            OtaLogger.setLogEnabled(false)
            OtaLogger.setSaveToFile(this, false)
            rideSession?.let { controller ->
                controller.registerConnectionCallback(connectionListener)
            }
        }
    }

    /**
     * Does nothing before initController has created the session; the firmware path is set on the
     * config before startOta reads it.
     */
    fun startOta(filePath: String) {
        DebugLog.info("startOTA :: $filePath")
        rideSession?.let {
            it.getOtaConfig().setFirmwareFilePath(filePath)
            it.startOta(otaListener)
        }
    }

    /**
     * Returns true only when Bluetooth is on and no scan is pending, and then scans for 12000 ms.
     * When Bluetooth is off it asks to enable it and returns false without scanning.
     */
    private fun startScanDevice(): Boolean {
        if (BleUtils.isBluetoothEnabled()) {
            if (!retryPending) {
                retryPending = true
                deviceManager.startScan(12000L)
                return true
            }
        } else {
            AndroidUtils.enableBluetooth(this)
        }
        return false
    }

    private fun downloadOtaFile() {
        val url: String
        val fileName: String

        if (isEdrOta) {
            url = "https://firmware.example/s1h/edr"
            fileName = "s1h_dfu_tools_fm_edr.ufw"
        } else {
            url = "https://firmware.example/s1h/ble"
            fileName = "s1h_dfu_tools_fm_ble.ufw"
        }

        // The path is the "dfu" external files directory plus the chosen name, for example ending
        // in dfu/s1h_dfu_tools_fm_ble.ufw for the BLE variant.
        val targetFile = getExternalFilesDir("dfu")?.absolutePath + File.separator + fileName
        otaFilePath = targetFile
        // The URL goes through ApiHosts.getFirmwareUrl; progress and results come back through
        // downloadData, which initData observes.
        firmwareManager?.download(targetFile, ApiHosts.getFirmwareUrl(url), false)
    }

    private fun showLoadingDialog() {
        // Keeps at most one loading dialog: calls while one is shown do nothing, and it cannot be
        // dismissed by the user.
        if (loadingDialog == null) {
            loadingDialog =
                LoadingDialogFragment.newInstance(null)
            loadingDialog?.isCancelable = false
            loadingDialog?.show(supportFragmentManager, "LoadingDialogFragment")
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference lets the next showLoadingDialog create a fresh fragment.
        loadingDialog = null
    }

    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setTitle("")
            .setMessage("Exit?")
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.show()
    }

    /**
     * Does nothing when no session exists.
     */
    private fun stopOtaController() = rideSession?.cancelOta()

    private fun connectBleDevice(source: BluetoothDevice?) {
        // Any device already connected through deviceManager is disconnected first, so only one
        // link is open.
        if (deviceManager.getConnectedDevice() != null) disconnectBleDevice(deviceManager.getConnectedDevice())
        deviceManager.connect(source)
    }

    private fun disconnectBleDevice(source: BluetoothDevice?) = deviceManager.disconnect(source)

    private fun exitActivity() {
        // The delayed connect on DeviceManager is requested after finish() is called.
        finish()
        // The delayed reconnect is scheduled after `finish()` has been requested.
        DeviceManager.getInstance().scheduleDelayedConnect()
    }

    private fun getConnectedDevice() = deviceManager.getConnectedDevice()

    private fun hasConnectedDevice() = getConnectedDevice() != null

    /**
     * Reports false when no session has been created yet.
     */
    private fun isOtaRunning() = rideSession?.isOtaInProgress() ?: false

    private fun releaseResources() {
        // Idempotent: onPause and onDestroy may both call it, but only the first call releases
        // anything.
        if (released) return
        unregisterScanListener()
        released = true
        // A running OTA is cancelled before the callback is unregistered and the session is
        // released.
        if (isOtaRunning()) {
            stopOtaController()
        }
        rideSession?.let {
            it.unregisterConnectionCallback(connectionListener)

            it.release()

        }
        firmwareManager?.dispose()
        stopBackgroundThread()
    }

    private fun stopBackgroundThread() {
        // Pending messages are removed before the thread quits; quitSafely lets messages already
        // due finish first.
        backgroundHandler?.removeCallbacksAndMessages(null)

        backgroundThread?.let {
            it.quitSafely()
        }
    }

    private fun registerScanListener() = deviceManager.registerScanCallback(scanListener)

    private fun unregisterScanListener() = deviceManager.unregisterScanCallback(scanListener)

    private fun cancelOtaTimeout() {
        // Stops the scan only when it was started by startScanDevice and is still pending, then
        // clears the flag.
        if (retryPending) {
            retryPending = false
            deviceManager.stopScan()
        }
    }

    /**
     * Connected state enables the button, shows the "not started" status and a progress bar at 0,
     * and fills in the device name and address. Disconnected state disables the button, hides the
     * bar and clears the device fields.
     */
    fun setConnectionState(isConnected: Boolean, device: BluetoothDevice?) {
        if (isConnected) {
            binding?.tvConnectStatus?.text = getString(R.string.device_status_connected)
            binding?.btnUpgrade?.isEnabled = true
            binding?.btnUpgrade?.visibility = View.VISIBLE
            setStatusText(getString(R.string.ota_upgrade_not_started), View.VISIBLE)
            setPercentTextView(0f, View.GONE)
            setProgressBar(0f, View.VISIBLE)
            updateDeviceInfo(device)
        } else {
            binding?.tvConnectStatus?.text = getString(R.string.device_status_disconnected)
            binding?.btnUpgrade?.isEnabled = false
            binding?.btnUpgrade?.visibility = View.VISIBLE
            // A null status keeps the current text. For example, onOtaCompleteUi sets the complete
            // text before calling this, and that text stays on screen.
            setStatusText(null, View.VISIBLE)
            setPercentTextView(0f, View.GONE)
            binding?.barUpgrade?.visibility = View.INVISIBLE
            updateDeviceInfo(null)
        }
    }


    /**
     * Swaps the button for the progress bar and shows the checking-file status until progress
     * arrives.
     */
    private fun onStartUi() {
        if (released) return
        setProgressBar(0f, View.INVISIBLE)
        setPercentTextView(0f, View.INVISIBLE)
        setStatusText(getString(R.string.ota_checking_upgrade_file), View.VISIBLE)
        setProgressVisibility(true)
    }

    private fun onOtaCompleteUi() {
        if (released) return
        setPercentTextView(0f, View.GONE)
        setStatusText(getString(R.string.ota_complete), View.VISIBLE)
        // The upgrade UI is reset to disconnected; the non-cancelable dialog's OK exits and
        // schedules the delayed connect.
        setConnectionState(false, getConnectedDevice())
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("")
            .setMessage(getString(R.string.ota_complete))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                exitActivity()
            }.show()
    }

    private fun onOtaErrorUi(error: ConnectError) {
        if (released) return
        setConnectionState(false, targetDevice)
        // For code 16392 only a toast appears: the UI was already reset above, and no failure
        // dialog follows.
        if (error.code == 16392) {
            ToastUtils.toast(error.message, this)
            return
        }
        // For code 20484 a toast appears and the normal failure dialog still follows.
        if (error.code == 20484) {
            ToastUtils.toast("File Not Found", this)
        }
        // The error message is inserted into the ota_upgrade_failed template.
        val message = String.format(getString(R.string.ota_upgrade_failed), error.message)
        setPercentTextView(0f, View.GONE)
        setStatusText(message, View.VISIBLE)
        setProgressVisibility(false)
        ColoredAlertDialogBuilder(this)
            .setTitle(message)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                exitActivity()
            }
            .setPositiveButton(getString(R.string.elnetro_retry)) { dialog, _ ->
                dialog.dismiss()
                // Retry re-arms reconnectRequested and reconnects targetDevice, so the next
                // status-1 event restarts the OTA; without a target device nothing happens.
                targetDevice?.let { device ->
                    showLoadingDialog()
                    reconnectRequested = true
                    connectBleDevice(device)
                }
            }.show()
    }

    private fun onCancelUi() {
        if (released) return
        setPercentTextView(0f, View.GONE)
        setStatusText(getString(R.string.ota_upgrade_cancel), View.VISIBLE)
        setProgressVisibility(false)
    }

    private fun onProgressUi(progress: Float, type: Int) {
        if (released) return
        // Progress above 0 shows the percentage and a status picked by type: 0 means checking the
        // file, anything else means upgrading. Zero or less only hides the percentage. The bar is
        // updated in both cases.
        if (progress > 0f) {
            setPercentTextView(progress, View.VISIBLE)
            val status = getString(if (type == 0) R.string.ota_check_file else R.string.ota_upgrading)
            setStatusText(status, View.VISIBLE)
        } else {
            setPercentTextView(0f, View.INVISIBLE)
        }
        setProgressBar(progress, View.VISIBLE)
    }

    private fun onDownloadStateChanged(state: OtaFirmwareManager.DownloadState?) {
        // START shows the loading dialog, SUCCESS unlocks the upgrade button, and FAIL offers a
        // retry that downloads the same file again; null is ignored.
        when (state) {
            OtaFirmwareManager.DownloadState.START -> showLoadingDialog()

            OtaFirmwareManager.DownloadState.SUCCESS -> {
                dismissLoadingDialog()
                upgradeSucceeded = true
            }

            OtaFirmwareManager.DownloadState.FAIL -> {
                dismissLoadingDialog()
                ColoredAlertDialogBuilder(this)
                    .setTitle(getString(R.string.req_fail))
                    .setPositiveButton(R.string.elnetro_retry) { dialog, _ ->
                        dialog.dismiss()
                        downloadOtaFile()
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            null -> {}
        }
    }

    fun setPercentTextView(percent: Float, visibility: Int) {
        // Each view setter returns early once the activity is finishing or destroyed, and sets
        // text or progress only when the view is made visible.
        if (isFinished || isDestroyed) {
            return
        }
        binding?.tvUpgradeProgress?.visibility = visibility
        if (visibility == View.VISIBLE) {
            binding?.tvUpgradeProgress?.text = "${MathHelpers.roundFloatToInt(percent)} %"
        }
    }

    fun setProgressBar(progress: Float, visibility: Int) {
        if (isFinished || isDestroyed) {
            return
        }
        binding?.barUpgrade?.visibility = visibility
        if (visibility == View.VISIBLE) {
            binding?.barUpgrade?.progress = MathHelpers.roundFloatToInt(progress)
        }
    }

    private fun setProgressVisibility(showProgress: Boolean) {
        // The button and the progress bar are never visible at the same time through this method.
        binding?.let {
            if (showProgress) {
                it.btnUpgrade.visibility = View.INVISIBLE
                it.barUpgrade.visibility = View.VISIBLE
            } else {
                it.btnUpgrade.visibility = View.VISIBLE
                it.barUpgrade.visibility = View.INVISIBLE
            }
        }
    }

    fun setStatusText(status: String?, visibility: Int) {
        if (isFinished || isDestroyed) {
            return
        }
        binding?.tvUpgradeTips?.visibility = visibility
        if (visibility == View.VISIBLE && status != null) {
            binding?.tvUpgradeTips?.text = status
        }
    }

    fun updateDeviceInfo(device: BluetoothDevice?) {
        if (isFinished || isDestroyed) {
            return
        }
        // A null device clears both the name and address fields.
        if (device == null) {
            binding?.tvConnectDevNameVale?.text = ""
            binding?.tvConnectDevAddressVale?.text = ""
        } else {
            binding?.tvConnectDevNameVale?.text = device.name
            binding?.tvConnectDevAddressVale?.text = device.address
        }
    }

}
