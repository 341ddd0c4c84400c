/*
 * Runs a firmware upgrade for a Bluetooth device: it asks the server whether a newer version
 * exists, downloads the file on request, sends a command and reconnects, then hands the file to
 * JieliOtaManager and shows its progress. Control runs from the upgrade button through
 * downloadOtaFile, the download state observer and beginUpgrade to otaListener, whose connect
 * event calls startOta, after which otaStatusListener drives the screen. The flags connecting,
 * scanning, deviceFound and isReleased are shared by these callbacks, and a connect event starts
 * the upgrade only while connecting is true. timeoutRunnable polls on the main looper until
 * startOta removes it, and releaseOta tears everything down once.
 */
package com.melvivan.module.device.ota.l23

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.databinding.FragmentDeviceOtaLayoutBinding
import com.melvivan.model.DeviceModel
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.ota.nso.OtaFirmwareManager
import com.melvivan.module.device.ota.nso.OtaFirmwareManager.DownloadState
import com.melvivan.module.device.ota.OTAState
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.ota.s1h.ble.model.BleScanInfo
import com.melvivan.net.http.model.LiveDataRespData
import com.melvivan.widget.dialog.LoadingDialogFragment
import com.melvivan.R

import ble.BleEnableHelper
import ble.BleManager

import blecallback.BleEventListener

import connection.ConnectionManager

import device.DeviceManager

import dialog.CustomAlertDialogBuilder

import jieli.JieliOtaManager

import otacallback.ConnectionEventCallback
import otacallback.UpgradeCallback

import otamodel.OtaError

import otautil.BtUtil
import otautil.ByteUtil
import otautil.OtaLog
import otautil.OtaPrefs

import util.DialogUtils
import util.LogUtils
import util.ToastUtils

class JieliOtaActivity : BaseViewBindingActivity<FragmentDeviceOtaLayoutBinding>() {
  private var viewModel: OtaViewModel? = null
  private var loadingDialog: LoadingDialogFragment? = null
  private var backgroundThread: HandlerThread? = null
  private var backgroundHandler: Handler? = null
  private var firmwareManager: OtaFirmwareManager? = null
  /**
   * Set once by releaseOta; every posted UI callback checks it so nothing touches the views after
   * teardown.
   */
  private var isReleased = false
  private var jieliOtaManager: JieliOtaManager? = null
  private var bluetoothDevice: BluetoothDevice? = null
  /**
   * Guards against starting a second scan while one is running; cleared by stopScan or when the
   * scan reports it has ended.
   */
  private var scanning = false
  /**
   * When true, the next status 1 connect event starts the upgrade, and a lost link does not end
   * the timeout poll.
   */
  private var connecting = false
  /**
   * Set only when a device with the expected name is seen during a scan; nothing here resets it to
   * false.
   */
  private var deviceFound = false
  /**
   * Filled from the launch extra by initDeviceId and sent with the version check; stays null for
   * an unsupported type.
   */
  private var otaDeviceId: String? = null
  override fun createBinding(inflater: LayoutInflater?): FragmentDeviceOtaLayoutBinding {
    return FragmentDeviceOtaLayoutBinding.inflate(inflater!!)
  }

  override fun initData() {
    super.initData()
    // Runs first because checkFirmwareVersion below sends otaDeviceId; a finish() inside it does
    // not stop the rest of initData from running.
    initDeviceId()
    viewModel = ViewModelProvider(this).get(OtaViewModel::class.java)
    firmwareManager = OtaFirmwareManager()
    initBackgroundThread()
    registerBleListener()
    checkFirmwareVersion()
    // START shows the spinner, SUCCESS begins the device-side upgrade, and FAIL offers a retry
    // that downloads again only while a BLE device is still connected.
    firmwareManager!!.downloadData.observe(this) { state ->
      when (state) {
        DownloadState.START -> showLoadingDialog()
        DownloadState.FAIL -> {
          dismissLoadingDialog()
          CustomAlertDialogBuilder(this)
            .setTitle(getString(R.string.req_fail))
            .setPositiveButton(R.string.elnetro_retry) { dialog, _ ->
              if (!hasConnectedDevice()) {
                dialog.dismiss()
                ToastUtils.show(this, R.string.device_disconnected)
              } else {
                downloadOtaFile()
                connecting = true
              }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
              dialog.dismiss()
            }.show()
        }
        DownloadState.SUCCESS -> {
          dismissLoadingDialog()
          beginUpgrade()
        }
        else -> {}
      }
    }
    binding?.upgradeBtn?.setOnClickListener(this)
    // The device connected when the screen opened is kept as the reconnect target; a later scan
    // hit replaces it.
    val dev = ConnectionManager.getInstance().getCurrentConnection()
    bluetoothDevice = dev?.getDevice()
  }

