/*
 * Runs a device firmware-update screen. initData sends two device commands, registers observers
 * and, one second later, runs checkUpgradeTask, which fills in default version strings when none
 * were read and then asks the server through otaViewModel whether an update exists. onUpgradeInfo
 * stores the reply in upgradeBean, reportRecordLog, softVersion and downloadUrl, then shows either
 * the new-version panel or the up-to-date panel. Tapping upgrade downloads the file, and a
 * DOWNLOAD_OTA_FILE_SUCCESS state hands the files to pikaLiteViewModel.beginUpgrade. The upgrade
 * states that follow drive toasts, the status panel, the server result report and the optional log
 * upload.
 */
package com.melvivan.module.device.pikalite.ui

import android.Manifest
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.ActivityPikaLiteOtaBinding
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.ota.OTAState
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.manager.PikaLogController
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.device.pikalite.vm.PikaLiteOtaViewModel
import com.melvivan.net.http.model.LiveDataRespData
import unnamed.PikaLiteBleManager
import unnamed.OtaProgressState
import unnamed.PermissionHelper
import unnamed.PikaLiteEncoder
import com.melvivan.utils.ToastUtils

class PikaLiteOtaActivity : BaseViewBindingActivity<ActivityPikaLiteOtaBinding>() {
    /**
     * Created in initView and used for the server version query, the firmware download and result
     * reporting. The !! reads in handleOtaStateChange run only from this view model's own state
     * observer, so it is set by then.
     */
    private var otaViewModel: OtaViewModel? = null
    /**
     * Created in initView; runs the device-side upgrade and publishes progress, circle-progress
     * and upgrade-state LiveData. backClick treats null as no upgrade in progress.
     */
    private var pikaLiteViewModel: PikaLiteOtaViewModel? = null
    /**
     * Last server reply. Its soft_version and id go into each result report, with empty strings
     * sent when no reply has arrived.
     */
    private var upgradeBean: DeviceUpgradeBean? = null
    /**
     * Copied from the reply's is_report_record_log flag, where 1 means true. It gates uploadOtaLog
     * in reportUpgradeSuccess and is also passed to beginUpgrade.
     */
    private var reportRecordLog = false
    /**
     * Writes a debug line from a progress snapshot. Status codes 0 to 8 map to fixed labels
     * covering the start, data sending and end of the transfer, and any other code gets the
     * unknown-state label.
     */
    private fun updateProgressText(progressState: OtaProgressState) {
        val state = progressState.status
        var log = when (state) {
            0 -> "发送开始"
            1 -> "开始失败了"
            2 -> "开始OTA成功"
            3 -> "发送数据"
            4 -> "发送数据成功"
            5 -> "发送数据失败"
            6 -> "发送结束命令"
            7 -> "恭喜你成功OTA，没翻车"
            8 -> "完犊子了，OTA失败了"
            else -> "未知状态"
        }
        // Example: percent 50, fileCount 2, total 120, index 60 and status 3 give "progress:50
        // fileCount:2 count:120  index:60  state:" followed by the label for status 3.
        viewBinding.tvDebug.text =
            "progress:" + progressState.percent +
                    "  fileCount:" + progressState.fileCount +
                    " count:" + progressState.total +
                    "  index:" + progressState.index +
                    "  state:" + log
    }

    private fun updateCircleProgress(float: Float) {
        viewBinding.actOtaPb.setProgress(float)
    }

    /**
     * Unwraps the response. A null mData reaches onUpgradeInfo as null, which leaves the screen
     * showing the checking text set by checkUpgrade.
     */
    private fun onUpgradeInfoLoaded(data: LiveDataRespData<DeviceUpgradeBean>) {
        onUpgradeInfo(data.mData as DeviceUpgradeBean?)
    }

