/*
 * Lets the user rename a connected Pika device. The current name is loaded for the intent's device
 * type, and the confirm button encodes the typed name as hex and sends it through either the Boost
 * path or the Lite path. After sending, a spinner is shown and a five-second timeout is posted on
 * the root view. The manager's live-data result, observed from initData, cancels that timeout,
 * toasts the outcome, stores the name on the cached device, republishes the device and closes the
 * screen. Sending and observing both pick their manager by deviceType, so it must be read from the
 * intent first.
 */
package com.melvivan.module.device.pika.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaDeviceNameBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.scooter.ScManager
import unnamed.AndroidUtils
import unnamed.PikaLiteEncoder
import com.melvivan.utils.ToastUtils

class PikaDeviceNameActivity : BaseViewBindingActivity<ActivityPikaDeviceNameBinding>() {

    /**
     * Shared between sendDeviceName, which posts it, and both observers, which remove it; it is a
     * single instance so that removeCallbacks matches the posted one.
     */
    private val timeoutTask:Runnable = ModifyTimeoutTask()
    private var loadingDialog: ProgressDialog? = null
    /**
     * Defaults to Boost but is replaced in initData from the intent extra; any value other than
     * PIKA_BOOST takes the Lite path.
     */
    private var deviceType = DeviceTypeEnum.PIKA_BOOST

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityPikaDeviceNameBinding {
        return ActivityPikaDeviceNameBinding.inflate(layoutInflater)
    }

    override fun getPageName0(): String {
        return "pika_device_name_settings_page"
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // The extra is required, because a missing value makes this cast throw; Navigator.start is
        // the shown way to supply it.
        deviceType = intent.getSerializableExtra("deviceType") as DeviceTypeEnum
        val name = PikaUtils.getCurrentDeviceName(deviceType)
        if (name != null) viewBinding.etDeviceName.setText(name)
        observeDeviceName()
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.titleBar.topBarTitleTv.setText(R.string.elnetro_lts21_device_name)
        viewBinding.titleBar.topBarRightIv.visibility = View.VISIBLE
        viewBinding.titleBar.topBarRightIv.setImageResource(R.drawable.confirm_icon)
        viewBinding.titleBar.topBarRightIv.setOnClickListener {
            AndroidUtils.hideKeyboard(this, viewBinding.etDeviceName)
            sendDeviceName(viewBinding.etDeviceName.text.toString())
        }
        viewBinding.ivDelete.setOnClickListener {
            viewBinding.etDeviceName.setText("")
        }
        viewBinding.etDeviceName.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Hides the clear button whenever the field becomes empty, including after
                // ivDelete clears it.
                viewBinding.ivDelete.visibility = if(TextUtils.isEmpty(viewBinding.etDeviceName.text.toString())) View.GONE else View.VISIBLE
            }
        })
    }

    fun observeDeviceName() {
        // The first value is the one already held when observing starts, not a rename result
        var finished = true
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            PikaManager.getInstance().getSwitchLiveDataValue().observe(this, Observer{
                if (finished) {
                    finished = false
                    return@Observer
                }
                // A result has arrived, so the pending timeout must not toast a second failure.
                viewBinding.root.removeCallbacks(timeoutTask)
                if (it == true) {
                    ToastUtils.toast(this, R.string.modify_success)
                } else {
                    ToastUtils.toast(this, R.string.modify_fail)
                }
                // The typed name is stored on both success and failure; without a cached device
                // the observer stops here, after the toast, leaving the dialog and the screen as
                // they are.
                val device = PikaManager.getInstance().getScooterDataValue()?:return@Observer
                device.deviceName = viewBinding.etDeviceName.text.toString()
                PikaManager.getInstance().addDevice()
                dismissLoadingDialog()
                finish()
            })
        } else {
            // Same flow as the Boost branch, using the Lite manager's live data and device.
            PikaLiteManager.obtain().getEnabledLive().observe(this, Observer{
                if (finished) {
                    finished = false
                    return@Observer
                }
                viewBinding.root.removeCallbacks(timeoutTask)
                if (it == true) {
                    ToastUtils.toast(this, R.string.modify_success)
                } else {
                    ToastUtils.toast(this, R.string.modify_fail)
                }
                val device = PikaLiteManager.obtain().device ?: return@Observer
                device.deviceName = viewBinding.etDeviceName.text.toString()
                PikaLiteManager.obtain().publishDeviceBean()
                dismissLoadingDialog()
                finish()
            })
        }
    }

    fun sendDeviceName(deviceName: String) {
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.toast(com.melvivan.R.string.name_cannot_empty, this)
            return
        }
        // Upper-case hex of the name's UTF-8 bytes
        var hex = ""
        // The default ", " separator of joinToString is split on and the pieces are concatenated,
        // and the remaining spaces are removed below. For "AB", the bytes 0x41 and 0x42 give "41,
        // 42", then "41 42", and finally "4142".
        deviceName.toByteArray().joinToString(transform = { byte -> String.format("%02X", byte) }).split(",").map { hex += it }
        val nameHex = hex.replace(" ", "")
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            // Boost counts characters, not bytes, so 15 characters pass even when their UTF-8 form
            // is longer.
            if (deviceName.length > 15) {
                ToastUtils.toast(R.string.name_too_long_max_15, this)
                return
            }
            PikaManager.getInstance().sendCommand("ac44$nameHex", true)
        } else {
            // Lite counts encoded bytes at two hex digits per byte. A 7-character name made of
            // 3-byte UTF-8 characters gives 42 digits, which is 21 bytes, so it is rejected.
            if (nameHex.length / 2 > 20) {
                ToastUtils.toast(this, R.string.content_too_long)
                dismissLoadingDialog()
                return
            }
            PikaLiteEncoder.sendDeviceName(nameHex)
        }
        showLoadingDialog()
        // Posted after sending. If no result arrives within 5000 ms, ModifyTimeoutTask toasts a
        // failure and dismisses the dialog but leaves the screen open.
        viewBinding.root.postDelayed(timeoutTask, 5000)
    }

    private fun showLoadingDialog() {
        // No dialog is created while the scooter manager reports a pending command; cancelling a
        // shown dialog closes the screen.
        if (!ScManager.getInstance().commandPending) {
            loadingDialog = ProgressDialog(this)
            loadingDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            loadingDialog?.setMessage(getString(R.string.loading))
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setOnCancelListener { dialog ->
                finish()
            }
            loadingDialog?.show()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Runs only if neither observer has removed it first.
     */
    inner class ModifyTimeoutTask:Runnable {
        override fun run() {
           ToastUtils.toast(this@PikaDeviceNameActivity,R.string.modify_fail)
           dismissLoadingDialog()
        }
    }

    companion object Navigator {
        /**
         * The device type travels as a Serializable extra under the same "deviceType" key that
         * initData reads.
         */
        fun start(context: Context, dte: DeviceTypeEnum) {
            val intent = Intent(context,PikaDeviceNameActivity::class.java)
            intent.putExtra("deviceType",dte)
            context.startActivity(intent)
        }
    }
}