  override fun initView() {
    super.initView()
    setToolbarBackIcon(R.drawable.left_back_icon)
    setToolbarTitle("OTA")
  }

  override fun backClick() {
    confirmExit()
  }

  override fun onClick(v: View?) {
    if (v == binding.upgradeBtn) {
      connecting = true
      downloadOtaFile()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Keeps the screen on for the whole upgrade; onPause clears the flag only when the activity is
    // finishing.
    window?.setFlags(
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    )
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    super.onDestroy()
    // releaseOta may already have run from onPause, and its isReleased guard makes this second
    // call do nothing. Removing timeoutRunnable stops polls that would otherwise call exitOta
    // after destruction.
    releaseOta()
    mainHandler.removeCallbacks(timeoutRunnable)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Back is always consumed here: ignored during an upgrade, otherwise the exit dialog decides.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isOtaInProgress()) {
        return true
      }
      confirmExit()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onPause() {
    super.onPause()
    // Only when isFinished is true does pausing release the upgrade, so moving the screen to the
    // background leaves a running upgrade alone.
    if (isFinished) {
      window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      releaseOta()
    }
  }

  override fun isSetupToolbar(): Boolean {
    return true
  }

  override fun onResume() {
    super.onResume()
  }

  private fun confirmExit() {
    // Does nothing while an upgrade runs, so the screen cannot be left through this dialog
    // mid-upgrade.
    if (isOtaInProgress()) {
      return
    }
    val builder = AlertDialog.Builder(this)
    builder.setTitle("").setMessage("Exit?")
      .setNegativeButton(android.R.string.cancel) { dialog, _ ->
        dialog.dismiss()
      }
      .setPositiveButton(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
        finish()
      }
      .show()
  }

  private val bleManager: BleManager = BleManager.getInstance()
  private val mainHandler = Handler(Looper.getMainLooper())
  private var waitSeconds = 0

  // Checks once a second while waiting for the device; gives up after about 30 seconds.
  private val timeoutRunnable: Runnable = object : Runnable {
    override fun run() {
      val dm: DeviceModel? = DeviceManager.getInstance().getDeviceModel()
      // With no device model the poll stops without rescheduling and without closing the screen.
      if (dm == null) {
        return
      }
      if (!dm.isConn && !connecting) {
        ToastUtils.show(this@JieliOtaActivity, R.string.device_disconnected)
        exitOta()
        return
      }
      // waitSeconds starts at 0 and grows by one per tick, so this branch runs on the tick that
      // sees 31, about 32 seconds after beginUpgrade posts the first tick.
      if (waitSeconds > 30) {
        // Calls j1, the same call cancelUpgrade makes, before closing the screen.
        jieliOtaManager?.j1()
        ToastUtils.show(this@JieliOtaActivity, R.string.elnetro_upgrade_fail)
        exitOta()
        return
      }
      waitSeconds++
      mainHandler.postDelayed(this, 1000)
    }
  }
  private val otaListener: ConnectionEventCallback = object : ConnectionEventCallback() {
    override fun onConnection(device: BluetoothDevice?, status: Int) {
      LogUtils.i("onConnection : " + device?.getAddress() + "; " + device?.getName() + "; status=" + status)
      // While an upgrade runs, connect events only clear the spinner; otherwise status 1 with
      // connecting set starts the upgrade and status 2 closes the screen.
      if (!isOtaInProgress()) {
        if (status == 1) {
          //重新发起OTA
          dismissLoadingDialog()
          if (connecting) {
            // Cleared before the delayed start so a repeated status 1 event cannot schedule a
            // second startOta.
            connecting = false
            // The 500 ms delay runs on the view's looper, and isReleased is checked again because
            // the screen may have been torn down meanwhile.
            binding?.root?.postDelayed({
              if (isReleased) return@postDelayed
              val path: String? = viewModel?.filePath
              path?.let { startOta(it) }
            }, 500)
          }
        } else if (status == 2) {
          dismissLoadingDialog()
          ToastUtils.show(this@JieliOtaActivity, R.string.device_disconnected)
          exitOta()
        }
      } else {
        dismissLoadingDialog()
      }
    }
  }
  private val otaStatusListener: UpgradeCallback = object : UpgradeCallback {
    override fun onError(baseError: OtaError?) {
      LogUtils.i("onError : " + baseError)
      baseError?.let { error ->
        runOnUiThread {
          if (isReleased) return@runOnUiThread
          // 20484 shows a fixed text and then falls through to the failure dialog; 16392 only
          // shows the error message; 4114 closes the screen as a disconnect; any other code goes
          // straight to the failure dialog.
          when (error.code) {
            20484 -> ToastUtils.showText("File Not Found", this@JieliOtaActivity)
            16392 -> {
              ToastUtils.showText(error.message, this@JieliOtaActivity)
              return@runOnUiThread
            }
            4114 -> {
              ToastUtils.show(this@JieliOtaActivity, R.string.device_disconnected)
              exitOta()
              return@runOnUiThread
            }
          }
          showUpgradeFailure(error.message)
        }
      }
    }

    override fun onNeedReconnect(edrAddr: String?, isOldVersionOTA: Boolean) {
      LogUtils.i("onNeedReconnect : $edrAddr")
      // The address change happens only when the stored preference use_custom_reconnect_way is
      // true; it defaults to false, so by default this callback only logs.
      if (OtaPrefs.getPreferences(this@JieliOtaActivity).getBoolean("use_custom_reconnect_way", false)) {
        if (edrAddr != null) {
          changeAddress(edrAddr)
        }
      }
    }

    override fun onProgress(type: Int, progress: Float) {
      LogUtils.i("onProgress :type=$type; progress=$progress")
      runOnUiThread {
        if (isReleased) return@runOnUiThread
        setProgress(progress)
      }
    }

    override fun onStartOTA() {
      LogUtils.i("onStartOTA ===>")
      runOnUiThread {
        if (isReleased) return@runOnUiThread
        setUpgradingUi(true)
      }
    }

    override fun onStopOTA() {
      LogUtils.i("onStopOTA :")
      runOnUiThread {
        if (isReleased) return@runOnUiThread
        // Not cancelable, so OK is the only way out and it closes the screen.
        val dialog: AlertDialog = AlertDialog.Builder(this@JieliOtaActivity)
          .setCancelable(false)
          .setTitle("")
          .setMessage(getString(R.string.ota_complete))
          .setPositiveButton(android.R.string.ok) { dialog, which ->
            dialog.dismiss()
            exitOta()
          }.create()
        dialog.show()
      }
    }

    override fun onCancelOTA() {
      LogUtils.i("onCancelOTA ===>")
      runOnUiThread {
        if (isReleased) return@runOnUiThread
        setUpgradingUi(false)
      }
    }
  }

  private fun downloadOtaFile() {
    // A successful download is forwarded to downloadData, whose SUCCESS branch in initData calls
    // beginUpgrade; a failed download only shows a message.
    viewModel?.otaStateLiveData()?.observe(this) { state ->
      if (state === OTAState.DOWNLOAD_OTA_FILE_SUCCESS) {
        firmwareManager!!.downloadData.postValue(DownloadState.SUCCESS)
      } else if (state === OTAState.DOWNLOAD_OTA_FILE_FAIL) {
        LogUtils.d("估计下载失败------------>")
        DialogUtils.showMessage(this, getString(R.string.elnetro_download_firmware_fail))
      }
    }
    viewModel?.downloadOtaFile("elnetro_ota.ufw")
  }

  private fun releaseOta() {
    // Teardown runs once, whether reached from onPause or onDestroy.
    if (isReleased) return
    unregisterBleListener()
    // Set before cancelling so UI callbacks triggered by the cancel return early.
    isReleased = true
    if (isOtaInProgress()) {
      cancelUpgrade()
    }
    if (jieliOtaManager != null) {
      // Passes otaListener to J, the listener that initOtaManager passed to B, then calls C.
      jieliOtaManager!!.J(otaListener)
      jieliOtaManager!!.C()
    }
    if (firmwareManager != null) {
      firmwareManager!!.dispose()
    }
    releaseBackgroundThread()
  }

  private fun beginUpgrade() {
    val path: String? = viewModel?.filePath
    // Nothing happens until the view model has a downloaded file path.
    if (path == null) return
    initOtaManager()
    // The command goes out on the current connection before setMode(1) is called 1500 ms later.
    ConnectionManager.getInstance().sendHexCommand("55AA2B020100FF02")

    showLoadingDialog()
    // The timeout poll starts here and runs until startOta removes it or it closes the screen.
    mainHandler.postDelayed(timeoutRunnable, 1000)
    binding?.root?.postDelayed({
      if (isReleased) return@postDelayed
      ConnectionManager.getInstance().setMode(1)
      if (bluetoothDevice != null) {
        // Set before connecting so the resulting status 1 event in otaListener starts the upgrade.
        connecting = true
        connectDevice(bluetoothDevice!!)
      }
    }, 1500)
  }

  private fun connectDevice(device: BluetoothDevice) {
    showLoadingDialog()
    // Any existing BLE connection is dropped first, then the target device is connected.
    val connected = bleManager.getConnectedDevice()
    if (connected != null) {
      disconnectDevice(connected)
    }
    bleManager.connect(device)
  }

  private fun disconnectDevice(device: BluetoothDevice) {
    bleManager.disconnect(device)
  }

  private val bleListener: BleEventListener = object : BleEventListener() {
    override fun onBleConnection(device: BluetoothDevice?, state: Int) {
      LogUtils.d("onBleConnection==>status=$state")
    }

    override fun onDiscoveryBleChange(bStart: Boolean) {
      LogUtils.d("onDiscoveryBleChange==>bStart=$bStart")
      if (bStart) {
        showLoadingDialog()
      } else {
        dismissLoadingDialog()
        scanning = false
        // The not-found dialog appears only when a scan ends, no matching device was seen and a
        // reconnect is pending; retry starts a new scan.
        if (!deviceFound && connecting) {
          CustomAlertDialogBuilder(this@JieliOtaActivity)
            .setTitle(getString(R.string.not_find_device))
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
              dialog.dismiss()
              exitOta()
            }
            .setPositiveButton(getString(R.string.elnetro_retry)) { dialog, which ->
              dialog.dismiss()
              tryStartScan()
            }
            .show()
        }
      }
    }

    override fun onDiscoveryBle(device: BluetoothDevice?, bleScanInfo: BleScanInfo?) {
      LogUtils.d("onDiscoveryBle==" + device?.getName() + "; addr=" + device?.getAddress())
      // Matches the exact advertised name; the first hit stops the scan and becomes the new
      // reconnect target.
      if (device != null && TextUtils.equals("Helmetphone(BLE)", device.getName())) {
        deviceFound = true
        stopScan()
        showLoadingDialog()
        bluetoothDevice = device
        connectDevice(device)
      }
    }

    override fun onAdapterChange(bEnabled: Boolean) {
      LogUtils.d("onAdapterChange==>bEnabled=$bEnabled")
    }
  }