    /**
     * Any state other than DOWNLOAD_OTA_FILE_SUCCESS is handled as a download failure.
     */
    private fun handleOtaStateChange(state: OTAState) {
        when (state) {
            OTAState.DOWNLOAD_OTA_FILE_SUCCESS -> {
                PikaLogController.getInstance().writeOtaLog("下载ota文件成功:" + otaViewModel!!.firmwareFiles)
                // Starts the device upgrade with the downloaded files and passes reportRecordLog
                // along.
                pikaLiteViewModel?.beginUpgrade(otaViewModel!!.firmwareFiles, reportRecordLog)
            }

            else -> {
                // postValue delivers later on the main thread, so handleUpgradeState then runs its
                // DOWNLOAD_FAILED branch, with its own toast and a -3 report.
                pikaLiteViewModel?.upgradeStateLiveData?.postValue(PikaLiteOtaViewModel.UpgradeState.DOWNLOAD_FAILED)
                ToastUtils.toast(this@PikaLiteOtaActivity, R.string.exo_download_failed)
                PikaLogController.getInstance().writeOtaLog("下载ota文件失败:" + otaViewModel!!.firmwareFiles)
            }
        }
    }

    /**
     * Maps each upgrade state to feedback and reporting. Result codes sent to the server are -2
     * for a missing file, -1 for a failed upgrade, -3 for a failed download and 0 for success.
     * A_PART_COMPLETED reports success to the server but uploads the log as a failure.
     * NO_NEED_TO_UPGRADE sends no result report. Null and any unlisted state only show a
     * not-started toast.
     */
    private fun handleUpgradeState(state: PikaLiteOtaViewModel.UpgradeState?) {
        when (state) {
            PikaLiteOtaViewModel.UpgradeState.FILE_NOT_FOUND -> {
                ToastUtils.toast(
                    getString(R.string.file_not_found),
                    this@PikaLiteOtaActivity
                )
                reportUpgradeResult(false, -2)
                reportUpgradeSuccess(false)
            }

            PikaLiteOtaViewModel.UpgradeState.FAILED -> {
                ToastUtils.toast(
                    getString(R.string.elnetro_fail),
                    this@PikaLiteOtaActivity
                )
                // Switches from the checking text to the up-to-date panel, which shows the
                // device's current summed firmware version by default.
                showUpgradeStatus(true)
                reportUpgradeResult(false, -1)
                reportUpgradeSuccess(false)
            }

            PikaLiteOtaViewModel.UpgradeState.DOWNLOAD_FAILED -> {
                ToastUtils.toast(
                    getString(R.string.exo_download_failed),
                    this@PikaLiteOtaActivity
                )
                showUpgradeStatus(true)
                reportUpgradeResult(false, -3)
                reportUpgradeSuccess(false)
            }

            PikaLiteOtaViewModel.UpgradeState.UPGRADING -> {
                ToastUtils.toast(
                    getString(R.string.upgradeing_please_waitting),
                    this@PikaLiteOtaActivity
                )
            }

            PikaLiteOtaViewModel.UpgradeState.COMPLETED -> {
                ToastUtils.toast(R.string.ota_complete, this@PikaLiteOtaActivity)
                // Shows softVersion, the version the server offered, rather than the version read
                // from the device.
                showUpgradeStatus(true, softVersion)
                reportUpgradeResult(true, 0)
                reportUpgradeSuccess(true)
            }

            PikaLiteOtaViewModel.UpgradeState.A_PART_COMPLETED -> {
                ToastUtils.toast(R.string.ota_complete, this@PikaLiteOtaActivity)
                showUpgradeStatus(true, softVersion)
                reportUpgradeResult(true, 0)
                reportUpgradeSuccess(false)
            }

            PikaLiteOtaViewModel.UpgradeState.NO_NEED_TO_UPGRADE -> {
                ToastUtils.toast(R.string.firmware_already_latest, this@PikaLiteOtaActivity)
                showUpgradeStatus(true, softVersion)
                reportUpgradeSuccess(true)
            }

            else -> {
                ToastUtils.toast("未开始", this@PikaLiteOtaActivity)
            }
        }
    }

    /**
     * Each observe method uses the activity as lifecycle owner. If the view model is null, the
     * safe call skips registration and nothing is observed.
     */
    private fun observeProgress() {
        pikaLiteViewModel?.progressLiveData?.observe(
            this,
            FunctionObserver { progressState-> updateProgressText(progressState) })
    }

    private fun observeOtaState() {
        otaViewModel?.stateLiveData?.observe(
            this,
            FunctionObserver { this.handleOtaStateChange(it) })
    }

    private fun observeUpgradeState() {
        pikaLiteViewModel?.upgradeStateLiveData?.observe(
            this,
            FunctionObserver { this.handleUpgradeState(it) })
    }

