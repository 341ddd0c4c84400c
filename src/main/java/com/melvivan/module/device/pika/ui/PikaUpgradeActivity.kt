/*
 * Shows the scooter's firmware version, asks the server whether a newer one exists, and on request
 * downloads it and flashes it over Bluetooth while showing progress. initView creates the two view
 * models, and initData then attaches every observer. The server answer decides whether the upgrade
 * and cancel buttons appear. A click on upgrade starts the download in OtaViewModel. A successful
 * download hands firmwareFiles to PikaUpgradeViewModel, whose state and progress LiveData drive
 * the toasts, the progress ring and the debug text.
 */
package com.melvivan.module.device.pika.ui

import android.Manifest
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.ActivityPikaUpgradeBinding
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.ota.OTAState
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.viewmodel.PikaUpgradeViewModel
import com.melvivan.net.http.model.LiveDataRespData
import unnamed.BaseBleManager
import unnamed.BuildConfig
import unnamed.OtaProgressState
import unnamed.PermissionHelper
import unnamed.ScooterBluetooth
import com.melvivan.utils.ToastUtils

class PikaUpgradeActivity : BaseViewBindingActivity<ActivityPikaUpgradeBinding>(), View.OnClickListener {

    /**
     * Created in initView; every later use goes through a safe call, so work done before initView
     * is silently skipped.
     */
    private var upgradeViewModel: PikaUpgradeViewModel? = null

    private var otaViewModel: OtaViewModel? = null

    /**
     * Filled by applyUpgradeBean from the server response and passed to the download when upgrade
     * is clicked.
     */
    private var upgradeUrl: String = ""

    /**
     * Replaced by the server's soft_version when an upgrade is offered.
     */
    private var latestVersion: String = "V1.0.0.0"

    /**
     * Computed once when the activity object is constructed, before onCreate, from whatever
     * scooter data PikaManager holds at that moment.
     */
    private val currentVersion: String = calculateCurrentVersion()

    /**
     * 是否显示版本号文本显示
     */
    private val showVersionText = BuildConfig.isDebug

    /**
     * Removes every capital V and splits on dots, so "V1.2.3" becomes ["1","2","3"].
     */
    private fun splitVersion(versionName: String): List<String> {
        return versionName.replace("V", "").split(".")
    }