  private fun hasConnectedDevice(): Boolean {
    return getConnectedDevice() != null
  }

  private fun getConnectedDevice(): BluetoothDevice? {
    return bleManager.getConnectedDevice()
  }

  /**
   * Returns true only when a new scan was started, passing 12000 to startScan; with Bluetooth off
   * it requests enabling and returns false without scanning.
   */
  private fun tryStartScan(): Boolean {
    if (BtUtil.isBluetoothEnabled()) {
      if (!scanning) {
        scanning = true
        bleManager.startScan(12000)
        return true
      }
    } else {
      BleEnableHelper.requestEnable()
    }
    return false
  }

  private fun stopScan() {
    if (scanning) {
      scanning = false
      bleManager.stopScan()
    }
  }

  private fun registerBleListener() {
    bleManager.registerListener(bleListener)
  }

  private fun unregisterBleListener() {
    bleManager.unregisterListener(bleListener)
  }

  private fun initDeviceId() {
    // Example: launch(context, DeviceTypeEnum.L23) gives "L23" and DH01LH gives "DH01-LH"; any
    // other type or a missing extra closes the screen.
    val obj = intent.getSerializableExtra("type")
    if (obj is DeviceTypeEnum) {
      when (obj) {
        DeviceTypeEnum.L23 -> {
          otaDeviceId = "L23"
        }
        DeviceTypeEnum.DH01LH -> {
          otaDeviceId = "DH01-LH"
        }
        else -> exitOta()
      }

      LogUtils.d("initOtaDeviceID:$otaDeviceId")
      return
    }
    exitOta()
  }

