/*
 * Settings screen for the controller: a switch mirrors and sets the device priority, and a row
 * starts brake calibration. The switch follows the shared pair-info LiveData. A user change sends
 * an encoder command and republishes a copied state to that LiveData. Turning priority off needs
 * confirmation in a dialog, so the switch is reverted to on until the user confirms. Calibration
 * has no completion signal here; a delayed task on the main handler ends it after two seconds.
 */
package com.melvivan.module.device.pikalite.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.melvivan.R
import com.melvivan.databinding.ActivityPika2ControllerSettingBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.widget.dialog.AppTipsDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import unnamed.ControllerState
import unnamed.PikaLiteEncoder
import com.melvivan.utils.ToastUtils

class Pika2ControllerSettingActivity : BaseViewBindingActivity<ActivityPika2ControllerSettingBinding>(),
    CompoundButton.OnCheckedChangeListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted with a 2000 ms delay when calibration starts, and removed in onDestroy so it does not
     * run after the activity is gone.
     */
    private val calibrationDoneTask = Runnable { onCalibrationFinished() }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, Pika2ControllerSettingActivity::class.java))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPika2ControllerSettingBinding {
        return ActivityPika2ControllerSettingBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "pika2_controller_settings_page"
    }

    override fun initData() {
        super.initData()
        observeControllerState()
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.titleBar.topBarTitleTv.text = getString(R.string.controller_setting)
        viewBinding.switchView.setOnCheckedChangeListener(this)
        viewBinding.conBrakeCalibration.setOnClickListener(this)
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    /**
     * Programmatic changes go through updateSwitchChecked, which detaches this listener, so only
     * user toggles and the direct assignment in syncSwitchState reach here.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // 优先级开或关
        if (!isChecked) {
            // 当关闭优先级时，应该弹出提示框
            updateSwitchChecked(true)
            // The toggle has just been reverted silently; the off state is applied only if the
            // dialog is confirmed.
            showClosePriorityDialog()
        } else {
            // 当打开优先级时，直接发送打开优先级指令到设备端
            setControllerPriority(true)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == viewBinding.conBrakeCalibration) {
            // 运行校准
            if (!PikaLiteManager.instanceProvider.obtain().isDeviceConnected()) {
                ToastUtils.toast(this, R.string.device_disconnected)
                return
            }

            // 开始校准
            PikaLiteEncoder.setCalibrationStatus(1)
            // Status 1 has just been sent to the device; calibrationDoneTask dismisses this
            // progress dialog 2000 ms later.
            showProgressDialog(R.string.loading)
            mainHandler.postDelayed(calibrationDoneTask, 2000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(calibrationDoneTask)
    }

    private fun observeControllerState() {
        PikaLiteManager.instanceProvider.obtain().getPairInfoLive().observe(this, this::syncSwitchState)
    }

    private fun syncSwitchState(controllerState: ControllerState?) {
        controllerState ?: return
        // Only priority 0 or 1 is compared with the switch; a mismatch in either direction updates
        // it, and other values leave it alone.
        if (controllerState.priority == 0 && viewBinding.switchView.isChecked) {
            updateSwitchChecked(false)
        } else if (controllerState.priority == 1 && !viewBinding.switchView.isChecked) {
            // Assigned with the listener attached, so onCheckedChanged(true) runs, which resends
            // the priority-on command and republishes the state.
            viewBinding.switchView.isChecked = true
        }
    }

    private fun onCalibrationFinished() {
        dismissProgressDialog()
        ToastUtils.toast(this, R.string.calibration_success)
    }

    private fun showClosePriorityDialog() {
        val tipsDialog = AppTipsDialogFragment()
        tipsDialog.setContent(getString(R.string.close_priority_tips))
        tipsDialog.show(supportFragmentManager, "showClosePriorityDialog")
        tipsDialog.setShowNegative(true)
        tipsDialog.setShowSwitch(false)
        tipsDialog.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                // 弹窗确认了，应该关闭优先级指令
                // 更新 switch 表态，并且移除可选中事件的监听，防止重复处理
                updateSwitchChecked(false)
                // 在更新表态后，需要发送指令到设备端
                setControllerPriority(false)
                tipsDialog.dismiss()
            }

            override fun onCancel2() {
                // 取消，则关闭弹窗
                tipsDialog.dismiss()
            }
        })
    }

    /**
     * The command is sent before the state check, so it goes out even when the LiveData has no
     * value yet and the early return skips republishing. For example, isChecked false sends
     * setPriority(false) and posts a copy with priority 0.
     */
    private fun setControllerPriority(isChecked: Boolean) {
        val priority = isChecked

        // 发送设备端关于优先级的指令
        PikaLiteEncoder.setPriority(priority)

        val oldState = PikaLiteManager.instanceProvider
            .obtain()
            .getPairInfoLive()
            .value
            ?: return
        val newState = ControllerState(oldState.deviceState, oldState.priority)
        newState.priority = if (priority) 1 else 0
        // 复制当前状态并更新优先级后重新发布，不直接修改原对象
        PikaLiteManager
            .instanceProvider
            .obtain()
            .getPairInfoLive()
            .postValue(newState)
    }

    /**
     * Detaches the listener around the assignment so that setting isChecked does not re-enter
     * onCheckedChanged and send a command.
     */
    private fun updateSwitchChecked(isChecked: Boolean) {
        viewBinding.switchView.setOnCheckedChangeListener(null)
        viewBinding.switchView.isChecked = isChecked
        viewBinding.switchView.setOnCheckedChangeListener(this)
    }
}