    fun observeCircleProgress() {
        pikaLiteViewModel?.floatProgressLiveData?.observe(
            this,
            FunctionObserver { progressState-> updateCircleProgress(progressState) })
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaLiteOtaBinding {
        return ActivityPikaLiteOtaBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "pika2_firmware_upgrade_page"
    }
    /**
     * Posted one second after initData. If either summed version is still "V0.0.0", it writes
     * fixed default versions into the device record before checking. If there is no device record,
     * it returns without checking at all.
     */
    private val checkUpgradeTask = Runnable {
        if ("V0.0.0" == PikaUtils.sumLiteFirmwareVersions()
            || "V0.0.0" == PikaUtils.sumLiteVersions()
        ) {
            // 版本号未读到时先填入默认版本号，读不到设备则不检查升级
            val device: PikaLiteData =
                PikaLiteManager.instanceProvider.instance.getDevice() ?: return@Runnable
            device.version1102 = "V2.0.0"
            device.version1202 = "V0.0.1"
            device.version1101 = "V2.0.0"
            device.version1201 = "V0.0.1"
        }
        checkUpgrade()
    }

    /**
     * Returning true marks the back press as consumed; backClick decides whether the activity
     * actually goes back.
     */
    override fun handleBackPressed(): Boolean {
        backClick()
        return true
    }

    /**
     * Logs the local version sums and both firmware versions, then switches the panel to checking.
     * It then queries the server with both sums, a fixed model string and the serial number, and
     * the reply arrives in onUpgradeInfoLoaded.
     */
    private fun checkUpgrade() {
        val instance = PikaLogController.getInstance()
        instance.writeOtaLog("checkUpgrade")

        instance.writeOtaLog(
            "checkUpgrade CurrentSoftWareVersionTotal：" +
                    PikaUtils.sumLiteFirmwareVersions()
        )

        instance.writeOtaLog(
            "checkUpgrade CurrentHardWareVersionTotal：" +
                    PikaUtils.sumLiteVersions()
        )

        instance.writeOtaLog(
            "checkUpgrade device a softwareVersion：" +
                    PikaUtils.getLiteFirmwareVersion()
        )
        instance.writeOtaLog(
            "checkUpgrade device b softwareVersion：" +
                    PikaUtils.getLiteSecondaryVersion()
        )

        showUpgradeStatus(false)
        otaViewModel?.fetchLastVersionWithSn(
            PikaUtils.sumLiteFirmwareVersions(), PikaUtils.sumLiteVersions(),
            "PikaBoost2", PikaUtils.getSerialNumber()
        )
            ?.observe(
                this,
                FunctionObserver {this.onUpgradeInfoLoaded(it) })
    }

    /**
     * The check panel is always shown and the upgrading and new-version panels are hidden. With
     * cancleCheck false the checking text shows. With true the up-to-date text shows with version,
     * whose default is re-read from the device sums on every call.
     */
    fun showUpgradeStatus(
        cancleCheck: Boolean,
        version: String? = PikaUtils.sumLiteFirmwareVersions()
    ) {
        viewBinding.conCheckUpdate.visibility = View.VISIBLE
        viewBinding.conUpgrading.visibility = View.GONE
        viewBinding.conNewVersion.visibility = View.GONE
        if (cancleCheck) {
            viewBinding.tvOtaCheckingText.visibility = View.GONE
            viewBinding.tvUpToDateText.visibility = View.VISIBLE
            viewBinding.tvUpToDateVersion.visibility = View.VISIBLE
            viewBinding.tvUpToDateVersion.text = version
        } else {
            viewBinding.tvOtaCheckingText.visibility = View.VISIBLE
            viewBinding.tvUpToDateText.visibility = View.GONE
            viewBinding.tvUpToDateVersion.visibility = View.GONE
        }
    }

    /**
     * Stores the reply and gives the log controller the device address (empty when there is no
     * device) and the reply id. The upgrade panel appears only when is_need_upgrade is the string
     * "1" and url is non-empty; otherwise the up-to-date panel shows. A null reply changes nothing
     * on screen.
     */
    private fun onUpgradeInfo(dsBean: DeviceUpgradeBean?) {
        upgradeBean = dsBean
        if (dsBean != null) {
            reportRecordLog = dsBean.is_report_record_log == 1
            val instance = PikaLogController.getInstance()
            val device = PikaLiteManager.instanceProvider.instance.getDevice()
            instance.setDeviceAddress(device?.macAddress ?: "")
            instance.setFirmwareVersion(dsBean.id)
            if (dsBean.is_need_upgrade == "1" && !TextUtils.isEmpty(dsBean.url)) {
                instance.writeOtaLog("线上ota版本 soft_version result " + dsBean.soft_version)
                instance.writeOtaLog("线上ota版本 hardware_version result：" + dsBean.hardware_version)
                instance.setDeviceName(dsBean.soft_version)

                viewBinding.conCheckUpdate.visibility = View.GONE
                viewBinding.conUpgrading.visibility = View.GONE
                viewBinding.conNewVersion.visibility = View.VISIBLE
                // downloadUrl stays empty and softVersion keeps its default until this branch
                // runs.
                softVersion = dsBean.soft_version
                downloadUrl = dsBean.url

                val format = resources.getString(R.string.pika_device_upgrade_tips)

                viewBinding.tvNewVersion.text = String.format(format, dsBean.soft_version)
                val currentFormat = resources.getString(R.string.pika_device_current_version)
                viewBinding.tvCurrentVersion.text =
                    String.format(currentFormat, PikaUtils.sumLiteFirmwareVersions())

                if (TextUtils.isEmpty(dsBean.instruction)) {
                    viewBinding.tvInstruction.visibility = View.GONE
                    viewBinding.tvInstructionText.visibility = View.GONE
                } else {
                    viewBinding.tvInstruction.visibility = View.VISIBLE
                    viewBinding.tvInstructionText.visibility = View.VISIBLE
                    // The instruction is parsed as HTML; compact mode separates block-level
                    // elements with single line breaks.
                    val spanned = HtmlCompat.fromHtml(
                        dsBean.instruction,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                    viewBinding.tvInstruction.text = spanned
                }
            } else {
                instance.writeOtaLog("线上ota版本 和本地版本一致 is_need_upgrade: " + dsBean.is_need_upgrade)
                showUpgradeStatus(true)
            }
        }
    }

    /**
     * Turns off trigger loss on the BLE manager when the screen opens.
     */
    fun disableDeviceLog() {
        val bleHandler1 = PikaLiteBleManager.get(ElnetroApp.appContext)
        bleHandler1.setTriggerLoss(false)
    }

    /**
     * Back does nothing while the latest upgrade state is UPGRADING. Any other state, including no
     * state yet or a missing view model, falls through to the base behaviour.
     */
    override fun backClick() {
        if (pikaLiteViewModel == null) {
            super.backClick()
            return
        }
        val state = pikaLiteViewModel?.upgradeStateLiveData?.value
        if (state == PikaLiteOtaViewModel.UpgradeState.UPGRADING) return
        super.backClick()
    }

    /**
     * The pairing-code and lock-state commands go out first, then the observers are registered.
     * The one-second delay means the state observers are in place before checkUpgrade runs. The
     * posted task is removed in onDestroy.
     */
    override fun initData() {
        PikaLiteEncoder.commands.sendPairingCode("FF", "FF")
        PikaLiteEncoder.commands.sendLockState()
        observeProgress()
        viewBinding.root.postDelayed(checkUpgradeTask, 1000)
        observeOtaState()
        observeUpgradeState()
        observeCircleProgress()
        disableDeviceLog()
    }

    /**
     * Starts OTA logging before the first log write and creates both view models. It requests
     * external-storage read permission when missing and routes the three buttons to onClick.
     */
    public override fun initView() {
        super.initView()
        val instance = PikaLogController.getInstance()
        instance.startLogging()
        instance.writeOtaLog("进入OTA页面")
        otaViewModel = ViewModelProvider(this).get(
            OtaViewModel::class.java
        )
        setToolbarTitle(getString(R.string.device_upgrade))
        setToolbarBackIcon(R.drawable.left_back_icon)
        val permissionHelper = PermissionHelper.instance
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        if (!permissionHelper.hasPermission(this, permission)) {
            permissionHelper.requestPermissions(this, arrayOf<String>(permission), null, 0)
        }
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(getString(R.string.device_upgrade))

        pikaLiteViewModel = ViewModelProvider(this)[PikaLiteOtaViewModel::class.java]
        viewBinding.tvUpgrade.setOnClickListener(this)
        viewBinding.tvUpgradeCancel.setOnClickListener(this)
        viewBinding.btnShowVersion.setOnClickListener(this)
    }

    override fun isSetupToolbar(): Boolean = true

    /**
     * Swaps to the upgrading panel; onClick calls it right after the download starts.
     */
    fun showDownloading() {
        viewBinding.conCheckUpdate.visibility = View.GONE
        viewBinding.conUpgrading.visibility = View.VISIBLE
        viewBinding.conNewVersion.visibility = View.GONE
    }

    /**
     * Reports to the server only when a device record exists; otherwise nothing is sent. The
     * report carries the current and offered versions, the MAC address and the reply id.
     */
    fun reportUpgradeResult(success: Boolean, code: Int) {
        val device = PikaLiteManager.instanceProvider.instance.getDevice()
        if (device != null) {
            otaViewModel?.reportUpgradeResult(
                success,
                code,
                "PikaBoost2",
                PikaUtils.sumLiteFirmwareVersions(),
                upgradeBean?.soft_version ?: "",
                PikaUtils.sumLiteVersions(),
                device.macAddress,
                upgradeBean?.id ?: ""
            )
        }
    }

    /**
     * Time of the previous version-button tap, used to detect double taps.
     */
    private var lastClickTime: Long = 0
    override fun onClick(view: View?) {
        // The upgrade starts only with a connected device. It sets the stored URL, starts the
        // download and shows the upgrading panel. handleOtaStateChange continues once the download
        // state arrives.
        if (view === viewBinding.tvUpgrade) {
            //点击升级
            val pikaDevice = PikaLiteManager.instanceProvider.instance.isDeviceConnected
            if (!pikaDevice) {
                ToastUtils.toast(this@PikaLiteOtaActivity, R.string.device_disconnected)
                return
            }
            PikaLogController.getInstance()
                .writeOtaLog("用户点击升级 开始下载ota文件:" + downloadUrl)
            otaViewModel?.setDownloadUrl(downloadUrl)
            otaViewModel?.downloadDefaultFirmware()
            showDownloading()
        }
        if (view === viewBinding.tvUpgradeCancel) {
            this@PikaLiteOtaActivity.finish()
        }
        // Two taps less than 250 ms apart reveal the board versions. For example, taps at 1000 and
        // 1200 ms show them, while taps at 1000 and 1300 ms do not. The time is updated on every
        // tap, so each further quick tap shows them again.
        if (view === viewBinding.btnShowVersion) {
            if (System.currentTimeMillis() - lastClickTime < 250) {
                viewBinding.tvVersionInfo.visibility = View.VISIBLE
                val device = PikaLiteManager.instanceProvider.instance.getDevice()
                if (device == null) {
                    viewBinding.tvVersionInfo.text = "查不到版本号"
                } else {
                    viewBinding.tvVersionInfo.text = "控制板硬件:" + device.version1101 + "\n" +
                            "控制板固件:" + device.version1201 + "\n" +
                            "驱动板硬件:" + device.version1102 + "\n" +
                            "驱动板固件:" + device.version1202
                }
            }
            lastClickTime = System.currentTimeMillis()
        }
    }

    private var downloadUrl: String = ""
    /**
     * Version shown on completion; it holds this default until onUpgradeInfo stores the server's
     * soft_version.
     */
    var softVersion: String = "V1.0.0"
    /**
     * Removes the pending check first, since it touches the view binding. Then it releases the
     * device upgrade, sends a status query and releases the log controller.
     */
    override fun onDestroy() {
        viewBinding.root.removeCallbacks(checkUpgradeTask)
        super.onDestroy()
        pikaLiteViewModel?.releaseOta()
        PikaLiteEncoder.commands.sendStatusQuery()
        PikaLogController.getInstance().release()
    }

    /**
     * Uploads the OTA log with the outcome only when the server reply asked for log recording.
     */
    fun reportUpgradeSuccess(success: Boolean) {
        if (reportRecordLog) {
            PikaLogController.getInstance().uploadOtaLog(success)
        }
    }
}