  private fun isOtaInProgress(): Boolean {
    // Nothing counts as in progress before initOtaManager has created the manager; after that it
    // depends on N1.
    return jieliOtaManager != null && jieliOtaManager!!.N1()
  }

  private fun exitOta() {
    // Closes the screen and reports the exit to DeviceManager.
    finish()
    DeviceManager.getInstance().onOtaExit()
  }

  // The reconnect address is the old address with its last byte incremented.
  private fun changeAddress(oldAddress: String) {
    OtaLog.i("zzc_ota", "change addr before : " + oldAddress)

    // Example: "AA:BB:CC:DD:EE:0F" ends in 0x0F, which becomes 16 and is written back as 0x10,
    // giving "AA:BB:CC:DD:EE:10".
    val address: ByteArray = BtUtil.addressToBytes(oldAddress)
    var lastAddr: Int = ByteUtil.toUnsignedInt(address[address.size - 1])
    lastAddr++
    address[address.size - 1] = ByteUtil.toByte(lastAddr)
    val newAddress: String = BtUtil.bytesToAddress(address)
    OtaLog.i("zzc_ota", "change addr after: " + newAddress)

    // The new address is passed to q2, and only then is the old address released from bleManager.
    jieliOtaManager?.q2(newAddress)
    bleManager.releaseDevice(oldAddress)
  }

