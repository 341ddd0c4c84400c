/*
 * Runs a firmware upgrade for a Bluetooth device chosen by the type passed to launch: it asks the
 * view model whether a newer version exists, downloads the file when the user taps submit, then
 * reconnects the device and runs an OTA session. Control moves from the submit click through
 * downloadOtaFile, the view model's download state and the firmware manager's downloadData SUCCESS
 * into startUpgrade. startUpgrade builds the RideSessionImpl, drops the current link and
 * reconnects through OtaBleHelper after fixed delays. A status-1 connection callback then starts
 * the OTA when isUpgradeInProgress is set, and a one-second timeoutRunnable gives up if that has
 * not happened in time. Session callbacks do their UI work on the UI thread and are ignored once
 * releaseOtaResources sets otaFinished; onPause runs that release after a stopped OTA, and
 * onDestroy always runs it.
 */
package com.melvivan.module.device.ota.jieliota

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.FragmentDeviceOtaLayoutBinding
import com.melvivan.model.DeviceModel
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.ota.nso.OtaFirmwareManager
import com.melvivan.module.device.ota.OTAState
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.ota.s1h.ble.model.BleScanInfo
import com.melvivan.rxbus.RxBus
import com.melvivan.rxbus.event.JieLiOtaResultEvent
import com.melvivan.widget.dialog.LoadingDialogFragment
import java.util.Objects
import unnamed.BitUtils
import unnamed.BleClient
import unnamed.BleGattCallback
import unnamed.AndroidUtils
import unnamed.BleUtils
import unnamed.BondCallback
import unnamed.ColoredAlertDialogBuilder
import unnamed.ConnectError
import unnamed.DebugLog
import unnamed.OtaBleHelper
import unnamed.DeviceManager
import unnamed.DialogHelper
import unnamed.JetBluetoothManager
import unnamed.OtaLogger
import unnamed.OtaTag.TAG
import android.preference.PreferenceManager
import unnamed.RideSessionImpl
import unnamed.OtaConfig
import unnamed.SessionListener
import com.melvivan.utils.ToastUtils

/**
 * The back arrow and the back key both lead to showExitDialog. Keep-screen-on is set in onCreate
 * and cleared only in onPause or onDestroy, and only once otaJustFinished is true.
 */
class JieliOtaActivity : BaseViewBindingActivity<FragmentDeviceOtaLayoutBinding>() {

    /**
     * Main-thread handler that carries timeoutRunnable; startOta and onDestroy remove it from
     * here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared helper used for scanning, connecting and disconnecting; connectedDevice and
     * isDeviceConnected read its current link.
     */
    private val otaController: OtaBleHelper = OtaBleHelper.getInstance()
    /**
     * Non-null only while a loading dialog is shown, so showLoadingDialog creates at most one at a
     * time.
     */
    private var loadingDialog: LoadingDialogFragment? = null
    private var handlerThread: HandlerThread? = null
    private var backgroundHandler: BackgroundHandler? = null
    private var viewModel: OtaViewModel? = null
    /**
     * A SUCCESS value on its downloadData is what triggers startUpgrade, through the observer set
     * up in initData.
     */
    private var firmwareManager: OtaFirmwareManager? = null
    /**
     * Set by parseDeviceType to L23, EVO21_V2, DH01-LH or BR80 and stays null for a missing or
     * unsupported type; only the BR80 value changes the device and version lookup.
     */
    private var deviceModel: String? = null
    /**
     * Created anew by initOtaController each time startUpgrade finds a firmware path; released in
     * onDestroy.
     */
    private var otaSession: RideSessionImpl? = null
    /**
     * Target device. It is chosen in initData, replaced when a scan finds the helmet, and reused
     * by the retry in showUpgradeFailDialog.
     */
    private var device: BluetoothDevice? = null

    /**
     * Set by releaseOtaResources so that it runs once; while it is true, every session callback
     * and the delayed connect steps do nothing.
     */
    private var otaFinished = false

