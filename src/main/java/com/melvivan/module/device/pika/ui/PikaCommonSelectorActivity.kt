/*
 * Shows one list-style settings screen for a scooter device, picked by the "mode" extra: riding
 * mode, speed, rear light, regenerative braking, damping, slope, assistance level, calibration,
 * guide, or the main settings menu. initView reads the mode and device type from the intent and
 * fills the adapter. initData wires the view models and observers that keep the highlighted row in
 * step with the device data held by PikaManager (Boost) or PikaLiteManager (Lite). A row click is
 * routed by mode to a view model setter, a calibration command or another screen. For the Lite
 * settings menu, the login state, network, stored password and account authorization list decide
 * whether the password rows can be used and whether a delete-password row is shown.
 */
package com.melvivan.module.device.pika.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.api.retrofit.model.ScooterAuthInfo
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.ActivityPiaCommonSelectorBinding
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.model.PikaBaseData
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.adapter.PikaCommonSelectorAdapter
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pika.viewmodel.PikaCommonSelectorViewModel
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.device.pikalite.ui.CalibrationLoadingDialog
import com.melvivan.module.device.pikalite.ui.Pika2DeviceInfoActivity
import com.melvivan.module.device.pikalite.ui.PikaFaultDetectionActivity
import com.melvivan.module.device.pikalite.ui.PikaLiteOtaActivity
import com.melvivan.module.device.pikalite.vm.Pika2BindDeviceViewModel
import com.melvivan.module.device.pikalite.vm.PikaLitePasswordViewModel
import com.melvivan.module.html.WebViewActivity
import com.melvivan.module.me.setting.HelpFeedbackActivity
import com.melvivan.net.http.model.LiveDataRespData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.SelectorItemText
import unnamed.DeleteResult
import unnamed.DeviceUtils
import unnamed.PikaLiteEncoder as EncoderHolder
import com.melvivan.utils.NetUtils
import unnamed.PikaSelectorItems
import unnamed.RidingModeItem
import unnamed.SettingItem
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager
import java.util.Locale

class PikaCommonSelectorActivity : BaseViewBindingActivity<ActivityPiaCommonSelectorBinding>() {

    /**
     * Each MODE_* value travels as the "mode" extra and selects the list contents, the title, the
     * initial selection and the click handler used by this screen.
     */
    companion object {
        private const val MODE_BOOST = 0
        private const val MODE_RIDING_MODE = 1
        private const val MODE_SPEED_LEVEL = 2
        private const val MODE_REAR_LIGHT = 3
        private const val MODE_REGEN = 4
        private const val MODE_DAMPING = 5
        private const val MODE_SLOPE = 6
        private const val MODE_ASSIST_LEVEL = 7
        private const val MODE_CALIBRATION = 8
        private const val MODE_GUIDE = 9

        /**
         * Opens the settings screen in MODE_BOOST for a Boost device; callers pass the mode
         * themselves.
         */
        fun startForBoost(context: Context, mode: Int) {
            startWithDevice(context, mode, DeviceTypeEnum.PIKA_BOOST)
        }

        /**
         * Starts this screen with the mode and device type as extras. For PIKA_BOOST it does
         * nothing when there is no scooter data, or when the password has not been verified and
         * the mode is not MODE_BOOST. For example, mode 1 with isVerifyPassword false is dropped,
         * while mode 0 still opens. Other device types always open.
         */
        fun startWithDevice(context: Context, mode: Int, deviceType: DeviceTypeEnum) {
            val conform = PikaManager.getInstance().getScooterDataValue()
            // Reads as conform == null || (!isVerifyPassword && mode != MODE_BOOST), because &&
            // binds tighter than ||.
            if (deviceType == DeviceTypeEnum.PIKA_BOOST && (conform == null || !conform.isVerifyPassword && mode != MODE_BOOST)) {
                return
            }
            val intent = Intent(context, PikaCommonSelectorActivity::class.java)
            intent.putExtra("mode", mode)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }

        // ----------------------------
        // 列表数据
        // ----------------------------

        fun getModeItems(deviceType: DeviceTypeEnum): ArrayList<CharSequence> {
            // Boost gets three level labels. Lite gets five numbered assist gear labels (1 to 5)
            // when PikaUtils.isSpeedLimitAvailable() is true, otherwise two labels. Any other
            // device type gets an empty list.
            val context: Context = ElnetroApp.appContext
            val strs = ArrayList<CharSequence>()
            if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
                strs.add(context.getResources().getString(R.string.low_level))
                strs.add(context.getResources().getString(R.string.medium_leve))
                strs.add(context.getResources().getString(R.string.heigh_level))
            } else if (deviceType == DeviceTypeEnum.PIKA_LITE) {
                if (PikaUtils.isSpeedLimitAvailable()) {
                    for (i in 1..5) {
                        strs.add(context.getResources().getString(R.string.assist_gear_level, i))
                    }
                } else {
                    strs.add(context.getResources().getString(R.string.standard))
                    strs.add(context.getResources().getString(R.string.power_ful))
                }
            }
            return strs
        }