    /**
     * Adds the three module versions segment by segment; for example A "v1.0.2", B "v0.1.0" and C
     * "v0.0.3" give "V1.1.5".
     */
    private fun calculateCurrentVersion(): String {
        PikaManager.getInstance().scooterDataValue?.also {
            // Any missing module version yields an empty result.
            if (TextUtils.isEmpty(it.versionA) || TextUtils.isEmpty(it.versionB) || TextUtils.isEmpty(it.versionC))
                return ""
            val vA = splitVersion(it.versionA.replace("v", ""))
            val vB = splitVersion(it.versionB.replace("v", ""))
            val vC = splitVersion(it.versionC.replace("v", ""))
            try {
                val versions = arrayListOf<String>()
                // 按A的版本号段数逐段相加
                for ((i, _) in vA.withIndex()) {
                    val v = vA[i].toInt() + vB[i].toInt() + vC[i].toInt()
                    versions.add(v.toString())
                }
                var version = "V"
                for (v in versions) {
                    version += "$v."
                }
                // Drops the trailing dot that the loop leaves after the last segment.
                return version.substring(0, version.length - 1)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
        return ""
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaUpgradeBinding {
        return ActivityPikaUpgradeBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "pika_device_upgrade_page"
    }

    private fun onProgressChanged(progress: Float) {
        // The progress value is multiplied by 100 before display, so 0.42 is shown as 42.
        viewBinding.circleOtaProgress.setProgress(progress * 100)
    }

    /**
     * Swaps the progress ring and the two buttons, so exactly one of the two is visible.
     */
    private fun setUpgradingMode(upgrading: Boolean) {
        viewBinding.circleOtaProgress.visibility = if (upgrading) View.VISIBLE else View.GONE
        viewBinding.tvUpgrade.visibility = if (upgrading) View.GONE else View.VISIBLE
        viewBinding.tvUpgradeCancel.visibility = if (upgrading) View.GONE else View.VISIBLE
    }

    /**
     * 显示已经是最新版本
     */
    private fun showLatestFirmware() {
        viewBinding.tvUpgrade.visibility = View.GONE
        viewBinding.tvUpgradeCancel.visibility = View.GONE
        viewBinding.tvOtaText.setText(R.string.pika_device_latest_firmware)
        viewBinding.circleOtaProgress.visibility = View.GONE
    }

    /**
     * 升级状态变化
     */
    private fun onUpgradeStateChanged(state: PikaUpgradeViewModel.UpgradeState?) {
        // FILE_NOT_FOUND and UPGRADING only toast and leave the layout as it is; a null state
        // falls into the else branch.
        when (state) {
            PikaUpgradeViewModel.UpgradeState.COMPLETED -> {
                ToastUtils.toast("升级完成", this)
                showLatestFirmware()
            }
            PikaUpgradeViewModel.UpgradeState.FAILED -> {
                ToastUtils.toast("升级失败", this)
                setUpgradingMode(false)
            }
            PikaUpgradeViewModel.UpgradeState.FILE_NOT_FOUND -> {
                ToastUtils.toast("升级文件没找到", this)
            }
            PikaUpgradeViewModel.UpgradeState.UPGRADING -> {
                ToastUtils.toast("升级中", this)
            }
            else -> {
                ToastUtils.toast("未开始", this)
            }
        }
    }

    private fun observeOtaState() {
        otaViewModel?.stateLiveData?.observe(this, Observer {
            // Any OTA state other than download success posts FAILED, which toasts and restores
            // the buttons through onUpgradeStateChanged.
            if (OTAState.DOWNLOAD_OTA_FILE_SUCCESS == it) {
                // The flash starts only here, after the download, using the files OtaViewModel
                // collected.
                upgradeViewModel?.startUpgrade(otaViewModel!!.firmwareFiles)
            } else {
                upgradeViewModel?.stateLiveData?.postValue(PikaUpgradeViewModel.UpgradeState.FAILED)
            }
        })
    }

    private fun observeProgress() {
        upgradeViewModel?.progressLiveData?.observe(this, Observer { progress ->
            onProgressChanged(progress)
        })
    }

    /**
     * 调试用，显示升级时各项信息
     */
    private fun showUpgradeDetails(progressState: OtaProgressState) {
        viewBinding.tvDebug.text = "要升级文件数:${progressState.total}" +
                "    剩余要升级文件数:${progressState.pending}" +
                " 当前升级文件:${progressState.filePath}  \n当前升级包数:${progressState.commands}" +
                "  当前升级进度:${progressState.index}" +
                " \n收到的开始升级命令:${progressState.lastResponse}" +
                "  收到的结束升级命令:${progressState.lastAckResponse}"
    }

    private fun bindFirmwareInfo() {
        // Each status update overwrites the version text set below, so the version line shows only
        // until the first status arrives.
        upgradeViewModel?.statusLiveData?.observe(this, Observer {
            showUpgradeDetails(it)
        })
        val scooterData = PikaManager.getInstance().scooterDataValue ?: return
        viewBinding.tvDebug.text = ("当前固件版本 A:" + scooterData.versionA
                + "  B:" + scooterData.versionB + "  C:" + scooterData.versionC)
    }

    private fun observeUpgradeState() {
        upgradeViewModel?.stateLiveData?.observe(this, Observer {
            onUpgradeStateChanged(it)
        })
    }

    private fun observeUpgradeInfo() {
        // The returned LiveData delivers the server's upgrade decision once the request completes.
        otaViewModel?.fetchLastVersion(currentVersion, "V1.0.0.0", "PikaBoost")?.observe(this, Observer<LiveDataRespData<DeviceUpgradeBean>> {
            applyUpgradeBean(it.mData as DeviceUpgradeBean?)
        })
    }

    private fun applyUpgradeBean(bean: DeviceUpgradeBean?) {
        bean ?: return
        // An upgrade is offered only when the flag is "1" and a URL is present; otherwise the page
        // shows the firmware as up to date, and a null bean leaves the page unchanged.
        if (bean.is_need_upgrade == "1" && !TextUtils.isEmpty(bean.url)) {
            upgradeUrl = bean.url
            val text = resources.getString(R.string.pika_device_upgrade_tips)
            // Fills the tip template with the computed current version and the server's version.
            viewBinding.tvOtaText.text = String.format(text, currentVersion, bean.soft_version)
            latestVersion = bean.soft_version
            viewBinding.tvUpgrade.visibility = View.VISIBLE
            viewBinding.tvUpgradeCancel.visibility = View.VISIBLE
        } else {
            showLatestFirmware()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == null) {
            return
        }
        // Switches to upgrading mode right away, although flashing begins only after the download
        // succeeds.
        if (view == viewBinding.tvUpgrade) {
            otaViewModel?.apply {
                setDownloadUrl(upgradeUrl)
                downloadDefaultFirmware()
            }
            setUpgradingMode(true)
        }
        if (view == viewBinding.tvUpgradeCancel) {
            finish()
        }
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        otaViewModel = ViewModelProvider(this).get(OtaViewModel::class.java)
        setToolbarTitle(getString(R.string.device_upgrade))
        setToolbarBackIcon(R.drawable.left_back_icon)
        // Asks for storage read permission if it is missing, with no callback and request code 0;
        // the page carries on whether or not it is granted.
        val permissionHelper = PermissionHelper.Companion
        if (!permissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionHelper.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), null, 0)
        }
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(getString(R.string.device_upgrade))
        // Both view models must exist before initData runs, because the observers attach through
        // safe calls.
        upgradeViewModel = ViewModelProvider(this).get(PikaUpgradeViewModel::class.java)
        viewBinding.tvUpgrade.setOnClickListener(this)
        viewBinding.tvUpgradeCancel.setOnClickListener(this)
        // The debug line is visible only in debug builds.
        if (showVersionText) {
            viewBinding.tvDebug.visibility = View.VISIBLE
        } else {
            viewBinding.tvDebug.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        observeUpgradeState()
        observeProgress()
        observeUpgradeInfo()
        observeOtaState()
        bindFirmwareInfo()
        // When the Bluetooth chunk size is still 40, an MTU of 200 is requested on the scooter
        // connection.
        if (BaseBleManager.maxChunkSize == 40) {
            ScooterBluetooth.getInstance(ElnetroApp.appContext).requestMtu(200)
        }
    }
}
