/*
 * Runs the control screen for one scooter. On start it either accepts an existing connection,
 * reconnects to a saved device, or starts a scan through the view model. It then copies the shared
 * device data held by PikaManager into the labels. Taps open selector screens, toggle the lock, or
 * start pairing and calibration. Their results come back as state values on PikaManager's live
 * data and are routed by onScooterStateChanged. One main-thread Handler carries two 30-second
 * timeouts, one for scanning and one for pairing. The scan and alert dialogs are dismissed before
 * a new dialog is shown, so they do not stack.
 */
package com.melvivan.module.device.pika.ui

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaScooterBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.viewmodel.PikaScooterViewModel
import com.melvivan.module.device.scooter.ScManager
import com.melvivan.module.html.WebViewActivity
import com.melvivan.widget.dialog.BleScanDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import com.melvivan.widget.dialog.DeviceAlertDialog
import com.melvivan.utils.LanguageUtils
import unnamed.ScooterBluetooth
import com.melvivan.utils.ToastUtils

class PikaScooterActivity: BaseViewBindingActivity<ActivityPikaScooterBinding>(), BleScanDialogFragment.Listener {

    /**
     * Created in initData. Calls made through ?. before then are skipped, but handleBackPressed
     * uses !! and so needs initData to have run.
     */
    private var viewModel: PikaScooterViewModel? = null
    /**
     * Holds the "device not found" dialog so it can be closed later; reset to null each time it is
     * dismissed.
     */
    private var deviceAlert: DeviceAlertDialog ?= null
    /**
     * Spinner shown while pairing or calibrating. Cancelling it with back finishes the whole
     * activity through finishOnCancel.
     */
    private var progressDialog: ProgressDialog?= null
    /**
     * Main-looper handler for both timeout runnables. onDestroy clears everything posted to it, so
     * no timeout fires after the screen is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Current scan dialog; replaced on every showBleScanDialog call and nulled when dismissed.
     */
    private var scanDialog: BleScanDialogFragment?= null

    /**
     * This is wrapped once in pairTimeoutRunnable so the same instance can be passed to
     * removeCallbacks; a new lambda would never match.
     */
    private val pairTimeoutAction: (()->Unit) = {
        Log.d("updateBindRemoteControl", "paired_time_out")
        dismissProgressDialog()
        ToastUtils.toast(this@PikaScooterActivity,R.string.paired_time_out)
    }

    /**
     * Posted when pairing starts; onPairResult clears it when the device answers first.
     */
    private val pairTimeoutRunnable = Runnable { pairTimeoutAction() }

    override fun getPageName0() = "pika_scooter_control_page"

    override fun inflateBinding(inflater: LayoutInflater) = ActivityPikaScooterBinding.inflate(inflater)


