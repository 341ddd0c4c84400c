/*
 * Takes a six-character password and either checks it or sets it as the new one. It handles a
 * PIKA_BOOST scooter through PikaManager and a PIKA_LITE device through PikaLiteManager, picked by
 * the "deviceType" intent extra. initData chooses the branch, sets the toolbar title from the
 * device's isVerifyPassword flag, and subscribes to either the scooter state LiveData or the two
 * Lite view models. onClick sends the text to verifyBoostPassword or verifyLitePassword, and the
 * observers save the result and close the screen. isPasswordVerified links these steps and is read
 * in onDestroy, which drops the device and its screen when verification never succeeded.
 */
package com.melvivan.module.device.pika.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaChangePasswordBinding
import com.melvivan.model.PikaBaseData
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.ui.PikaLiteActivity
import com.melvivan.module.device.pikalite.vm.Pika2BindDeviceViewModel
import com.melvivan.module.device.pikalite.vm.PikaLitePasswordViewModel
import unnamed.ActivityStack
import unnamed.DeviceManager
import unnamed.PreferenceUtils
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager

/**
 *  PIKA 更改密码：第一次输入密码；修改密码
 * @see PikaScooterActivity
 */
class PikaChangePasswordActivity :
    BaseViewBindingActivity<ActivityPikaChangePasswordBinding>() {
    /**
     * Becomes true when the device already reports isVerifyPassword or the user enters the
     * matching stored password. A false value at onDestroy triggers device teardown.
     */
    private var isPasswordVerified = false
    private lateinit var pika2BindDeviceViewModel: Pika2BindDeviceViewModel
    private lateinit var changePasswordViewModel: PikaLitePasswordViewModel
    /**
     * This default applies when the intent has no "deviceType" extra, so a bare start is handled
     * as a Boost scooter.
     */
    private var deviceType = DeviceTypeEnum.PIKA_BOOST

    override fun getPageName0() = "pika_change_password_page"

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaChangePasswordBinding {
        return ActivityPikaChangePasswordBinding.inflate(inflater)
    }

    override fun isSetupToolbar() = true

    override fun initData() {
        super.initData()
        pika2BindDeviceViewModel = ViewModelProvider(this).get(Pika2BindDeviceViewModel::class.java)
        changePasswordViewModel = ViewModelProvider(this).get(PikaLitePasswordViewModel::class.java)
        val extra = intent.getSerializableExtra("deviceType")
        // The cast throws ClassCastException if the extra is some other Serializable. launch is
        // where a DeviceTypeEnum is put here.
        if (extra != null) deviceType = extra as DeviceTypeEnum
        // Must run after deviceType is read, because the type decides which manager's data is
        // inspected.
        updateToolbarTitle()
        // Only one set of observers is registered. Every type other than PIKA_LITE observes the
        // scooter state.
        if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            observeLiteViewModels()
        } else {
            observeScooterState()
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.please_input_pwd))
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.tvSubmit.setOnClickListener(this)
    }

    private fun updateToolbarTitle() {
        // Any type other than PIKA_BOOST reads the Lite manager's device.
        val data: PikaBaseData? = when (deviceType) {
            DeviceTypeEnum.PIKA_BOOST -> {
                PikaManager.getInstance().scooterDataValue
            }

            else -> {
                PikaLiteManager.obtain().device
            }
        }
        // With no device data, isPasswordVerified stays false and the title is left unchanged.
        data ?: return
        // A device that is already verified puts the screen in change mode. Otherwise the user
        // must enter the existing password.
        isPasswordVerified = data.isVerifyPassword
        if (isPasswordVerified) {
            setToolbarTitle(getString(R.string.change_password))
        } else {
            setToolbarTitle(getString(R.string.please_input_pwd))
        }
    }

    override fun onClick(v: View) {
        // 提交密码
        val password: String = viewBinding.enterPasswordView.getText()
        // Only exactly six characters pass, so "12345" or "1234567" get a toast and no device
        // call. The characters themselves are not checked here.
        if (TextUtils.isEmpty(password) || password.length != 6) {
            ToastUtils.toast(this, R.string.please_enter_6_digit_pwd)
            return
        }
        // Clicks for types other than BOOST or LITE are ignored.
        when (deviceType) {
            DeviceTypeEnum.PIKA_BOOST -> {
                verifyBoostPassword(password)
            }

            DeviceTypeEnum.PIKA_LITE -> {
                verifyLitePassword(password)
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        when (deviceType) {
            DeviceTypeEnum.PIKA_BOOST -> {
                // Boost teardown happens only when the scooter is disconnected, cached data
                // exists, and neither the device nor this screen marked the password verified. It
                // then closes PikaScooterActivity and forgets the device.
                if (!PikaManager.getInstance().isConnected && PikaManager.getInstance().scooterDataValue != null && !PikaManager.getInstance().scooterDataValue.isVerifyPassword && !isPasswordVerified) {
                    ActivityStack.getInstance().finishActivity(PikaScooterActivity::class.java.name)
                    PikaManager.getInstance().forgetDevice()
                }
            }

            DeviceTypeEnum.PIKA_LITE -> {
                // Lite teardown runs on any exit without verification, back press included. This
                // activity removes itself from ActivityStack before PikaLiteActivity is closed and
                // the connection is reset.
                if (!isPasswordVerified){
                    ActivityStack.getInstance().removeActivity(this)
                    ActivityStack.getInstance().finishActivity(PikaLiteActivity::class.java.name)
                    PikaLiteManager.obtain().resetConnection()
                }
            }

            else -> {}
        }
        // Runs for every device type, after any teardown above.
        DeviceManager.getInstance().sendUpdateEvent()
        // changePasswordViewModel is always created in initData, so this call is reached for Boost
        // screens too.
        changePasswordViewModel.unregisterListener()
    }

    private fun savePassword(password: String?) {
        // Both device types share this one preference key, so the latest saved password overwrites
        // any earlier one.
        PreferenceUtils.putString(this, "PIKA_PASSWORD_KEY", password)
    }

    private fun verifyBoostPassword(password: String) {
        // Offline path: when disconnected but cached scooter data exists, the text is compared
        // with the cached password instead of sending a command.
        if (!PikaManager.getInstance().isConnected && PikaManager.getInstance().scooterDataValue != null) {
            if (password == PikaManager.getInstance().scooterDataValue.password) {//如果输入的密码和存储的一样，就直接进入设备
                isPasswordVerified = true
                PikaManager.getInstance().scooterDataValue.isVerifyPassword = true
                savePassword(password)
                ToastUtils.toast(this, R.string.submit_success)
                val intent = Intent(this, PikaScooterActivity::class.java)
                // CLEAR_TOP reuses an existing PikaScooterActivity and finishes the activities
                // above it.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                val data = PikaManager.PikaScooterStateData()
                data.state = PikaManager.PikaScooterStateData.ScooterState.RESP_RUN_CHANGE_PWD
                // Posts the same RESP_RUN_CHANGE_PWD state the online path uses, so scooter-state
                // observers react as after a password change.
                PikaManager.getInstance().stateLiveDataValue.postValue(data)
                Log.e("PikaChangePassword", "start PikaScooterActivity")
            } else {
                ToastUtils.toast(this, R.string.pika_password_error)
                // A wrong offline password closes the scooter screen and forgets the device.
                ActivityStack.getInstance().finishActivity(PikaScooterActivity::class.java.name)
                PikaManager.getInstance().forgetDevice()
            }
            // Both offline outcomes close this screen and return before any command is built.
            finish()
            return
        }
        // Each byte of the UTF-8 text becomes two uppercase hex digits. For example, "123456" has
        // bytes 0x31 to 0x36 and gives "313233343536".
        val hexPassword = password.toByteArray().joinToString("") { byte ->
            String.format("%02X", byte)
        } //先转16进制
        // For "123456" the command string is "AC4501313233343536".
        PikaManager.getInstance().sendCommand("AC4501$hexPassword", true)
        savePassword(viewBinding.enterPasswordView.getText())
        ToastUtils.toast(this, R.string.submit_success)
        val data = PikaManager.PikaScooterStateData()
        data.state = PikaManager.PikaScooterStateData.ScooterState.RESP_RUN_CHANGE_PWD
        // Success is posted locally right after the command is sent, without waiting for a reply,
        // and the screen then finishes.
        PikaManager.getInstance().stateLiveDataValue.postValue(data)
        finish()
    }

    private fun verifyLitePassword(password: String) {
        // If the Lite manager has no device, the click does nothing.
        val data = PikaLiteManager.obtain().device ?: return
        // Change mode needs a logged-in user. If the account already holds this MAC address, the
        // password is written directly. Otherwise the device is bound first and onBindResult
        // continues the write.
        if (isPasswordVerified) {
            //1.判断用户是否登录；2.判断设备是否已绑定
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                ToastUtils.toast("please login", this)
                return
            }
            if (UserSessionManager.getInstance().hasScooter(data.macAddress)) {
                changePasswordViewModel.saveHexPassword(password)
            } else {
                val macAddress = data.macAddress
                pika2BindDeviceViewModel.bindDevice(macAddress)
                // The dialog is dismissed in onBindResult on failure, or in onLitePasswordChanged.
                showProgressDialog(getString(R.string.changing_password))
            }
        } else {
            //如果输入的密码和存储的一样，就直接进入设备
            if (data.password == password) {
                ToastUtils.toast(this, R.string.submit_success)
                changePasswordViewModel.savePassword(password)
                // Posting true to the Lite state LiveData signals that verification passed before
                // this screen finishes.
                PikaLiteManager.obtain().getStateLive().postValue(true)
                isPasswordVerified = true
                data.isVerifyPassword = true
                finish()
            } else {
                ToastUtils.toast(this, R.string.pika_password_error)
                val macAddress = data.macAddress
                // A wrong password reports the device by MAC address and leaves the screen open
                // for another try.
                pika2BindDeviceViewModel.reportDevice(macAddress)
            }
        }
    }

    private fun observeLiteViewModels() {
        pika2BindDeviceViewModel.bindResult.observe(this) { onBindResult(it) }
        changePasswordViewModel.loginState.observe(this) { onLitePasswordChanged(it) }
    }

    private fun onBindResult(result: String?) {
        //绑定成功后，修改密码
        if (TextUtils.isEmpty(result)) {
            dismissProgressDialog()
            ToastUtils.toast(this, R.string.change_password_error_bind_faile)
        } else {
            Log.d("PikaChangePasswordActivity", "绑定成功")
            val hex = viewBinding.enterPasswordView.getText()
            changePasswordViewModel.saveHexPassword(hex)
        }
    }

    /**
     * On success the new text is stored both through the view model and on the in-memory device,
     * so later comparisons in verifyLitePassword use it.
     */
    private fun onLitePasswordChanged(success: Boolean) {
        dismissProgressDialog()
        if (success) {
            ToastUtils.toast(this, R.string.modify_success)
            val textPw = viewBinding.enterPasswordView.getText()
            changePasswordViewModel.savePassword(textPw)
            val data = PikaLiteManager.obtain().device ?: return
            data.password = textPw
        } else {
            ToastUtils.toast(this, R.string.modify_fail)
        }
        finish()
    }

    private fun observeScooterState() {
        PikaManager.getInstance().stateLiveDataValue.observe(this) { d: PikaManager.PikaScooterStateData ->
            onScooterStateChanged(
                d
            )
        }
    }

    private fun onScooterStateChanged(data: PikaManager.PikaScooterStateData) {
        // Only RESP_RUN_CHANGE_PWD triggers the save and dialog dismissal. Other states are
        // ignored.
        if (data.state == PikaManager.PikaScooterStateData.ScooterState.RESP_RUN_CHANGE_PWD) {
            //配置成功
            savePassword(viewBinding.enterPasswordView.getText())
            dismissProgressDialog()
        }
    }

    companion object {
        /**
         * The device type is passed as a Serializable extra under "deviceType", which initData
         * reads back.
         */
        fun launch(context: Context, dte: DeviceTypeEnum) {
            val intent = Intent(context, PikaChangePasswordActivity::class.java)
            intent.putExtra("deviceType", dte)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
