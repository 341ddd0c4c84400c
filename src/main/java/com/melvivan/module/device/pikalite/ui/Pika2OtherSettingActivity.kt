/*
 * Shows a settings screen with six switches. Four of them mirror device state held by
 * PikaLiteManager and write changes through PikaLiteEncoder commands; two are app-side settings
 * stored with PreferenceUtils. initData sends queries, registers live-data observers, then seeds
 * the switches from the cached device and stored preferences. Every update made in code detaches
 * the listener, sets the checked state and reattaches it. That way onCheckedChanged runs only for
 * user taps and does not send a command back for a state the device just reported.
 */
package com.melvivan.module.device.pikalite.ui

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.melvivan.R
import com.melvivan.databinding.ActivityPika2OtherSettingBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pikalite.manager.PikaBeepManager
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import unnamed.PikaLiteEncoder
import unnamed.PreferenceUtils

class Pika2OtherSettingActivity : BaseViewBindingActivity<ActivityPika2OtherSettingBinding>(),
    CompoundButton.OnCheckedChangeListener {

    override fun getPageName0(): String = "pika2_other_settings_page"

    override fun isSetupToolbar(): Boolean = true

    override fun initData() {
        // The queries go out first; their answers come back through the live data observed below.
        val pikaLiteEncoder = PikaLiteEncoder.commands
        pikaLiteEncoder.queryLedEnabled()
        pikaLiteEncoder.queryAutoSleep()
        pikaLiteEncoder.sendDiagnostics()
        pikaLiteEncoder.sendRecordStart()

        observeModeState()
        observeVoiceState()
        observeAutoBootState()
        observeAutoShutdownState()
        refreshSwitches()
        restorePromptSoundSwitch()
        restoreBatteryAnnounceSwitch()
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityPika2OtherSettingBinding {
        return ActivityPika2OtherSettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.titleBar.topBarTitleTv.text = getString(R.string.other_setting)

        // 初始化监听
        viewBinding.apply {
            // swAutoShutdown is not listed here; it gets its listener only when
            // observeAutoShutdownState or refreshSwitches reattaches it.
            swRearLightInduction.setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            swTriggerLoss.setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            swAutoOn.setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            swAppPromptSound.setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            swBatteryAnnounce.setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
        }
    }

    /**
     * 如果设备支持mode,需要通知应用初始状态
     */
    private fun observeModeState() {
        PikaLiteManager.instance.getModeLive().observe(this) {
            // -1 表示不支持，不更新开关
            if (it != -1) {
                viewBinding.swRearLightInduction.apply {
                    val state = it == 1
                    // Without detaching, setChecked would call onCheckedChanged and send
                    // setLedEnabled again.
                    setOnCheckedChangeListener(null)
                    setChecked(state)
                    setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
                }
            }
        }
    }

    private fun observeAutoShutdownState() {
        PikaLiteManager.instance.getAutoShutdownLive().observe(this) {
            viewBinding.swAutoShutdown.apply {
                setOnCheckedChangeListener(null)
                // A null value still differs from the Boolean state, and it == true turns it into
                // unchecked.
                if (isChecked != it) {
                    isChecked = it == true
                }
                setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            }
        }
    }

    private fun observeAutoBootState() {
        PikaLiteManager.instance.getAutoBootLive().observe(this) {
            viewBinding.swAutoOn.apply {
                setOnCheckedChangeListener(null)
                if (isChecked != it) {
                    isChecked = it == true
                }
                setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            }
        }
    }

    private fun observeVoiceState() {
        // Despite the method name, this binds swTriggerLoss to getLossTriggerLive.
        PikaLiteManager.instance.getLossTriggerLive().observe(this) {
            viewBinding.swTriggerLoss.apply {
                setOnCheckedChangeListener(null)
                if (isChecked != it) {
                    isChecked = it == true
                }
                setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            }
        }
    }

    private fun refreshSwitches() {
        // Without a cached device, the switches keep whatever the observers or layout gave them.
        val device = PikaLiteManager.instance.device ?: return
        // 灯光状态
        if (device.mode != -1) {
            viewBinding.swRearLightInduction.apply {
                setOnCheckedChangeListener(null)
                // device.mode only decides whether to touch the switch; the checked state comes
                // from the mode live data's current value.
                val state = PikaLiteManager.instance.getModeLive().value == 1
                isChecked = state
                setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
            }
        }

        // 自动开机
        viewBinding.swAutoOn.apply {
            setOnCheckedChangeListener(null)
            isChecked = device.isOpenAutoBoot
            setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
        }

        // 自动关机
        viewBinding.swAutoShutdown.apply {
            setOnCheckedChangeListener(null)
            isChecked = device.mAutoShutdownState
            setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
        }
    }

    /**
     * Each device switch sends a set command followed by a second command; the observers receive
     * the resulting state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView) {
            viewBinding.swRearLightInduction -> {
                PikaLiteEncoder.commands.setLedEnabled(isChecked)

                PikaLiteManager.instance.device?.let {
                    // The cached mode is updated at once, so refreshSwitches sees it before the
                    // query reply arrives.
                    it.mode = if (isChecked) 1 else 0
                }
                PikaLiteEncoder.commands.queryLedEnabled()

            }

            viewBinding.swTriggerLoss -> {
                PikaLiteEncoder.commands.setAutoSleep(isChecked)
                PikaLiteEncoder.commands.queryAutoSleep()
            }

            viewBinding.swAutoOn -> {
                // 自动开机
                PikaLiteEncoder.commands.setVibration(isChecked)
                PikaLiteEncoder.commands.sendRecordStart()
            }

            viewBinding.swAutoShutdown -> {
                // 自动关机
                PikaLiteEncoder.commands.setSilentMode(isChecked)
                PikaLiteEncoder.commands.sendDiagnostics()
            }

            // 应用提示音开关
            viewBinding.swAppPromptSound -> {
                // Read back by restorePromptSoundSwitch with a default of true.
                PreferenceUtils.putBoolean(this, "PIKA2_PROMPT_SOUND", isChecked)
                PikaBeepManager.setPromptSoundEnabled(isChecked)
            }

            // 电量语音播报开关（需要通知权限）
            viewBinding.swBatteryAnnounce -> {
                // Read back by restoreBatteryAnnounceSwitch with a default of false.
                PreferenceUtils.putBoolean(this, "PIKA2_BATTERY_ANNOUNCE", isChecked)
                // Permission is requested only when the switch is turned on; turning it off just
                // stores false.
                if (isChecked) {
                    requestNotificationPermission()
                }
            }
        }
    }

    // ==================== 系统提示音开关 ====================

    /** 恢复"系统提示音"开关状态，默认开启 */
    private fun restorePromptSoundSwitch() {
        val enabled = PreferenceUtils.getBoolean(this, "PIKA2_PROMPT_SOUND", true)
        viewBinding.swAppPromptSound.apply {
            setOnCheckedChangeListener(null)
            isChecked = enabled
            setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
        }
    }

    // ==================== 电量语音播报开关 ====================

    /** 恢复“电量语音播报”开关状态，默认关闭 */
    private fun restoreBatteryAnnounceSwitch() {
        val enabled = PreferenceUtils.getBoolean(this, "PIKA2_BATTERY_ANNOUNCE", false)
        viewBinding.swBatteryAnnounce.apply {
            setOnCheckedChangeListener(null)
            isChecked = enabled
            setOnCheckedChangeListener(this@Pika2OtherSettingActivity)
        }
    }

    // ==================== 通知权限申请 ====================
    /**
     * 请求通知权限（Android 13 / API 33+）
     */
    private fun requestNotificationPermission() {
        // Below API 33 the method returns without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val notificationManager = NotificationManagerCompat.from(this)
        // The request is made only while notifications are disabled for the app.
        if (!notificationManager.areNotificationsEnabled()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQ_NOTIFICATION_PERMISSION
            )
        }
    }

    private companion object {
        /**
         * Passed to requestPermissions so the result callback can identify this request.
         */
        private const val REQ_NOTIFICATION_PERMISSION = 1001
    }
}
