/*
 * Confirms a factory reset of a Pika Lite device and, when the signed-in user has the device
 * bound, also unbinds it. The device's stored password is copied on start, and a spinner covers
 * loading the auth list. The reset button sends the reset command and then either finishes at once
 * or calls unbindDevice(1). The delete-result observer finishes on success, or on failure resends
 * the copied password to the device.
 */
package com.melvivan.module.device.pika.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaFactoryResetBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.vm.Pika2BindDeviceViewModel
import unnamed.PikaLiteEncoder
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager

class PikaFactoryResetActivity : BaseViewBindingActivity<ActivityPikaFactoryResetBinding>() {

    /**
     * Assigned in initView; every call uses ?. so nothing runs while it is still null.
     */
    private var viewModel: Pika2BindDeviceViewModel? = null
    /**
     * Copied before resetDefaultPassword overwrites the device's password, so that a failed unbind
     * can send the old one back.
     */
    private var devicePassword: String = ""

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityPikaFactoryResetBinding {
        return ActivityPikaFactoryResetBinding.inflate(layoutInflater)
    }

    override fun getPageName0(): String {
        return "pika_factory_reset_page"
    }

    override fun initData() {
        super.initData()
        loadPassword()
        showProgressDialog(R.string.loading)
        viewModel?.loadAuthList()
        observeDeleteResult()
        observeBindList()
    }

    override fun initView() {
        super.initView()
        viewModel = ViewModelProvider(this).get(Pika2BindDeviceViewModel::class.java)
        viewBinding.tvReset.setOnClickListener {
            if (!PikaLiteManager.obtain().isDeviceConnected) {
                ToastUtils.toast(this, R.string.device_disconnected)
                return@setOnClickListener
            }
            val device = PikaLiteManager.obtain().device
            // A missing or unbound device needs only the local reset, so success is reported
            // without waiting for an unbind result.
            if (device == null || !UserSessionManager.getInstance().hasScooter(device.macAddress)) {
                resetDefaultPassword()
                ToastUtils.toast(this, R.string.elnetro_success)
                finish()
                return@setOnClickListener
            }
            resetDefaultPassword()
            showProgressDialog(getString(R.string.loading))
            viewModel?.unbindDevice(1)
        }
        viewBinding.tvCancel.setOnClickListener {
            finish()
        }
    }

    private fun loadPassword() {
        val device = PikaLiteManager.obtain().device ?: return
        devicePassword = device.password
    }

    fun observeBindList() {
        viewModel?.authList?.observe(this, Observer{
            dismissProgressDialog()
            // Dismisses the spinner shown in initData and stores the loaded list in the user
            // session.
            UserSessionManager.getInstance().scooterAuthList = it
        })
    }

    private fun observeDeleteResult() {
        viewModel?.deleteResult?.observe(this, Observer{
            dismissProgressDialog()
            // Only results for unbind type 1, the value the reset button passes, are handled here.
            if (it.type != 1) return@Observer
            if (it.isSuccess) {
                ToastUtils.toast(this, R.string.del_success)
                finish()
            } else {
                ToastUtils.toast(this, R.string.del_fail)
                // The reset command has already gone out, so on failure the copied password is
                // sent back to the device; an empty copy is not sent.
                if (!TextUtils.isEmpty(devicePassword)) {
                    sendPassword(devicePassword)
                }
            }
        })
    }

    fun resetDefaultPassword() {
        val device = PikaLiteManager.obtain().device?:return
        // The cached password is changed before the reset command is sent.
        device.password = "151515151515"
        PikaLiteEncoder.sendFactoryReset()
    }

    private fun sendPassword(psw: String) {
        // Each digit is sent as a two-digit hex byte
        val password = psw.chunked(1) { it.formatByte() }.joinToString("")
        // For "1234" the digits become "01", "02", "03" and "04", and "01020304" is sent.
        PikaLiteEncoder.sendPassword(password)
    }

    /**
     * Parses the chunk as a decimal number, so any non-digit character throws
     * NumberFormatException.
     */
    private fun CharSequence.formatByte() = String.format("%02x",this.toString().toInt())

    override fun onCreate(savedInstanceState: Bundle?) {
        window.run {
            // -1 is MATCH_PARENT for both width and height, and ColorDrawable(0) is fully
            // transparent; both are set before super.onCreate.
            setLayout(-1,-1)
            setBackgroundDrawable(ColorDrawable(0))
        }
        super.onCreate(savedInstanceState)
    }
}