        // 阻尼模式列表
        fun getDefaultLevelItems(): ArrayList<CharSequence> {
            // Label list for MODE_DAMPING. Row index is used directly as the damping level in
            // applySelectedValue and applyDampingLevel.
            val context: Context = ElnetroApp.appContext
            return arrayListOf(
                context.getResources().getString(R.string.low_level),
                context.getResources().getString(R.string.medium_leve),
                context.getResources().getString(R.string.height_level)
            )
        }

        // 制动回收模式列表
        fun getRegenerativeItems(): ArrayList<CharSequence> {
            // Label list for MODE_REGEN. Rows run in the reverse order of the device value, so
            // applySelectedValue maps device 0 to row 2 and device 2 to row 0.
            val context: Context = ElnetroApp.appContext
            return arrayListOf(
                context.getResources().getString(R.string.pika_rb_standard),
                context.getResources().getString(R.string.pika_rb_low),
                context.getResources().getString(R.string.pika_rb_ultra_low)
            )
        }

        // 上坡模式列表
        fun getSlopeLevelItems(): ArrayList<CharSequence> {
            // Label list for MODE_SLOPE. The row index is used directly as deviceBase.slope when
            // the selection is shown.
            val context: Context = ElnetroApp.appContext
            return arrayListOf(
                context.getResources().getString(R.string.low_level),
                context.getResources().getString(R.string.medium_leve),
                context.getResources().getString(R.string.heigh_level)
            )
        }

