/*
 * Shows the connected device's serial, MAC and two firmware versions from PikaLiteManager, and
 * runs the activation-code flow that changes the device's version type. Tapping the activation row
 * checks the connection and network, then opens InputActivationCodeDialog. A confirmed
 * 16-character code goes to Pika2ActivationViewModel, and its observed result reaches
 * onActivationCodeResponse. For status "sold", that handler sends a version-convert command with
 * the mapped type and the device MAC. The outcome comes back later through getLedLive, which
 * toasts, schedules info refreshes and reports the result with the device SN and the stored code.
 * The main-looper handler holds the delayed refreshes, and onDestroy clears them.
 */
package com.melvivan.module.device.pikalite.ui

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melvivan.R
import com.melvivan.api.retrofit.model.ActivationCodeInfo
import com.melvivan.databinding.ActivityPika2DeviceInfoBinding
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.vm.Pika2ActivationViewModel
import com.melvivan.widget.dialog.InputActivationCodeDialog
import com.melvivan.utils.NetUtils
import unnamed.PikaLiteEncoder
import com.melvivan.utils.ToastUtils

class Pika2DeviceInfoActivity : BaseViewBindingActivity<ActivityPika2DeviceInfoBinding>() {
    /**
     * Assigned in initData, and every use goes through ?., so calls made before then do nothing.
     */
    private var activationViewModel: Pika2ActivationViewModel? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recently opened dialog, so the response handler can show progress or dismiss
     * it; each tap replaces it.
     */
    private var inputDialog: InputActivationCodeDialog? = null

    // 激活码
    private var activationCode = ""

    override fun getPageName0(): String = "pika2_device_info_page"

    override fun isSetupToolbar(): Boolean = true

    override fun onDestroy() {
        // A null token removes every pending runnable, so no delayed updateDeviceInfo touches the
        // binding after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(R.string.device_info)

        viewBinding.conVersionActivation.setOnClickListener {
            showActivationCodeDialog()
        }
    }


    override fun initData() {
        super.initData()

        activationViewModel = ViewModelProvider(this)[Pika2ActivationViewModel::class.java]

        updateDeviceInfo()

        // The code treats a true value as a successful conversion and anything else, including
        // null, as failure.
        PikaLiteManager.instance.getLedLive().observe(this) {
            if (it == true) {
                scheduleDeviceRefresh()

                val device = PikaLiteManager.instance.device
                // Type 2 is what getVersionType returns for "pro", so the toast wording follows
                // the type the device now reports.
                if (device != null && device.versionType == 2) {
                    // 激活成功
                    ToastUtils.toast(
                        R.string.pika2_version_activation_success,
                        this
                    )
                } else {
                    // 版本转换成功
                    ToastUtils.toast(
                        R.string.pika2_version_convert_success,
                        this
                    )
                }
            } else {
                // 激活失败
                ToastUtils.toast(
                    R.string.pika2_version_activation_fail,
                    this
                )
            }

            // Runs on both outcomes, after the toast, so the server is told of failures as well.
            requestActivation(it == true)
        }

        // 监听激活码的返回
        activationViewModel?.activationResult?.observe(this) {
            onActivationCodeResponse(it)
        }
    }


    /**
     * The delayed refreshes pass isForce = true, so they never schedule more refreshes. For
     * example, an empty SN at start schedules calls at 1 s and 3 s, and those do not schedule
     * again. A null device changes nothing.
     */
    private fun updateDeviceInfo(isForce: Boolean = false) {
        val device = PikaLiteManager.instance.device
        device?.let {
            val sn = device.sn
            val mac = device.macAddress
            val versionDrive = PikaUtils.getLiteSecondaryVersion()
            val controlVersion = PikaUtils.getLiteFirmwareVersion()

            viewBinding.apply {
                tvSn.text = sn
                tvMac.text = mac
                tvDriveVersion.text = versionDrive
                tvControlVersion.text = controlVersion

                // 如果大于0.7.0也不显示版本切换激活
                Log.d("Pika2DeviceInfoActivity", "setDeviceInfo: ${device.versionType}")
                // A true result from comparing "0.7.0" with the control version hides the
                // activation row; otherwise it is shown.
                val flag = PikaUtils.isVersionGreater("0.7.0", controlVersion)
                if (flag) {
                    conVersionActivation.visibility = View.GONE
                } else {
                    conVersionActivation.visibility = View.VISIBLE
                }

                when (device.versionType) {
                    0 -> tvVersionActivation.text = "Lite"
                    1 -> tvVersionActivation.text = getString(R.string.essential_version)
                    2 -> {
                        tvVersionActivation.text =
                            getString(R.string.powerful_version)
                        // For type 2 the row stops opening the dialog; nothing in this method
                        // attaches the listener again.
                        conVersionActivation.setOnClickListener(null)
                    }

                    else -> tvVersionActivation.text = "--"
                }
            }

            // 信息不完整（为空或为默认的0.0.0）时需要重新查询
            if (!isForce
                && (sn.isNullOrEmpty()
                        || mac.isNullOrEmpty()
                        || versionDrive == "0.0.0"
                        || controlVersion == "0.0.0")
            ) {
                // Only a non-forced call whose SN or MAC is empty, or whose version reads "0.0.0",
                // triggers a refresh.
                scheduleDeviceRefresh()
            }
        }
    }