  private fun cancelUpgrade() {
    jieliOtaManager?.j1()
  }

  private fun showUpgradeFailure(message: String) {
    var message = message
    message = getString(R.string.elnetro_upgrade_fail)
    setUpgradingUi(false)
    CustomAlertDialogBuilder(this).setTitle(message)
      .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
        dialog.dismiss()
        exitOta()
      }
      .setPositiveButton(getString(R.string.elnetro_retry)) { dialog, which ->
        dialog.dismiss()
        // Retry reconnects to the saved device with connecting set, so the next status 1 event
        // restarts the upgrade; cancel closes the screen.
        if (bluetoothDevice != null) {
          showLoadingDialog()
          connecting = true
          connectDevice(bluetoothDevice!!)
        }
      }.show()
  }

  private fun setUpgradingUi(upgrading: Boolean) {
    if (upgrading) {
      binding.otaProgress.visibility = View.VISIBLE
      binding.upgradeBtn.visibility = View.GONE
      binding.newVersionTv.visibility = View.GONE
      binding.currentVersionTv.visibility = View.GONE
      binding.otaInfoLayout.visibility = View.GONE
      binding.newestVersionTv.visibility = View.GONE
    } else {
      binding.otaProgress.visibility = View.GONE
      binding.upgradeBtn.visibility = View.VISIBLE
      binding.newVersionTv.visibility = View.VISIBLE
      binding.currentVersionTv.visibility = View.VISIBLE
      binding.otaInfoLayout.visibility = View.VISIBLE
      // newestVersionTv stays hidden in both states; only checkFirmwareVersion shows it.
      binding.newestVersionTv.visibility = View.GONE
    }
  }

  private fun setProgress(progress: Float) {
    binding.otaProgress.setProgress(progress)
  }

  private fun checkFirmwareVersion() {
    val dm: DeviceModel? = DeviceManager.getInstance().getDeviceModel()
    if (dm == null) return
    val versionName: String? = DeviceModel.formatVersionCode(dm.softwareV)
    val hardwareVersion: String? = DeviceModel.formatVersionCode(dm.hardwareV)
    viewModel?.checkOtaUpgrade(versionName, hardwareVersion, otaDeviceId)
      ?.observe(this) { response: LiveDataRespData<DeviceUpgradeBean?>? ->
        val mData = response!!.mData
        // An upgrade is offered only when is_need_upgrade is the string "1" and a non-empty URL
        // came back; any other response shows the up-to-date label.
        if (mData != null && "1" == mData.is_need_upgrade
          && !TextUtils.isEmpty(mData.url)
        ) {
          // The URL is stored on the view model before the button is shown, so the later download
          // has it.
          viewModel?.setUpgradeUrl(mData.url)
          binding.newVersionTv.setText(R.string.elnetro_new_version)
          binding.newVersionTv.visibility = View.VISIBLE
          binding.upgradeBtn.visibility = View.VISIBLE
          val content: String =
            getString(R.string.elnetro_current_firmware_version) + " " + versionName
          binding.currentVersionTv.text = content
          binding.currentVersionTv.visibility = View.VISIBLE
        } else {
          binding.newestVersionTv.setText(R.string.is_newest_version)
          binding.newestVersionTv.visibility = View.VISIBLE
        }
      }
  }

  private fun initOtaManager() {
    // Created once and reused across retries; the connect listener is attached only when the
    // manager is created.
    if (jieliOtaManager == null) {
      jieliOtaManager = JieliOtaManager(applicationContext)
      OtaLog.setLogEnabled(false)
      OtaLog.setSaveLogFile(this, false)
      jieliOtaManager!!.B(otaListener)
    }
  }

  private fun startOta(filePath: String) {
    LogUtils.e("startOTA :: " + kotlin.jvm.internal.n_2.a)
    if (jieliOtaManager != null) {
      // The file path is set through k on the options returned by p, then i2 is called with the
      // status listener, so progress and result reach otaStatusListener.
      val otaOptions = jieliOtaManager!!.p()
      otaOptions.k(filePath)
      jieliOtaManager!!.i2(otaStatusListener)
      // The poll is stopped and its counter reset so a later beginUpgrade counts from zero again.
      mainHandler.removeCallbacks(timeoutRunnable)
      waitSeconds = 0
    }
  }

  private fun dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog!!.dismiss()
      loadingDialog = null
    }
  }

  private fun showLoadingDialog() {
    // At most one loading dialog exists; dismissing it clears the field so the next show builds a
    // fresh non-cancelable one.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialogFragment.newInstance(null)
      loadingDialog?.isCancelable = false
      loadingDialog?.show(supportFragmentManager, "LoadingDialogFragment")
    }
  }

  private fun releaseBackgroundThread() {
    if (backgroundHandler != null) {
      // Pending messages are dropped before the thread is asked to quit.
      backgroundHandler!!.removeCallbacksAndMessages(null)
    }
    if (backgroundThread != null) {
      backgroundThread!!.quitSafely()
    }
  }

  private fun initBackgroundThread() {
    backgroundThread = HandlerThread("lts_thread")
    backgroundThread!!.start()
    backgroundHandler = BackgroundHandler(backgroundThread!!.looper)
  }

  private class BackgroundHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
    }
  }

  companion object Launcher {
    @JvmStatic
    fun launch(context: Context, type: DeviceTypeEnum) {
      val intent = Intent(context, JieliOtaActivity::class.java)
      // The type extra is read back by initDeviceId; an unsupported type closes the screen right
      // after it opens.
      intent.putExtra("type", type)
      context.startActivity(intent)
    }

  }

}