        /**
         * Label list for MODE_SPEED_LEVEL. Like the regenerative list, row order is reversed
         * against deviceBase.speedLevel when the selection is shown.
         */
        fun getSpeedItems(): ArrayList<CharSequence> {
            val context: Context = ElnetroApp.appContext
            return arrayListOf(
                context.getResources().getString(R.string.pika_speed_high),
                context.getResources().getString(R.string.pika_speed_medium),
                context.getResources().getString(R.string.pika_speed_low)
            )
        }

    }

    private var adapter: PikaCommonSelectorAdapter? = null
    private var viewModel: PikaCommonSelectorViewModel? = null
    private var loadingDialog: CalibrationLoadingDialog? = null
    private var bindViewModel: Pika2BindDeviceViewModel? = null
    private var passwordViewModel: PikaLitePasswordViewModel? = null
    private var otaViewModel: OtaViewModel? = null
    /**
     * Both values are overwritten from the intent in initView. The intent fallback for mode is
     * MODE_BOOST, not this default.
     */
    private var deviceType = DeviceTypeEnum.PIKA_BOOST
    private var mode = MODE_RIDING_MODE

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Snapshot of the Lite device password taken by loadPassword. observeDeleteResult writes it
     * back to the device when a delete fails.
     */
    private var password: String? = ""
    /**
     * Holds the last country-label coroutine so each initCountrySelected call cancels the one
     * before it.
     */
    private var countryJob: Job? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityPiaCommonSelectorBinding {
        return ActivityPiaCommonSelectorBinding.inflate(inflater)
    }

    /**
     * Only the settings menu shows a country label. The device area index is resolved to a country
     * entry, and its Chinese or English name is set as the adapter's end text, depending on the
     * default locale language.
     */
    private fun initCountrySelected() {
        if (mode != MODE_BOOST) {
            return
        }

        // Boost reads PikaManager and every other type reads PikaLiteManager. applySelectedValue
        // uses the same split, but keyed on PIKA_LITE instead.
        val deviceBase: PikaBaseData? = if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            PikaManager.getInstance().getScooterDataValue()
        } else {
            PikaLiteManager.instanceProvider.obtain().getDevice()
        }

        if (deviceBase != null) {
            countryJob?.cancel()
            // Runs on the main dispatcher, so adapter?.setEndText touches the list on the UI
            // thread. countryJob is cancelled in onDestroy.
            countryJob = CoroutineScope(Dispatchers.Main).launch {
                val areaIndex = deviceBase.areaIndex
                val countryLimit = PikaUtils.getCountryItemByIndex(this@PikaCommonSelectorActivity, areaIndex)
                if (countryLimit != null) {
                    val language = Locale.getDefault().language
                    val desc = if (language == "zh") {
                        countryLimit.cn
                    } else {
                        countryLimit.en
                    }
                    adapter?.setEndText(desc)
                }
            }
        }
    }

    override fun getPageName0(): String {
        return "common_settings_select_page"
    }

    /**
     * Fires 90 seconds after startCalibration unless a calibration result or the stop button
     * removes it first. It closes the dialog and shows the failure toast only while the activity
     * is still alive.
     */
    private val loadingTimeoutTask = Runnable {
        dismissLoadingDialog()
        if (!isFinishing && !isDestroyed) {
            ToastUtils.toast(this@PikaCommonSelectorActivity, R.string.installation_calibration_failed)
        }
    }

    /**
     * Uses mode and deviceType as set by initView. Each view model comes from
     * ViewModelProvider(this), so it is scoped to this activity.
     */
    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(PikaCommonSelectorViewModel::class.java)
        viewModel?.deviceType = deviceType
        bindViewModel = ViewModelProvider(this).get(Pika2BindDeviceViewModel::class.java)
        passwordViewModel = ViewModelProvider(this).get(PikaLitePasswordViewModel::class.java)
        otaViewModel = ViewModelProvider(this).get(OtaViewModel::class.java)

        // The authorization list is requested at once and again 2.5 s later, in the Lite settings
        // menu only. Each result flows through observeBindResult into refreshAuthInfo. The delayed
        // request is dropped if onDestroy clears the handler first.
        if (deviceType == DeviceTypeEnum.PIKA_LITE && mode == MODE_BOOST) {
            bindViewModel?.loadAuthList()

            // 延迟2.5秒后再次加载授权列表
            handler.postDelayed({
                bindViewModel?.loadAuthList()
            }, 2500)
        }
        loadPassword()

        // Highlights the current device value before the observers start, so the list is correct
        // even before any live-data update arrives.
        applySelectedValue()
        observeDeviceStates()
        observeBindResult()
        observeConnectionState()
        observeDeleteResult()
        initCountrySelected()
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        val intent: Intent = intent
        // Both extras fall back when absent: mode to MODE_BOOST and deviceType to PIKA_BOOST.
        mode = intent.getIntExtra("mode", MODE_BOOST)
        deviceType = if (intent.getSerializableExtra("deviceType") != null) {
            intent.getSerializableExtra("deviceType") as DeviceTypeEnum
        } else {
            DeviceTypeEnum.PIKA_BOOST
        }
        // The adapter gets the settings-menu flag and the raw mode before any items are set.
        // setupModeList then fills it.
        adapter = PikaCommonSelectorAdapter(mode == MODE_BOOST, mode)
        setTitleForMode()
        setupModeList()
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    /**
     * Builds the row list for the current mode and replaces the adapter contents. It is called
     * again whenever a brake event arrives in riding mode. An unknown mode yields an empty list.
     */
    private fun setupModeList() {
        val list = when (mode) {
            MODE_RIDING_MODE -> {
                PikaSelectorItems.ridingModeItems(deviceType)
            }
            MODE_SPEED_LEVEL -> {
                getSpeedItems()
            }
            MODE_REAR_LIGHT -> {
                PikaSelectorItems.rearLightItems(deviceType)
            }
            MODE_REGEN -> {
                getRegenerativeItems()
            }
            MODE_DAMPING -> {
                getDefaultLevelItems()
            }
            MODE_SLOPE -> {
                getSlopeLevelItems()
            }
            MODE_ASSIST_LEVEL -> {
                getModeItems(deviceType)
            }
            MODE_GUIDE -> {
                PikaSelectorItems.guideItems()
            }
            MODE_CALIBRATION -> {
                PikaSelectorItems.calibrationItems()
            }
            // Only the settings menu turns on the arrow display. The items there are SettingItem
            // objects, which the click and password code cast to.
            MODE_BOOST -> {
                adapter?.showArrow = true
                PikaSelectorItems.boostSettingItems(deviceType)
            }
            else -> {
                arrayListOf<CharSequence>()
            }
        }

        // Resets the layout manager and adapter on every call, so a rebuild after a brake event
        // starts from a fresh binding.
        adapter?.replaceItems(list)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { position ->
            onItemClick2(position)
        }
    }

    /**
     * Turns the stored device value into a row index for the current mode. Returns without a
     * selection when the manager has no device data. Modes without a branch (settings menu, guide,
     * calibration) select nothing.
     */
    private fun applySelectedValue() {
        val deviceBase: PikaBaseData? = if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            PikaLiteManager.instanceProvider.obtain().getDevice()
        } else {
            PikaManager.getInstance().getScooterDataValue()
        }

        if (deviceBase == null) {
            return
        }

        when (mode) {
            MODE_RIDING_MODE -> {
                // Boost uses ridingMode as the row index directly. Other types pass it through
                // PikaUtils.remapCountryIndex first.
                if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
                    adapter?.setSelectedPosition(deviceBase.ridingMode)
                } else {
                    adapter?.setSelectedPosition(PikaUtils.remapCountryIndex(deviceBase.ridingMode))
                }
            }
            MODE_SPEED_LEVEL -> {
                // Reverses the device scale onto the list: speedLevel 0 selects row 2, 2 selects
                // row 0, and any other value, such as 1, selects row 1.
                val speedValue = when (deviceBase.speedLevel) {
                    0 -> 2
                    2 -> 0
                    else -> 1
                }
                adapter?.setSelectedPosition(speedValue)
            }
            MODE_REAR_LIGHT -> {
                // Lite rear-light values map to rows as 4→0, 5→1, 6→2, 0→3 and 7→4. Any other
                // value gives -1 and leaves the selection unchanged.
                var lightValue = when (deviceBase.rearLightMode) {
                    0 -> 3
                    4 -> 0
                    5 -> 1
                    6 -> 2
                    7 -> 4
                    else -> -1
                }

                // For any non-Lite type the mapping above is discarded and rearLightMode is used
                // as the row index as-is.
                if (deviceType != DeviceTypeEnum.PIKA_LITE) {
                    lightValue = deviceBase.rearLightMode
                }
                if (lightValue != -1) {
                    adapter?.setSelectedPosition(lightValue)
                }
            }
            MODE_REGEN -> {
                val regenLevel = deviceBase.regenerativeBrakingLevel
                // Same reversal as speed: regenerativeBrakingLevel 0 selects row 2, 2 selects row
                // 0, and anything else selects row 1.
                val regValue = when (regenLevel) {
                    0 -> 2
                    2 -> 0
                    else -> 1
                }
                adapter?.setSelectedPosition(regValue)
            }
            MODE_DAMPING -> {
                adapter?.setSelectedPosition(deviceBase.dampingLevel)
            }
            MODE_SLOPE -> {
                adapter?.setSelectedPosition(deviceBase.slope)
            }
            MODE_ASSIST_LEVEL -> {
                if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
                    adapter?.setSelectedPosition(deviceBase.assistanceLevel)
                } else {
                    if (deviceType == DeviceTypeEnum.PIKA_LITE) {
                        if (PikaUtils.isSpeedLimitAvailable()) {
                            // With five gear rows, the level is shifted down by one and clamped to
                            // 0..4. So level 3 selects row 2, level 0 selects row 0, and level 9
                            // selects row 4.
                            val mappedValue = deviceBase.assistanceLevel
                            // 1档 -> 列表0, 2档 -> 列表1...
                            val safePos = (mappedValue - 1).coerceIn(0, 4)
                            adapter?.setSelectedPosition(safePos)
                        } else {
                            val v: Int
                            val limit = deviceBase.assistanceLevel
                            // With two rows, level 1 selects row 0, levels 2 to 5 select row 1,
                            // and any other value falls back to row 0.
                            v = if (limit == 1) {
                                0
                            } else if (limit == 2 || (limit in 3..5)) {
                                1
                            } else {
                                0
                            }
                            adapter?.setSelectedPosition(v)
                        }
                    }
                }
            }
        }
    }

    private fun setTitleForMode() {
        val resId = when (mode) {
            MODE_BOOST -> R.string.pika_boost
            MODE_RIDING_MODE -> R.string.riding_mode
            MODE_SPEED_LEVEL -> R.string.speed_level
            MODE_REAR_LIGHT -> R.string.rear_light_setting
            MODE_REGEN -> R.string.regenerative_setting
            MODE_DAMPING -> R.string.damping_level
            MODE_SLOPE -> R.string.slope
            MODE_ASSIST_LEVEL -> R.string.assistance_level
            // Calibration is the only mode whose title depends on the device type. Unknown modes
            // reuse the riding mode title.
            MODE_CALIBRATION -> {
                if (deviceType == DeviceTypeEnum.PIKA_LITE) {
                    R.string.install_calibration
                } else {
                    R.string.horizontal_calibration
                }
            }
            MODE_GUIDE -> R.string.user_guide
            else -> R.string.riding_mode
        }
        viewBinding.titleBar.topBarTitleTv.setText(resId)
    }

    /**
     * Listens to both managers regardless of the device type shown, so updates from either one
     * refresh the selection.
     */
    private fun observeDeviceStates() {
        val scooterLive = PikaManager.getInstance().getStateLiveDataValue()
        // A brake-activation state rebuilds the riding mode list, which may unlock brake-gated
        // items. Every other Boost state only re-applies the highlighted row.
        scooterLive.observe(this) { stateData: PikaManager.PikaScooterStateData ->
            if (stateData.state == PikaManager.PikaScooterStateData.ScooterState.RESP_BRAKE_ACTIVATION) {
                // 制动激活后刷新骑行模式列表
                if (mode == MODE_RIDING_MODE) {
                    setupModeList()
                }
            } else {
                applySelectedValue()
            }
        }

        val pikaLiteManager = PikaLiteManager.instanceProvider.obtain()
        // Any Lite device data change re-applies the highlighted row for the current mode.
        pikaLiteManager.getDeviceLive().observe(this) { deviceData: PikaLiteData? ->
            applySelectedValue()
        }

        // A Lite brake event rebuilds the riding mode list and then restores its selection,
        // because setupModeList replaces the items.
        pikaLiteManager.getBrakeLive().observe(this) {
            if (mode == MODE_RIDING_MODE) {
                setupModeList()
                applySelectedValue()
            }
        }
    }

    /**
     * Only RidingModeItem rows act. Region-limited rows and brake-gated rows show a toast and
     * leave the selection as it was. Otherwise the item's own mode value, not the row index, is
     * sent.
     */
    private fun applyRidingMode(position: Int) {
        val item = adapter?.getItem(position)
        if (item is RidingModeItem) {
            if (item.isRegionLimited) {
                ToastUtils.toast(this, R.string.not_supported_in_this_region)
                return
            }
            if (item.isBrakeRequired) {
                ToastUtils.toast(this, R.string.activate_the_brakes_first)
                return
            }
            viewModel?.setRidingMode(item.mode)
            adapter?.setSelectedPosition(position)
        }
    }

    private fun applySpeedLevel(position: Int) {
        viewModel?.setSpeedLevel(position)
        adapter?.setSelectedPosition(position)
    }

    private fun applyRearLightMode(position: Int) {
        viewModel?.setLightMode(position)
        adapter?.setSelectedPosition(position)
    }

    private fun applyRegenerativeLevel(position: Int) {
        viewModel?.setRegenerativeBrakingLevel(position)
        adapter?.setSelectedPosition(position)
    }

    private fun applyDampingLevel(position: Int) {
        adapter?.setSelectedPosition(position)
        viewModel?.setDampingLevel(position)
    }

    private fun applyAssistanceLevel(position: Int) {
        viewModel?.setAssistLevel(position)
        adapter?.setSelectedPosition(position)
    }

    private fun applySlope(position: Int) {
        viewModel?.setBoostMode(position)
        adapter?.setSelectedPosition(position)
    }

    /**
     * Row 0 counts as install, which disables the dialog's stop button. The row index plus one is
     * sent as the panel level and stored via setMode, so row 0 sends 1 and row 1 sends 2. Any
     * pending timeout is replaced by a fresh 90-second one.
     */
    private fun startCalibration(position: Int) {
        val installFlag = position == 0
        showCalibrationDialog(installFlag)
        val modeValue = position + 1
        EncoderHolder.commands.sendPanelLevel(modeValue)
        PikaLiteManager.instanceProvider.obtain().setMode(modeValue)

        handler.removeCallbacks(loadingTimeoutTask)
        handler.postDelayed(loadingTimeoutTask, 90_000)
    }

    /**
     * A calibration result of 0 is ignored, and the dialog keeps waiting. Any other value closes
     * the dialog and cancels the timeout task.
     */
    private fun observeConnectionState() {
        val resultLive = PikaLiteManager.instanceProvider.obtain().getCalibrationResultLive()
        resultLive.observe(this) { connectionState: Int ->
            if (connectionState == 0) {
                return@observe
            }
            dismissLoadingDialog()
            handler.removeCallbacks(loadingTimeoutTask)
        }
    }

    private fun onItemClick2(position: Int) {
        // The device counts as connected if either the Boost or the Lite manager reports a
        // connection. Only the guide mode works without one.
        val connected = PikaManager.getInstance().isConnected()
            || PikaLiteManager.instanceProvider.obtain().isDeviceConnected()
        if (!connected && mode != MODE_GUIDE) {
            ToastUtils.toast(this, R.string.device_disconnected)
            return
        }

        when (mode) {
            MODE_BOOST -> onBoostItemClick(position)
            MODE_RIDING_MODE -> applyRidingMode(position)
            MODE_SPEED_LEVEL -> applySpeedLevel(position)
            MODE_REAR_LIGHT -> applyRearLightMode(position)
            MODE_REGEN -> applyRegenerativeLevel(position)
            MODE_DAMPING -> applyDampingLevel(position)
            MODE_ASSIST_LEVEL -> applyAssistanceLevel(position)
            MODE_SLOPE -> applySlope(position)
            MODE_CALIBRATION -> startCalibration(position)
            MODE_GUIDE -> onTutorialItemClick(position)
        }
    }

    /**
     * The video tutorial row is found by comparing its text with the localized string, not by
     * position. Otherwise only row 0 opens a page. The locale picks between the Chinese and the
     * other web page, each shown through openWebPage.
     */
    private fun onTutorialItemClick(position: Int) {
        val item = adapter?.getItem(position) ?: return
        if (item.toString() == getString(R.string.video_tutorial)) {
            val langCode = if (DeviceUtils.isChineseLocale(this)) {
                "https://short.example/8URTWz"
            } else {
                "https://short.example/ixfKTj"
            }
            openWebPage(langCode)
            return
        }
        if (position == 0) {
            val url = if (DeviceUtils.isChineseLocale(this)) {
                "https://short.example/sJWw39"
            } else {
                "https://short.example/YTOwpF"
            }
            openWebPage(url)
        }
    }

    /**
     * Only SettingItem rows act. On Boost every listed type opens its screen directly, but only
     * when scooter data exists.
     */
    private fun onBoostItemClick(position: Int) {
        val currentAdapter = adapter ?: return
        val item = currentAdapter.getItem(position)
        if (item !is SettingItem) {
            return
        }

        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            val data = PikaManager.getInstance().getScooterDataValue()
            if (data != null) {
                when (item.type) {
                    SettingItem.UPGRADE -> {
                        startActivity(Intent(this, PikaUpgradeActivity::class.java))
                    }
                    SettingItem.DIAGNOSTICS -> {
                        startActivity(Intent(this, PikaRunDiagnosticsActivity::class.java))
                    }
                    SettingItem.CHANGE_PASSWORD -> {
                        startActivity(Intent(this, PikaChangePasswordActivity::class.java))
                    }
                    SettingItem.FACTORY_RESET -> {
                        startActivity(Intent(this, PikaFactoryResetActivity::class.java))
                    }
                    SettingItem.COUNTRY -> {
                        startActivity(Intent(this, PikaCountryListActivity::class.java))
                    }
                }
            }
        } else if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            // On Lite, upgrade, diagnostics, country, help, fault detection and device info open
            // directly. Every other type goes through checkPermissionAndRun, and handleItemAction
            // acts on only three of them.
            when (item.type) {
                SettingItem.UPGRADE -> {
                    startActivity(Intent(this, PikaLiteOtaActivity::class.java))
                }
                SettingItem.DIAGNOSTICS -> {
                    PikaRunDiagnosticsActivity.start(this, DeviceTypeEnum.PIKA_LITE)
                }
                SettingItem.COUNTRY -> {
                    PikaCountryListActivity.start(this, deviceType)
                }
                SettingItem.HELP_FEEDBACK -> {
                    HelpFeedbackActivity.startHelpFeedback(this, true)
                }
                SettingItem.FAULT_DETECTION -> {
                    startActivity(Intent(this, PikaFaultDetectionActivity::class.java))
                }
                SettingItem.DEVICE_INFO -> {
                    startActivity(Intent(this, Pika2DeviceInfoActivity::class.java))
                }
                else -> {
                    checkPermissionAndRun(item.type)
                }
            }
        }
    }

    /**
     * Checks run in this order: Lite device present, user logged in, a stored password equal to
     * the fixed constant (which runs the action at once), network available, and finally the
     * account owning the device's MAC address. Each failing step shows a toast, except a missing
     * device, which returns silently.
     */
    private fun checkPermissionAndRun(itemId: Int) {
        val device = PikaLiteManager.instanceProvider.obtain().getDevice() ?: return

        if (!UserSessionManager.getInstance().isLoggedIn()) {
            ToastUtils.toast(this, R.string.please_login_first)
            return
        }

        if (device.password == "151515151515") {
            handleItemAction(itemId)
            return
        }

        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.toast(this, R.string.net_is_not_open)
            return
        }

        if (UserSessionManager.getInstance().hasScooter(device.macAddress)) {
            handleItemAction(itemId)
        } else {
            ToastUtils.toast(this, R.string.not_have_permission_operation)
        }
    }

    /**
     * Handles only the change-password, factory-reset and delete-password types. Any other itemId
     * does nothing.
     */
    private fun handleItemAction(itemId: Int) {
        if (itemId == SettingItem.CHANGE_PASSWORD) {
            PikaChangePasswordActivity.launch(this, DeviceTypeEnum.PIKA_LITE)
        } else if (itemId == SettingItem.FACTORY_RESET) {
            startActivity(Intent(this, PikaFactoryResetActivity::class.java))
        } else if (itemId == SettingItem.DELETE_PASSWORD) {
            startPasswordDelete()
        }
    }

    // ----------------------------
    // 密码相关逻辑
    // ----------------------------

    private fun refreshAuthInfo(authList: List<ScooterAuthInfo>? = UserSessionManager.getInstance().getScooterAuthList()) {
        // Removes any delete-password row first, so repeated calls from onResume and the
        // authorization observer never add it twice. The default list is read from
        // UserSessionManager at call time.
        removeDeleteItem()
        val liteData = PikaLiteManager.instanceProvider.obtain().getDevice() ?: return
        // Only the Lite settings menu carries password rows. Other screens stop here, although
        // removeDeleteItem above already ran for them.
        if (deviceType != DeviceTypeEnum.PIKA_LITE || mode != MODE_BOOST) return

        if (!UserSessionManager.getInstance().isLoggedIn()) {
            setPasswordItemsEnabled(false)
            return
        }

        // The stored password equal to the fixed constant, or a null password, enables the rows
        // without checking authorization. Any other password needs the network and a matching auth
        // entry.
        if (liteData.password != "151515151515" && liteData.password != null) {
            if (!NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
                setPasswordItemsEnabled(false)
                return
            }

            // device_sn is compared with the MAC address ignoring case. The return inside the
            // inline forEach leaves refreshAuthInfo itself, so the first match adds one delete row
            // and enables the password rows.
            authList?.forEach { info ->
                if (info.device_sn.equals(liteData.macAddress, true)) {
                    addDeletePasswordItem()
                    setPasswordItemsEnabled(true)
                    return
                }
            }
            setPasswordItemsEnabled(false) // 没有权限 禁用
        } else {
            setPasswordItemsEnabled(true)
        }
    }

    /**
     * Assumes every adapter row is a SettingItem. If several rows share type 2 or 3, the last one
     * found is toggled. notifyDataSetChanged also shows any row added or removed by the auth
     * refresh before it.
     */
    private fun setPasswordItemsEnabled(enabled: Boolean) {
        val currentAdapter = adapter ?: return
        val items = currentAdapter.getDataList()
        var changeItem: SelectorItemText? = null
        var factoryItem: SelectorItemText? = null

        items.forEach { item ->
            val settingItem = (item as SettingItem)
            if (settingItem.type == 2) {
                changeItem = settingItem
            }
            if (settingItem.type == 3) {
                factoryItem = settingItem
            }
        }

        changeItem?.isEditable = enabled
        factoryItem?.isEditable = enabled
        currentAdapter.notifyDataSetChanged()
    }

    /**
     * Captures the password once at setup time. Changes made later by clearPassword are not copied
     * back into this field.
     */
    private fun loadPassword() {
        val liteData = PikaLiteManager.instanceProvider.obtain().getDevice() ?: return
        password = liteData.password
    }

    private fun removeDeleteItem() {
        val currentAdapter = adapter ?: return
        if (mode == MODE_BOOST && deviceType == DeviceTypeEnum.PIKA_LITE) {
            val items = currentAdapter.getDataList()
            // Removes the first row of type 5 without notifying the adapter. The redraw happens
            // through setPasswordItemsEnabled later in refreshAuthInfo.
            val deleteItem = items.find { (it as SettingItem).type == 5 } ?: return
            items.remove(deleteItem)
        }
    }

    /**
     * Appends the delete-password row to the end of the adapter's list without notifying.
     * refreshAuthInfo calls setPasswordItemsEnabled right after, which triggers the redraw.
     */
    private fun addDeletePasswordItem() {
        val currentAdapter = adapter ?: return
        val deleteItem = SettingItem(SettingItem.DELETE_PASSWORD, getString(R.string.delete_password))
        val items = currentAdapter.getDataList()
        items.add(deleteItem)
    }

    /**
     * Requests the unbind and clears the device password immediately, without waiting for the
     * server. observeDeleteResult closes the progress dialog and, on failure, writes back the
     * saved password.
     */
    private fun startPasswordDelete() {
        showProgressDialog(getString(R.string.delete_password))
        bindViewModel?.unbindDevice(0)
        clearPassword()
    }

    /**
     * Sends the fixed serial command even when no Lite device data exists. Setting the stored
     * password to the constant makes later permission checks take the branch that skips
     * authorization.
     */
    private fun clearPassword() {
        EncoderHolder.commands.sendSerialNumber("0F0F0F0F0F0F")
        val liteData = PikaLiteManager.instanceProvider.obtain().getDevice() ?: return
        liteData.password = "151515151515"
    }

    /**
     * When the activity is finishing or destroyed, only the reference is dropped. Otherwise
     * dismissAllowingStateLoss closes the dialog without a state-loss exception.
     */
    private fun dismissLoadingDialog() {
        if (isFinishing || isDestroyed) {
            loadingDialog = null
            return
        }
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    // ----------------------------
    // 观察数据
    // ----------------------------

    private fun observeBindResult() {
        // Each new authorization list is saved in the session before refreshAuthInfo rebuilds the
        // password rows from it.
        bindViewModel?.authList?.observe(this) { scooterAuthInfos: List<ScooterAuthInfo> ->
            UserSessionManager.getInstance().setScooterAuthList(scooterAuthInfos)
            refreshAuthInfo(scooterAuthInfos)
        }
    }

    private fun observeDeleteResult() {
        // Success with code 0 clears the device password, and every success then refreshes the
        // rows. On failure, the password captured by loadPassword is saved back, if it is not
        // empty.
        bindViewModel?.deleteResult?.observe(this) { result: DeleteResult ->
            dismissProgressDialog()
            if (result.isSuccess) {
                ToastUtils.toast(this, R.string.del_success)
                if (result.code == 0) {
                    clearPassword()
                }
                refreshAuthInfo()
            } else {
                ToastUtils.toast(this, R.string.del_fail)
                if (!TextUtils.isEmpty(password)) {
                    passwordViewModel?.saveHexPassword(password!!)
                }
            }
        }
    }

    // ----------------------------
    // 固件更新检查
    // ----------------------------

    override fun onResume() {
        // Refreshes the country label, the password rows and the firmware check each time the
        // screen returns to the foreground, for example after a country change or a password
        // change in a child screen.
        super.onResume()
        initCountrySelected()
        refreshAuthInfo()
        observeOtaInfo()
    }

    /**
     * Runs only for the Lite settings menu. The request sends the summed software and hardware
     * versions, a fixed model name and the serial number.
     */
    private fun observeOtaInfo() {
        if (deviceType != DeviceTypeEnum.PIKA_LITE || mode != MODE_BOOST) return
        val vm: OtaViewModel = otaViewModel ?: return
        val hwVersion = PikaUtils.sumLiteFirmwareVersions()
        val softVersion = PikaUtils.sumLiteVersions()
        val model = "PikaBoost2"
        val sn = PikaUtils.getSerialNumber()
        vm.fetchLastVersionWithSn(softVersion, hwVersion, model, sn).observe(this) { result: LiveDataRespData<DeviceUpgradeBean> ->
            val currentAdapter = adapter ?: return@observe
            val items = currentAdapter.getItems()

            if (result.success) {
                // The upgrade badge appears only when both is_need_upgrade and prompt_type are
                // "1". It goes on the first row whose type is 0, and only that row is redrawn.
                val data = result.mData as DeviceUpgradeBean?
                if (data != null && data.is_need_upgrade == "1" && data.prompt_type == "1") {
                    val item = items.find { (it as SettingItem).type == 0 } ?: return@observe
                    val upgradeItem = item as SettingItem
                    upgradeItem.setHasNewVersion(true)

                    val pos = items.indexOf(upgradeItem)
                    adapter?.notifyItemChanged(pos)
                }
            }
        }
    }

    // ----------------------------
    // 其他
    // ----------------------------

    private fun openWebPage(url: String) {
        // Opens the URL in WebViewActivity with the action menu hidden and forced exit set.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("KEY_START_FROM_WEB_VIEW", true)
        intent.putExtra("KEY_SHOW_ACTION_MENU", false)
        intent.putExtra("KEY_FORCE_EXIT", true)
        intent.putExtra("url", url)
        startActivityWithAnim(intent)
    }

    override fun onDestroy() {
        // Clears every pending handler task, including the delayed auth reload and the calibration
        // timeout, before the activity is torn down. This stops them from touching the activity
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        countryJob?.cancel()
        super.onDestroy()
        passwordViewModel?.unregisterListener()
    }

    /**
     * Closes any earlier dialog first, so only one calibration dialog is ever tracked. It then
     * shows a new one with an install or uninstall message.
     */
    private fun showCalibrationDialog(installFlag: Boolean) {
        dismissLoadingDialog()
        loadingDialog = CalibrationLoadingDialog().apply {
            show(supportFragmentManager, "LoadingDialog")
        }

        if (installFlag) {
            loadingDialog?.setMessage(getString(R.string.pika_installing))
            loadingDialog?.setStopButtonDisabled(true)
        } else {
            loadingDialog?.setMessage(getString(R.string.pika_uninstalling))
            loadingDialog?.setStopButtonDisabled(false)
        }

        // Stopping sends panel level 0, closes the dialog and cancels the timeout, so no failure
        // toast follows a manual stop.
        loadingDialog?.setStopClickListener {
            EncoderHolder.commands.sendPanelLevel(0)
            loadingDialog?.dismiss()
            handler.removeCallbacks(loadingTimeoutTask)
        }
    }

}