    /**
     * The view model must exist before connectOrScan, because startScan and postCreateScooter are
     * called through viewModel?. and would silently do nothing if it were still null.
     */
    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this)[PikaScooterViewModel::class.java]
        connectOrScan()
        setupObservers()
    }

    /**
     * Every row uses this activity as its click listener, and onClick tells them apart by
     * comparing the view with each binding field.
     */
    override fun initView() {
        super.initView()
        viewBinding.toolbarTitle.setText("PikaBoost")
        this.setSupportActionBar(viewBinding.titleBar)
        val actioBar = supportActionBar
        actioBar?.setDisplayShowTitleEnabled(false)
        viewBinding.conDeviceName.setOnClickListener(this)
        viewBinding.conRidingMode.setOnClickListener(this)
        viewBinding.conSpeedLevel.setOnClickListener(this)
        viewBinding.conAssistanceLevel.setOnClickListener(this)
        viewBinding.conRegenerativeBraking.setOnClickListener(this)
        viewBinding.conRearLightSetting.setOnClickListener(this)
        viewBinding.tvUnbind.setOnClickListener(this)
        viewBinding.ivMore.setOnClickListener(this)
        viewBinding.conSlope.setOnClickListener(this)
        viewBinding.ivDeviceLock.setOnClickListener(this)
        viewBinding.conHorizontalCalibration.setOnClickListener(this)
        viewBinding.conBindController.setOnClickListener(this)
        viewBinding.conDampingLevel.setOnClickListener(this)
        viewBinding.conUserGuide.setOnClickListener(this)
        viewBinding.topBarLeftIv.setOnClickListener(this)
    }

    /**
     * Redraws from the shared device data each time the screen returns to the front, so changes
     * made while another screen was on top show up.
     */
    override fun onResume() {
        super.onResume()
        refreshDeviceInfo()
    }

    /**
     * Back, unbind, more and user guide are handled first because they need no device. Every later
     * action requires device data with a verified password and a live connection. Without the data
     * or the verified password, the tap is silently ignored; if the device is disconnected, a
     * toast is shown instead.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if(v == viewBinding.topBarLeftIv){
            finish()
            return
        }
        if(v == viewBinding.tvUnbind) {
            showUnbindDialog()
            return
        }
        if(v == viewBinding.ivMore){
            startActivity(Intent(this, PikaCommonSelectorActivity::class.java))
            return
        }
        if(v == viewBinding.conUserGuide){
            val intent = Intent(this, WebViewActivity::class.java)
            // The guide page is chosen by the app language and opened in the web view, with a flag
            // telling it how it was started.
            val url = if (LanguageUtils.isChinese(this@PikaScooterActivity)) {
                "https://links.example/fsQLTS"
            } else {
                "https://links.example/ssNInB"
            }
            intent.putExtra("KEY_START_FROM_WEB_VIEW",true)
            intent.putExtra("url",  url)
            startActivityWithAnim(intent)
            return
        }
        // Until device data exists and its password is verified, all remaining taps do nothing,
        // not even a toast.
        if(null == PikaManager.getInstance().getScooterDataValue() || !PikaManager.getInstance().getScooterDataValue().isVerifyPassword) return
        if(!PikaManager.getInstance().isConnected){
            ToastUtils.toast(this, R.string.device_disconnected)
            return
        }
        // No return follows, but no later branch matches this view, so only the selector opens.
        if(v == viewBinding.conDampingLevel){
            PikaCommonSelectorActivity.startForBoost(this, 5)
        }

        // Pairing shows a spinner and calls stopScooterMode. It then restarts the 30 000 ms (30 *
        // 1000) timeout. Removing the timeout first means a second tap resets the timer instead of
        // queueing two timeouts.
        if(v == viewBinding.conBindController){
            showProgressDialog(getString(R.string.pairing_remote_control))
            viewModel?.stopScooterMode()
            handler.removeCallbacks(pairTimeoutRunnable)
            handler.postDelayed(pairTimeoutRunnable,  (30*1000).toLong())
            return
        }
        // Calibration has no timeout. The spinner stays up until RESP_HORIZONTAL_CALIBRATION
        // arrives or the user cancels it, and cancelling finishes the activity.
        if(v == viewBinding.conHorizontalCalibration) {
            showProgressDialog(getString(R.string.horizontal_calibration))
            viewModel?.startScooterMode()
        }else if(v == viewBinding.conDeviceName) {
            PikaDeviceNameActivity.start(this, DeviceTypeEnum.PIKA_BOOST)
        }else if(v == viewBinding.conRidingMode) {
            // The number passed to startForBoost picks the setting the selector edits. In this
            // file the mapping is 1 riding mode, 2 speed, 3 rear light, 4 regenerative braking, 5
            // damping, 6 slope and 7 assistance.
            PikaCommonSelectorActivity.startForBoost(this, 1)
        }else if (v == viewBinding.conSpeedLevel){
            PikaCommonSelectorActivity.startForBoost(this, 2)
        }else if (v == viewBinding.conAssistanceLevel){
            PikaCommonSelectorActivity.startForBoost(this, 7)
        }else if(v == viewBinding.conRegenerativeBraking) {
            PikaCommonSelectorActivity.startForBoost(this, 4)
        }else if (v == viewBinding.conRearLightSetting){
            PikaCommonSelectorActivity.startForBoost(this, 3)
        }else if(v == viewBinding.conSlope) {
            PikaCommonSelectorActivity.startForBoost(this, 6)
        }else if(v == viewBinding.ivDeviceLock){
            val value = PikaManager.getInstance().getScooterDataValue()
            if(null!=value){
                //发送命令
                if(value.lockState == 0){
                    value.lockState = 1
                    PikaManager.getInstance().sendCommand("AC410101",true)
                }else{
                    value.lockState = 0
                    PikaManager.getInstance().sendCommand("AC410100",true)
                }
                updateLockState()
            }
        }
    }

    /**
     * Cancelling the scan dialog goes through back handling. While a scan runs, that stops the
     * scan and closes the screen.
     */
    override fun onCancelled() {
        handleBackPressed()
    }

    /**
     * Signature matches the dialog cancel listener; the dialog argument is not used.
     */
    private fun finishOnCancel(di:DialogInterface) {
        finish()
    }

    /**
     * Posted 30 seconds after scanning starts. It pushes -1 into scanStatus, which
     * onScanStateChanged turns into stopScan plus the not-found dialog. A SUCCESS state removes it
     * before it fires.
     */
    private val resetTask = Runnable { postResetValue() }

    private fun postResetValue(){
        viewModel?.scanStatus?.postValue(-1)
    }

    /**
     * There are three outcomes. If already connected, it only closes the scan dialog. With no
     * saved device it starts a scan. Otherwise it asks the view model to connect to the saved MAC
     * address and name. loadSavedDevice is called twice, once to test and once to read.
     */
    private fun connectOrScan(){
        val scooterManager = PikaManager.getInstance()
        if (scooterManager.isConnected) {
            dismissBleScanDialog()
        }else{
            if(null == scooterManager.loadSavedDevice()){
                viewModel?.startScan()
            }else{
                val savedDeviceInfo = scooterManager.loadSavedDevice()
                viewModel?.postCreateScooter(savedDeviceInfo.macAddress, savedDeviceInfo.deviceName)
            }
        }
    }

    /**
     * observeScooterState and observeStateChanges subscribe to the same live data. Each state
     * value therefore reaches both onScooterStateChanged and onChangePwdResponse.
     */
    private fun setupObservers() {
        observeScanState()
        observeScooterState()
        observeDeviceInfo()
        observeStateChanges()
    }

    private fun refreshDeviceInfo() {
        // With no device data yet, nothing on screen changes.
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // If the data has no name, the name falls back to the GATT name. A leading "SP:" is cut
        // off, so "SP:Board1" is shown as "Board1". An empty result leaves the old text.
        val deviceName = scooterData.getDeviceName() ?: ScooterBluetooth.getInstance(this).gattName
        if (!TextUtils.isEmpty(deviceName)) {
            //把广播名前面的SP:去掉
            viewBinding.tvDeviceName.text = if(deviceName.startsWith("SP:")) deviceName.substring(3) else deviceName
        }
        //状态
        if (scooterData.isConn) {
            viewBinding.tvConnectState.setText(R.string.pika_device_connected)
        }else{
            viewBinding.tvConnectState.setText(R.string.device_status_disconnected)
        }
        // Each row is redrawn from the same data object. Each update method returns early on its
        // own if the data has gone.
        updateRidingMode()
        updateSpeedLevel()
        updateRegenLevel()
        updateLockState()
        updateSlope()
        updateDampingLevel()
        updateAssistanceLevel()
    }

    private fun observeScanState() {
        viewModel?.scanStatus?.observe(this@PikaScooterActivity, Observer(this@PikaScooterActivity::onScanStateChanged))
    }

    /**
     * Value 1 starts the 30-second timer and shows the scan dialog. Value -1 stops the scan and
     * offers a retry. Any other value, including null, is ignored.
     */
    private fun onScanStateChanged(value: Int?) {
        if (value == 1) {
            handler.postDelayed(resetTask, (30 * 1000).toLong())
            showBleScanDialog()
        } else if (value == -1) {
            viewModel?.stopScan()
            showDeviceNotFoundDialog()
        }
    }

    private fun observeScooterState() {
        PikaManager.getInstance().stateLiveDataValue.observe(this, this::onScooterStateChanged)
    }


    private fun observeStateChanges(){
        PikaManager.getInstance().stateLiveDataValue.observe(this){
            onChangePwdResponse(it)
        }
    }


    /**
     * After a password change the screen shows the scan dialog and runs connectOrScan again.
     * showBleScanDialog returns without showing anything while the device is still connected.
     */
    private fun onChangePwdResponse(value:PikaManager.PikaScooterStateData){
        if(value.state == PikaManager.PikaScooterStateData.ScooterState.RESP_RUN_CHANGE_PWD){
            showBleScanDialog()
            connectOrScan()
        }
    }


    /**
     * SUCCESS cancels the scan timeout, closes the scan and alert dialogs, and redraws everything.
     * Each per-setting response redraws only its own row. Calibration and pairing results carry a
     * string payload. Other states fall into the empty else.
     */
    private fun onScooterStateChanged(value:PikaManager.PikaScooterStateData) {
        val state = value.state
        when(state){
            PikaManager.PikaScooterStateData.ScooterState.DISCONNECTED->{
                viewBinding.tvConnectState.setText(R.string.device_status_disconnected)
            }
            PikaManager.PikaScooterStateData.ScooterState.SUCCESS-> {
                handler.removeCallbacks(resetTask)
                dismissAllDialogs()
                viewBinding.tvConnectState.setText(R.string.pika_device_connected)
                refreshDeviceInfo()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_SUCCESS->{
                refreshDeviceInfo()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_RIDING_MODE->{
                updateRidingMode()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_REGENERATIVE_BRAKING_LEVEL->{
                updateRegenLevel()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_REAR_LIGHT->{
                updateRearLight()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_LOCK->{
                updateLockState()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_SPEED_LEVEL->{
                updateSpeedLevel()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_SLOPE->{
                updateSlope()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_HORIZONTAL_CALIBRATION->{
                onCalibrationResult(value.value)
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_PAIRED_REMOTE_CONTROL->{
                onPairResult(value.value)
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_DAMPING_LEVEL->{
                updateDampingLevel()
            }
            PikaManager.PikaScooterStateData.ScooterState.RESP_ASSISTANCE_LEVEL->{
                updateAssistanceLevel()
            }
            else->{}
        }
    }

    /**
     * Values 0, 1 and 2 map to low, medium and high. Any other value leaves the label as it was.
     */
    private fun updateAssistanceLevel(){
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        when(scooterData.assistanceLevel){
            0->{
                viewBinding.tvAssistanceLevel.setText(R.string.low_level)
            }
            1->{
                viewBinding.tvAssistanceLevel.setText(R.string.medium_leve)
            }
            2->{
                viewBinding.tvAssistanceLevel.setText(R.string.heigh_level)
            }
        }
    }

    /**
     * Same 0 to 2 mapping as assistance. Out-of-range values keep the previous text.
     */
    private fun updateDampingLevel(){
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        when(scooterData.dampingLevel){
            0->{
                viewBinding.tvDampingLevel.setText(R.string.low_level)
            }
            1->{
                viewBinding.tvDampingLevel.setText(R.string.medium_leve)
            }
            2->{
                viewBinding.tvDampingLevel.setText(R.string.height_level)
            }
        }
    }

    private fun onPairResult(value:String) {
        // Clearing with null removes every pending callback on the handler. That means the pairing
        // timeout and also any scan timeout still waiting.
        handler.removeCallbacksAndMessages(null)
        dismissProgressDialog()
        // Only "00" counts as failure; any other string, empty included, is reported as success.
        if("00" ==value){
            ToastUtils.toast(this, R.string.paired_failed)
            return
        }
        ToastUtils.toast(this, R.string.paired_success)
    }

    private fun onCalibrationResult(value:String) {
        dismissProgressDialog()
        // Only "01" counts as success; any other payload is reported as a calibration failure.
        if("01" == value){
            ToastUtils.toast(this, R.string.horizontal_calibration_success)
            return
        }
        ToastUtils.toast(this, R.string.horizontal_calibration_failed)
    }

    private fun observeDeviceInfo() {
        PikaManager.getInstance().switchLiveDataValue.observe(this, this::onDeviceInfoChanged)
    }

    override fun handleBackPressed(): Boolean {
        // While scanning, back stops the scan, closes the screen and reports the event as handled.
        // Otherwise the base class decides.
        return if (viewModel!!.getIsScanning()) {
            viewModel?.stopScan()
            finish()
            true
        } else {
            super.handleBackPressed()
        }
    }



    /**
     * The boolean is ignored; any change on the switch data triggers a full refresh.
     */
    private fun onDeviceInfoChanged(connected: Boolean?) {
       refreshDeviceInfo()
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. Confirming forgets the saved
     * device and then leaves the screen.
     */
    private fun showUnbindDialog() {
        val dialog = CommAlertDialog.withArguments(null)
        dialog.setNegativeText(this.getString(android.R.string.cancel))
        dialog.setMessage(this.getString(R.string.device_unbind))
        dialog.setPositiveText(this.getString(android.R.string.ok))
        dialog.setCancelable(false)
        dialog.setListener(object: CommAlertDialog.ButtonListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    PikaManager.getInstance().forgetDevice()
                    finish()
                }
                override fun onCancel2() {
                    dialog.dismiss()
                }
            })
        dialog.show(this.supportFragmentManager, "ScanFailDialog")
    }

    private fun showDeviceNotFoundDialog() {
        // Other dialogs are closed first. Nothing is shown if a connection came in while the scan
        // was timing out.
        dismissAllDialogs()
        if (PikaManager.getInstance().isConnected) {
            return
        }
        deviceAlert = DeviceAlertDialog.newInstanceWithoutHelp(false)
        deviceAlert?.isCancelable = false
        deviceAlert?.setNegativeText(getString(R.string.cancel))
        deviceAlert?.setPositiveText(getString(R.string.restart))
        deviceAlert?.setMessage(getString(R.string.not_find_device))
        deviceAlert?.setListener(object : CommAlertDialog.ButtonListener {
            // Restart runs connectOrScan again, which either rescans or reconnects to the saved
            // device. Cancel leaves the screen.
            override fun onConfirm() {
                dismissDeviceAlertDialog()
                connectOrScan()
            }

            override fun onCancel2() {
                finish()
            }
        })
        deviceAlert?.show(supportFragmentManager, "DeviceAlertDialog")
    }

    private fun dismissDeviceAlertDialog() {
        deviceAlert?.dismiss()
        deviceAlert = null
    }

    /**
     * The dialog cannot be cancelled by touch. Its cancel callback arrives through onCancelled
     * from the Listener interface.
     */
    private fun showBleScanDialog() {
       dismissAllDialogs()
        if (PikaManager.getInstance().isConnected) {
            return
        }
        scanDialog = BleScanDialogFragment.newInstance(null)
        scanDialog!!.setMessage("")
        scanDialog!!.setListener(this)
        scanDialog!!.isCancelable = false
        scanDialog!!.show(supportFragmentManager, "BleScanDialog")
    }

    private fun dismissBleScanDialog() {
        scanDialog?.dismiss()
        scanDialog = null
    }

    override fun showProgressDialog(message: String) {
        //保证只有一个dialog存在，以及设备重连时不显示
        dismissBleScanDialog()
        dismissDeviceAlertDialog()
        if (ScManager.getInstance().isConnected) {
            return
        }
        // A new dialog is built on every call. Touching outside does not close it, but back
        // cancels it, and that finishes the activity.
        progressDialog = ProgressDialog(this)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.setMessage(message)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(true)
        progressDialog?.setOnCancelListener(this::finishOnCancel)
        progressDialog?.show()
    }

    /**
     * Safe to call when no spinner is showing; the reference is cleared so later calls do nothing.
     */
    override fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun dismissAllDialogs() {
        dismissBleScanDialog()
        dismissDeviceAlertDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both timeouts from running against a destroyed activity and its views.
        handler.removeCallbacksAndMessages(null)
        Log.d("PikaChangePassword", "PikaScooterActivity  onDestroy")
    }

    private fun updateSpeedLevel() {
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // Values 0 to 2 map to low, medium and high speed text; others leave it unchanged.
        when(scooterData.speedLevel){
            0->{viewBinding.tvSpeedLevel.text = this.getString(R.string.pika_speed_low)}
            1->{viewBinding.tvSpeedLevel.text = this.getString(R.string.pika_speed_medium)}
            2->{viewBinding.tvSpeedLevel.text = this.getString(R.string.pika_speed_high)}
        }
    }

    private fun updateSlope() {
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // Slope is used as an index into the selector's item list. For example, slope 2 shows the
        // third item. Negative or too-large values leave the text as it was.
        val values = PikaCommonSelectorActivity.getSlopeLevelItems()
        if( scooterData.slope < values.size && scooterData.slope >= 0){
            viewBinding.tvSlope.text = values[scooterData.slope]
        }
    }

    private fun updateRidingMode() {
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // The riding mode also decides which extra rows are visible. Mode 1 shows assistance, 2
        // shows damping and 5 shows speed, while 0, 3 and 4 hide all three. Values outside 0 to 5
        // change neither the text nor the visibility.
        when(scooterData.ridingMode){
            0->{
                viewBinding.conDampingLevel.visibility = View.GONE
                viewBinding.conSpeedLevel.visibility = View.GONE
                viewBinding.conAssistanceLevel.visibility = View.GONE
                viewBinding.tvRidingMode.setText(R.string.pika_standby)
            }
            1->{
                viewBinding.conDampingLevel.visibility = View.GONE
                viewBinding.conSpeedLevel.visibility = View.GONE
                viewBinding.conAssistanceLevel.visibility = View.VISIBLE
                viewBinding.tvRidingMode.setText(R.string.pika_assistance)
            }
            2->{
                viewBinding.conDampingLevel.visibility = View.VISIBLE
                viewBinding.conSpeedLevel.visibility = View.GONE
                viewBinding.conAssistanceLevel.visibility = View.GONE
                viewBinding.tvRidingMode.setText(R.string.pika_exercise)
            }
            3->{
                viewBinding.conDampingLevel.visibility = View.GONE
                viewBinding.conSpeedLevel.visibility = View.GONE
                viewBinding.conAssistanceLevel.visibility = View.GONE
                viewBinding.tvRidingMode.setText(R.string.pika_eco)
            }
            4->{
                viewBinding.conDampingLevel.visibility = View.GONE
                viewBinding.conSpeedLevel.visibility = View.GONE
                viewBinding.conAssistanceLevel.visibility = View.GONE
                viewBinding.tvRidingMode.setText(R.string.pika_free_cruise)
            }
            5->{
                viewBinding.conDampingLevel.visibility = View.GONE
                viewBinding.conSpeedLevel.visibility = View.VISIBLE
                viewBinding.conAssistanceLevel.visibility = View.GONE
                viewBinding.tvRidingMode.setText(R.string.pika_cruise_control)
            }
        }
    }

    private fun updateRegenLevel() {
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // Values 0, 1 and 2 map to ultra low, low and standard. The leading semicolon in the first
        // branch is an empty statement.
        when(scooterData.regenerativeBrakingLevel){
            0->{;viewBinding.tvRegenerativeBraking.setText(R.string.pika_rb_ultra_low)}
            1->{viewBinding.tvRegenerativeBraking.setText(R.string.pika_rb_low)}
            2->{viewBinding.tvRegenerativeBraking.setText(R.string.pika_rb_standard)}
        }
    }

    private fun updateRearLight() {}

    private fun updateLockState() {
        val scooterData = PikaManager.getInstance().getScooterDataValue() ?: return
        // The icon shows as selected only when lockState is exactly 1; every other value shows as
        // unlocked.
        viewBinding.ivDeviceLock.setSelected(scooterData.lockState==1)
    }

    companion object{
        /**
         * Compile-time constant on the companion, so it can be read without an instance of the
         * activity.
         */
        const val countryInfoKey = "PIKA_COUNTRY_INFO_KEY"
    }


}