    /**
     * 检查设备连接和网络后，显示激活码输入弹窗
     */
    private fun showActivationCodeDialog() {
        // 检测设备是否可用
        if (!PikaLiteManager.instance.isDeviceConnected) {
            // The connection check comes before the network check; either failure returns before
            // any dialog is created.
            ToastUtils.toast(this, R.string.device_not_connected)
            return
        }

        // 检测网络是否可用
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.toast(this, R.string.net_is_not_open)
            return
        }

        val dialog = InputActivationCodeDialog()
        inputDialog = dialog
        dialog.show(supportFragmentManager, "InputActivationCodeDialog")
        dialog.setCallback(object : InputActivationCodeDialog.ActivationCodeListener {
            override fun onCodeConfirmed(code: String) {
                // activationCode is assigned after checkActivationCode returns, whether or not the
                // code passed.
                checkActivationCode(code)
                activationCode = code
            }
        })
    }


    /**
     * 检测用户输入的激活码
     */
    private fun checkActivationCode(activationCode: String) {
        // The code must be exactly 16 characters. A 15-character code gets the error toast, the
        // dialog stays open and no request is sent.
        if (TextUtils.isEmpty(activationCode) || activationCode.length != 16) {
            ToastUtils.toast(this, R.string.activation_code_is_error)
            return
        }

        // 激活码正常才可以查询激活码的版本类型
        inputDialog?.showProgress()

        activationViewModel?.requestActivationInfo(activationCode)
    }

    /**
     * 激活码的返回值处理
     */
    private fun onActivationCodeResponse(resp: HttpResp<ActivationCodeInfo>?) {
        // Every branch of this handler ends by dismissing the dialog, whatever the outcome.
        if (resp == null) {
            // 激活失败
            ToastUtils.toast(R.string.pika2_version_activation_fail, this)
            inputDialog?.dismiss()
            return
        }

        if (resp.data == null) {
            // 无效的激活码
            if (resp.code == 42004) {
                ToastUtils.toast(R.string.pika2_invalid_activation_code, this)
                inputDialog?.dismiss()
                return
            }

            // 其他的错误友好提示
            ToastUtils.toast(resp.msg, this)
            inputDialog?.dismiss()
            return
        }

        // 激活码可用
        if (resp.data!!.status == "sold") {
            val device = PikaLiteManager.instance.device
            if (device == null) {
                ToastUtils.toast(this, R.string.device_not_connected)
                inputDialog?.dismiss()
                return
            }

            // 正在激活
            val format = getString(R.string.pika2_version_activating_format)
            val versionName = resp.data!!.version.getVersionDisplayName()
            ToastUtils.toast(
                String.format(format, versionName),
                this
            )

            val mac = device.macAddress
            // "standard" maps to 1, "pro" to 2 and anything else to 0; for example "pro" sends 2.
            val versionType = resp.data!!.version.getVersionType()

            Log.d(
                "Pika2DeviceInfoActivity",
                "getVersionTypeByActivationCode: ${device.versionType}"
            )
            // The result is not awaited here; it arrives through the getLedLive observer in
            // initData.
            PikaLiteEncoder.commands.sendVersionConvert(versionType, mac) // 切换版本

            inputDialog?.dismiss()
        } else {
            // 激活失败
            ToastUtils.toast(R.string.pika2_version_activation_fail, this)
            inputDialog?.dismiss()
        }
    }

    // 版本字符串到显示名称的映射
    private fun String.getVersionDisplayName(): String {
        return when (this) {
            "standard" -> getString(R.string.essential_version)
            "pro" -> getString(R.string.powerful_version)
            else -> this
        }
    }

    // 版本字符串到固件类型的映射
    private fun String.getVersionType(): Int {
        return when (this) {
            "standard" -> 1
            "pro" -> 2
            else -> 0
        }
    }

    /**
     * 延迟刷新设备信息
     */
    private fun scheduleDeviceRefresh() {
        // Two forced refreshes run at 1000 and 3000 ms, while the commands below are sent
        // immediately.
        handler.postDelayed({
            updateDeviceInfo(true)
        }, 1000)

        handler.postDelayed({
            updateDeviceInfo(true)
        }, 3000)

        PikaLiteEncoder.commands.apply {
            sendLockState()
            sendHeartbeat()
            sendPairingCode("FF", "FF")
            sendSelfTest()
        }
    }

    // 上传一下激活结果
    private fun requestActivation(flag: Boolean) {
        // requestSn returns the SN through the first callback, which reports it with the stored
        // code and flag; the failure callback is empty, so nothing is reported then.
        PikaLiteManager.instance.requestSn({
            activationViewModel?.reportActivation(activationCode, it, flag)
        }, {
        })
    }
}