    /**
     * True from the moment cancelOta starts a 12 s scan until cancelConnectTimeout or the end of
     * the scan clears it, so only one scan runs at a time.
     */
    private var isConnectionTimeoutScheduled = false
    /**
     * Counts one-second ticks of timeoutRunnable; startOta resets it to 0.
     */
    private var retryCount = 0
    /**
     * Set when a scan finds the helmet and never cleared, so later scan ends skip the not-found
     * dialog.
     */
    private var isDeviceFound = false
    private var otaJustFinished = false
    /**
     * Set by each user request to upgrade or retry and consumed by the next status-1 connection
     * callback, so each request starts at most one OTA; it also gates the not-found dialog when a
     * scan ends.
     */
    private var isUpgradeInProgress = false

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle("OTA")
    }

    override fun isSetupToolbar(): Boolean = true

    /**
     * For a missing or unsupported type this calls finishActivity but still returns normally, so
     * initData carries on with deviceModel null.
     */
    private fun parseDeviceType() {
        val type : DeviceTypeEnum?= intent.getSerializableExtra(KEY_DATA_DEVICE_TYPE) as? DeviceTypeEnum
        if (type != null) {
            when(type) {
                DeviceTypeEnum.L23 -> deviceModel = "L23"
                DeviceTypeEnum.EVO21_V2 -> deviceModel = "EVO21_V2"
                DeviceTypeEnum.DH01LH -> deviceModel = "DH01-LH"
                DeviceTypeEnum.BR_80 -> deviceModel = "BR80"
                else ->{
                    finishActivity()
                }
            }
            DebugLog.debug("initOtaDeviceID:$deviceModel")
        } else {
            finishActivity()
        }
    }

    /**
     * Order matters here: deviceModel must be set before checkFirmwareVersion and the device
     * choice below read it, and the background thread and scan listener exist before anything can
     * start the upgrade.
     */
    override fun initData() {
        super.initData()
        parseDeviceType()
        viewModel = ViewModelProvider(this)[OtaViewModel::class.java]
        firmwareManager = OtaFirmwareManager()
        initBackgroundThread()
        registerOtaListener()
        checkFirmwareVersion()
        // SUCCESS is posted by downloadOtaFile's state observer and leads straight into
        // startUpgrade; START and FAIL only show the loading dialog or the retry prompt.
        firmwareManager!!.downloadData.observe(this) {
            if (it == null) {
                return@observe
            }
            when (it) {
                OtaFirmwareManager.DownloadState.START -> {
                    showLoadingDialog()
                }

                OtaFirmwareManager.DownloadState.SUCCESS -> {
                    dismissLoadingDialog()
                    startUpgrade()
                }

                OtaFirmwareManager.DownloadState.FAIL -> {
                    dismissLoadingDialog()
                    ColoredAlertDialogBuilder(this@JieliOtaActivity)
                        .setTitle(this.getString(R.string.req_fail))
                        .setPositiveButton(R.string.elnetro_retry) { dialog, which ->
                            if (!isDeviceConnected()) {
                                dialog.dismiss()
                                ToastUtils.toast(
                                    this@JieliOtaActivity, R.string.device_disconnected
                                )
                            } else {
                                downloadOtaFile()
                                isUpgradeInProgress = true
                            }
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
        }
        viewBinding?.fDeviceOtaSubmitTv?.setOnClickListener(this)
        // BR80 targets the rock device by its stored MAC through the system adapter. Other models
        // take the device from the helmet connection; if that is null, startUpgrade skips its
        // final connect step.
        if ("BR80" == deviceModel) {
            val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            device = manager.adapter.getRemoteDevice(DeviceManager.getInstance()
                .getRockDevice().macAddress)
        } else {
            device = BleClient.getInstance().helmetConnection?.connectedDevice
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentDeviceOtaLayoutBinding {
        return FragmentDeviceOtaLayoutBinding.inflate(inflater)
    }

    override fun backClick() {
        this.showExitDialog()
    }

    /**
     * While a session is running this returns without a dialog, so back presses do nothing
     * visible. Confirming exit calls finish directly, which, unlike finishActivity, schedules no
     * delayed reconnect.
     */
    private fun showExitDialog() {
        if (isOtaRunning()) {
            return
        }
        AlertDialog.Builder(this@JieliOtaActivity)
            .setTitle("")
            .setMessage("Exit?")
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate so the screen stays on for the whole upgrade.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that releaseOtaResources below runs again, even if onPause already ran it
        // after the OTA stopped.
        otaFinished = false
        otaSession?.unregisterCallback()
        otaSession?.release()

        if (otaJustFinished) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        releaseOtaResources()
        mainHandler.removeCallbacks(timeoutRunnable)
        // Posted on every destroy, whatever the upgrade result.
        RxBus.getInstance().postObj(JieLiOtaResultEvent(true))
    }

    override fun onClick(v: View?) {
        if (v == viewBinding.fDeviceOtaSubmitTv) {
            // Marks a user request, so the later status-1 connection callback knows to start the
            // OTA.
            isUpgradeInProgress = true
            downloadOtaFile()
        }
    }

    /**
     * Dismissing and then showing replaces any loading dialog with a fresh one. Old observers are
     * removed so that repeated taps or retries leave a single observer on stateLiveData, and
     * SUCCESS is forwarded once per download.
     */
    private fun downloadOtaFile() {
        dismissLoadingDialog()
        showLoadingDialog()
        viewModel?.stateLiveData?.removeObservers(this@JieliOtaActivity)
        viewModel?.stateLiveData?.observe(this@JieliOtaActivity) {
            if (it == OTAState.DOWNLOAD_OTA_FILE_SUCCESS) {
                dismissLoadingDialog()
                firmwareManager!!.downloadData.postValue(
                    OtaFirmwareManager.DownloadState.SUCCESS
                )
            } else if (it == OTAState.DOWNLOAD_OTA_FILE_FAIL) {
                dismissLoadingDialog()
                DebugLog.debug("估计下载失败------------>")
                DialogHelper.showMessage(
                    this@JieliOtaActivity,
                    getString(R.string.elnetro_download_firmware_fail)
                )
            }
        }
        // The result arrives through the stateLiveData observer above, not as a return value.
        viewModel?.downloadFirmware("elnetro_ota.ufw")
    }

    /**
     * The guard keeps onPause and onDestroy from releasing twice unless onDestroy has reset the
     * flag. otaFinished is set before the session is stopped, so callbacks triggered by the stop
     * are dropped by their otaFinished checks.
     */
    private fun releaseOtaResources() {
        if (otaFinished) return

        unregisterOtaListener()
        bindDevice(connectedDevice)
        otaFinished = true

        if (isOtaRunning()) stopOtaProcess()
        otaSession?.unregisterCallback(connectionCallback)
        firmwareManager?.dispose()
        releaseHandlers()
    }

    /**
     * Reads otaController's link on each access; null means no device is connected, which
     * isDeviceConnected relies on.
     */
    private val connectedDevice: BluetoothDevice?
        get() = otaController.connectedDevice


    /**
     * Pending work on the background thread is dropped before its looper quits;
     * initBackgroundThread must run again before backgroundHandler can be used.
     */
    private fun releaseHandlers() {
        backgroundHandler?.removeCallbacksAndMessages(null)
        handlerThread?.quitSafely()
    }

    /**
     * Releases only after an OTA has stopped, so leaving the screen mid-upgrade keeps the session
     * and the keep-screen-on flag alive.
     */
    override fun onPause() {
        super.onPause()
        if (otaJustFinished) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            releaseOtaResources()
        }
    }

    /**
     * Chooses the rock or helmet record by deviceModel; with no record nothing is fetched, and
     * neither the update text nor the up-to-date tip is shown.
     */
    private fun checkFirmwareVersion() {
        var model = if ("BR80" == deviceModel) {
            DeviceManager.getInstance().rockDevice
        } else {
            DeviceManager.getInstance().helmetDevice
        }
        if (model != null) {
            val SoftVersion = DeviceModel.formatVersionCode(model.softwareV)
            val HardVersion = DeviceModel.formatVersionCode(model.hardwareV)
            viewModel?.fetchLastVersion(SoftVersion, HardVersion, deviceModel)?.observe(this) {
                val deviceUpgradeBean: DeviceUpgradeBean? = it.mData as DeviceUpgradeBean?
                if (deviceUpgradeBean != null && deviceUpgradeBean.is_need_upgrade == "1" && !TextUtils.isEmpty(
                        deviceUpgradeBean.url
                    )
                ) {
                    viewModel?.downloadUrl = deviceUpgradeBean.url
                    viewBinding.fDeviceOtaNewVersionTv.setText(R.string.elnetro_new_version)
                    viewBinding.fDeviceOtaNewVersionTv.visibility = View.VISIBLE
                    viewBinding.fDeviceOtaSubmitTv.visibility = View.VISIBLE
                    viewBinding.fDeviceOtaTopTv.text =
                        this.getString(R.string.elnetro_current_firmware_version) + " " + SoftVersion
                    viewBinding.fDeviceOtaTopTv.visibility = View.VISIBLE
                } else {
                    viewBinding.fDeviceOtaTopTipsTv.setText(R.string.is_newest_version)
                    viewBinding.fDeviceOtaTopTipsTv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Started in initData and quit in releaseHandlers; BackgroundHandler handles no messages.
     */
    private fun initBackgroundThread() {
        handlerThread = HandlerThread("lts_thread")
        handlerThread?.start()
        backgroundHandler = BackgroundHandler(handlerThread!!.looper)
    }

    /**
     * Does nothing if the view model has no firmware path. Otherwise it times the handover: the
     * timeout check starts at 1 s, the current link is dropped at 1.5 s, and the device is
     * reconnected 2 s after that, about 3.5 s in, unless otaFinished was set before the 1.5 s
     * step.
     */
    private fun startUpgrade() {
        val firmwarePath = viewModel?.firmwarePath
        if (firmwarePath != null) {
            initOtaController()
            // Sent for every model, BR80 included, before the link is dropped.
            BleClient.getInstance().sendRawCommand("55AA2B020100FF02")
            showLoadingDialog()
            mainHandler.postDelayed(timeoutRunnable, 1000)
            viewBinding?.root?.postDelayed({
                if (!otaFinished) {
                    if ("BR80" == deviceModel) {
                        JetBluetoothManager.getInstance(ElnetroApp.b).disconnectByUser()
                        bindDevice(device)
                    } else {
                        BleClient.getInstance().unbindByType(1)
                    }
                    viewBinding?.root?.postDelayed({
                        device?.let {
                            // Set again so that the connection callback following this reconnect
                            // starts the OTA, whatever earlier callbacks did to the flag.
                            isUpgradeInProgress = true
                            connectDevice(it)
                        }
                    }, 2000)
                }
            }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds a new session from the downloaded file's path, configures it, connects it to device,
     * and only then registers connectionCallback.
     */
    private fun initOtaController() {
        val firmwarePath = viewModel?.firmwarePath
        otaSession = RideSessionImpl(Objects.requireNonNull(this.applicationContext))
        OtaLogger.setDebug(false)
        OtaLogger.setup(this, true)
        val config = OtaConfig.create()
        config.setPriority(0)
            .setLegacyTimeoutMs(500)
            .setTimeoutMs(3000)
            .setMtu(500)
            .setNeedChangeMtu(true)
            .setUseAuthDevice(true)
            .setUseReconnect(false)
        config.setFirmwareFilePath(firmwarePath)
        otaSession?.configure(config)
        otaSession?.connect(device, 1)
        otaSession?.registerCallback(connectionCallback)
    }

    companion object {
        /**
         * Intent extra key shared by launch and parseDeviceType.
         */
        private const val KEY_DATA_DEVICE_TYPE = "type"
        /**
         * Tick interval of timeoutRunnable. With MAX_TIME_COUNT at 30, the tick at t = k s sees
         * retryCount k-1, so it gives up on the 32nd tick, about 32 s after startUpgrade posts it.
         */
        const val TIMEOUT: Long = 1000L
        /**
         * Delay between a status-1 connection and startOta.
         */
        const val START_DELAY_MS: Int = 500
        const val MAX_TIME_COUNT: Int = 30

        @JvmStatic
        fun launch(context: Context, type: DeviceTypeEnum) {
            val intent = Intent(context, JieliOtaActivity::class.java)
            intent.putExtra(KEY_DATA_DEVICE_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getPageName0(): String = "jieli_ota_upgrade_page"

    /**
     * Always consumes the back key; while a session is running nothing else happens.
     */
    override fun handleBackPressed(): Boolean {
        if (isOtaRunning()) {
            return true
        }
        this.showExitDialog()
        return true
    }

    private fun registerOtaListener() {
        otaController.registerScanCallback(scanCallback)
    }

    private fun unregisterOtaListener() {
        otaController.unregisterScanCallback(scanCallback)
    }

    /**
     * Reuses the dialog already shown, so calls from the scan, connect and upgrade steps never
     * stack dialogs; the user cannot cancel it.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(null)
            loadingDialog?.setCancelable(false)
            loadingDialog?.show(supportFragmentManager, "LoadingDialogFragment")
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private class BackgroundHandler(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
        }
    }

    /**
     * First drops any link otaController already holds, then asks it to connect the given device;
     * the outcome is not returned here.
     */
    fun connectDevice(device: BluetoothDevice?) {
        showLoadingDialog()
        if (otaController.connectedDevice != null) {
            bindDevice(connectedDevice)
        }
        otaController.connect(device)
    }

    /**
     * Asks otaController to disconnect the given device; connectDevice, releaseOtaResources and
     * the BR80 handover all use it for that.
     */
    fun bindDevice(device: BluetoothDevice?) {
        otaController.disconnect(device)
    }

    /**
     * This schedules a 12 s connect timeout at most once, until cancelConnectTimeout or the end of
     * the scan clears the flag, and returns true only when it scheduled one. With Bluetooth off it
     * shows the off prompt and returns false.
     */
    fun cancelOta(): Boolean {
        if (BleUtils.isAdapterEnabled()) {
            if (!isConnectionTimeoutScheduled) {
                isConnectionTimeoutScheduled = true
                otaController.startScan(12000)
                return true
            }
        } else {
            // With the adapter off, no scan starts and the flag is left unchanged.
            AndroidUtils.enableBluetooth(this)
        }
        return false
    }

    /**
     * 设置进度条
     */
    private fun setProgress(progress: Float) {
        // The value goes to the bar as given; onStopOta passes 100f at completion.
        viewBinding.actOtaPb.setProgress(progress)
    }

    /**
     * 提示升级失败
     */
    private fun showUpgradeFailDialog(msg: String) {
        // Skipped once the activity is destroyed, since a dialog can no longer be shown.
        if (isDestroyed) return
        val title = getString(R.string.elnetro_upgrade_fail)
        // Restores the pre-upgrade views, so the submit button is back behind the dialog.
        updateViewVisibility(false)
        ColoredAlertDialogBuilder(this)
            .setTitle(title)
            .setNegativeButton(
                this.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    finishActivity()
                })
            .setPositiveButton(
                this.getString(R.string.elnetro_retry),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // The retry reconnects the saved device with isUpgradeInProgress set, so the
                    // next status-1 connection starts the OTA again; with no device it only closes
                    // the dialog.
                    device?.let {
                        showLoadingDialog()
                        isUpgradeInProgress = true
                        connectDevice(it)
                    }
                })
            .show()
    }

    /**
     * 停止OTA升级流程
     */
    private fun stopOtaProcess() {
        // releaseOtaResources calls this only while isOtaRunning is true.
        otaSession?.stop()
    }

    /*** 启动OTA升级 */
    private fun startOta() {
        DebugLog.info("startOTA :: $TAG")
        // Does nothing without a session. Once OTA starts, the start timeout is cancelled and its
        // count reset, so a later startUpgrade counts from zero.
        otaSession?.let {
            it.startOta(otaCallback)
            mainHandler.removeCallbacks(timeoutRunnable)
            retryCount = 0
        }
    }

    /** 停止超时检测 */
    private fun cancelConnectTimeout() {
        // Stops only a scan that cancelOta started, and clears the flag so that a new scan may
        // begin.
        if (isConnectionTimeoutScheduled) {
            isConnectionTimeoutScheduled = false
            otaController.stopScan()
        }
    }

    /**
     * 修改地址
     */
    private fun changeAddress(addr: String) {
        // Adds one to the last byte of the address and logs the address before and after; for
        // example, a last byte of 0x1F is logged as 0x20.
        OtaLogger.log("dev_ota", "change addr before : $addr")
        val would = BleUtils.hexToBytes(addr)
        var lastByte: Int = BitUtils.toUnsignedInt(would[would.size - 1])
        lastByte += 1
        would[would.size - 1] = BitUtils.toByte(lastByte)
        OtaLogger.log("dev_ota", "change addr after: " + BleUtils.bytesToHex(would))
    }

    /**
     * true shows only the progress bar; false restores the upgrade views. Both cases hide the tips
     * text.
     */
    private fun updateViewVisibility(isOtaProgress: Boolean) {
        if (isOtaProgress) {
            viewBinding.actOtaPb.visibility = View.VISIBLE
            viewBinding.fDeviceOtaSubmitTv.visibility = View.GONE
            viewBinding.fDeviceOtaNewVersionTv.visibility = View.GONE
            viewBinding.fDeviceOtaTopTv.visibility = View.GONE
            viewBinding.fDeviceOtaTopIv.visibility = View.GONE
            viewBinding.fDeviceOtaTopTipsTv.visibility = View.GONE
        } else {
            viewBinding.actOtaPb.visibility = View.GONE
            viewBinding.fDeviceOtaSubmitTv.visibility = View.VISIBLE
            viewBinding.fDeviceOtaNewVersionTv.visibility = View.VISIBLE
            viewBinding.fDeviceOtaTopTv.visibility = View.VISIBLE
            viewBinding.fDeviceOtaTopIv.visibility = View.VISIBLE
            viewBinding.fDeviceOtaTopTipsTv.visibility = View.GONE
        }
    }

    /**
     * The failure, disconnect and completion paths all end here, so each one also asks
     * DeviceManager to schedule a delayed reconnect.
     */
    private fun finishActivity() {
        finish()
        DeviceManager.getInstance().scheduleDelayedConnect()
    }

    private fun isDeviceConnected(): Boolean {
        return connectedDevice != null
    }

    /**
     * False when no session has been created yet.
     */
    private fun isOtaRunning(): Boolean {
        return otaSession?.isRunning ?: false
    }

    /**
     * Callbacks may arrive on any thread. Each one that changes the UI does so on the UI thread
     * and rechecks otaFinished there, so views are left alone after release.
     */
    private val otaCallback: SessionListener = object : SessionListener {
        override fun onProgress(type: Int, progress: Float) {
            DebugLog.error("onProgress :type=$type; progress=$progress")
            runOnUiThread {
                if (otaFinished) return@runOnUiThread
                setProgress(progress)
            }
        }

        override fun onStartOta() {
            DebugLog.error("onStartOTA ===>")
            runOnUiThread {
                if (otaFinished) return@runOnUiThread
                updateViewVisibility(true)
            }
        }

        override fun onStopOta() {
            // This flag is set from the session callback once OTA stops, before the otaFinished
            // check. From then on, onPause and onDestroy clear keep-screen-on and release resources.
            otaJustFinished = true
            DebugLog.error("onStopOTA :")
            runOnUiThread {
                if (otaFinished) return@runOnUiThread
                setProgress(100f)
                AlertDialog.Builder(this@JieliOtaActivity)
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage(this@JieliOtaActivity.getString(R.string.ota_complete))
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        finishActivity()
                    }
                    .show()
            }
        }

        override fun onCancelOta() {
            DebugLog.error("onCancelOTA ===>")
            runOnUiThread {
                if (otaFinished) return@runOnUiThread
                updateViewVisibility(false)
            }
        }

        // A null error is only logged. Code 20484 adds a file-not-found toast before the fail
        // dialog, 16392 only shows its message and leaves the screen as it is, and any other code
        // opens the retry dialog.
        override fun onError(baseError: ConnectError?) {
            DebugLog.error("onError : $baseError")
            if (baseError != null) {
                runOnUiThread {
                    if (otaFinished) return@runOnUiThread
                    when (baseError.code) {
                        20484 -> {
                            ToastUtils.toast("File Not Found", this@JieliOtaActivity)
                            showUpgradeFailDialog(baseError.message)
                        }

                        16392 -> {
                            ToastUtils.toast(baseError.message, this@JieliOtaActivity)
                        }

                        4114 -> {
                            // 连接断开
                            ToastUtils.toast(
                                this@JieliOtaActivity,
                                R.string.device_disconnected
                            )
                            finishActivity()
                        }

                        else -> showUpgradeFailDialog(baseError.message)
                    }
                }
            }
        }

        // Acts only when the preference use_custom_reconnect_way is true; it then runs
        // changeAddress on the given address.
        override fun onNeedReconnect(addr: String?, needScanAgain: Boolean) {
            DebugLog.error("onNeedReconnect : $addr")
            val prefs = PreferenceManager.getDefaultSharedPreferences(this@JieliOtaActivity)
            val useCustom = prefs.getBoolean("use_custom_reconnect_way", false)

            if (useCustom) {
                addr?.let { changeAddress(it) }
            }
        }
    }

    // 每秒计数一次，超过 MAX_TIME_COUNT 次仍未开始升级则判定失败
    private val timeoutRunnable = object : Runnable {
        // Re-posts itself every TIMEOUT until startOta removes it or the count passes the limit;
        // giving up stops the session and closes the screen.
        override fun run() {
            if (retryCount > MAX_TIME_COUNT) {
                otaSession?.stop()
                ToastUtils.toast(this@JieliOtaActivity, R.string.elnetro_upgrade_fail)
                finishActivity()
            } else {
                retryCount++
                mainHandler.postDelayed(this, TIMEOUT)
            }
        }
    }

    /**
     * Registered on otaSession in initOtaController and removed in releaseOtaResources. While a
     * session is running, any status only dismisses the loading dialog; statuses other than 1 and
     * 2 are ignored.
     */
    private val connectionCallback: BondCallback = object : BondCallback {
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            DebugLog.error("onConnection : ${device?.address}; ${device?.name}; status=$status")
            if (isOtaRunning()) {
                dismissLoadingDialog()
                return
            }
            when (status) {
                // 已连接
                1 -> {
                    dismissLoadingDialog()
                    if (isUpgradeInProgress) {
                        // Cleared before the delayed start so that repeated status-1 callbacks
                        // start the OTA only once per request; the start is skipped if resources
                        // were released during the 500 ms.
                        isUpgradeInProgress = false
                        viewBinding?.root?.postDelayed({
                            if (!otaFinished) startOta()
                        }, START_DELAY_MS.toLong())
                    }
                }

                // 连接断开
                2 -> {
                    dismissLoadingDialog()
                    ToastUtils.toast(
                        this@JieliOtaActivity, R.string.device_disconnected
                    )
                    finishActivity()
                }
            }
        }
    }

    /**
     * Registered on otaController in initData and removed in releaseOtaResources; only discovery
     * and scan start and stop change state.
     */
    private val scanCallback = object : BleGattCallback() {
        override fun onAdapterChange(bEnabled: Boolean) {
            DebugLog.debug("onAdapterChange==>bEnabled=$bEnabled")
        }

        override fun onConnectStateChanged(device: BluetoothDevice, status: Int) {
            DebugLog.debug("onBleConnection==>status=$status")
        }

        override fun onDeviceFound(device: BluetoothDevice?, scanInfo: BleScanInfo?) {
            DebugLog.debug("onDiscoveryBle==" + device?.name + "; addr=" + device?.address)
            if (device != null) {
                // Only a device whose name equals this text exactly is accepted; a match stops the
                // scan, becomes the target and is connected.
                if (TextUtils.equals("Helmetphone(BLE)", device.name)) {
                    isDeviceFound = true
                    cancelConnectTimeout()
                    showLoadingDialog()
                    this@JieliOtaActivity.device = device
                    connectDevice(device)
                }
            }
        }

        override fun onScanningChanged(bStart: Boolean) {
            DebugLog.debug("onDiscoveryBleChange==>bStart=$bStart")
            if (bStart) {
                showLoadingDialog()
            } else {
                // Clearing the flag lets cancelOta start a new scan. The not-found dialog appears
                // only when an upgrade was requested and no helmet was ever found; its retry scans
                // again for 12 s.
                isConnectionTimeoutScheduled = false
                dismissLoadingDialog()
                if (!isDeviceFound && isUpgradeInProgress) {
                    ColoredAlertDialogBuilder(this@JieliOtaActivity)
                        .setTitle(this@JieliOtaActivity.getString(R.string.not_find_device))
                        .setNegativeButton(
                            this@JieliOtaActivity.getString(R.string.cancel),
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                finishActivity()
                            })
                        .setPositiveButton(
                            this@JieliOtaActivity.getString(R.string.elnetro_retry),
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                cancelOta()
                            }).show()
                }
            }
        }
    }
}
