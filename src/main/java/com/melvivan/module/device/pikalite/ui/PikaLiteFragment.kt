/*
 * Drives the settings screen for one BLE ride device: it connects or scans on open, shows
 * connection progress and failure dialogs, mirrors device settings into rows, and opens selector
 * and detail screens on clicks. initData must run before initBar, because it assigns the lateinit
 * view models and billing helpers that initBar's observers use. Connection flows through
 * startResult, where 1 arms a 10 s timeout and -1 shows the not-found dialog, and through the
 * manager's connect state, which cancels that timeout on success or failure. Every device refresh
 * schedules a throttled OTA check, and connecting or resuming triggers a subscription lookup that
 * shows or hides the subscription row.
 */
package com.melvivan.module.device.pikalite.ui

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.FragmentPikaLiteBinding
import com.melvivan.model.DeviceGuideData
import com.melvivan.model.DeviceUpgradeBean
import com.melvivan.module.base.BaseViewBindingFragment
import com.melvivan.module.device.ota.OtaViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.ui.PikaChangePasswordActivity
import com.melvivan.module.device.pika.ui.PikaCommonSelectorActivity
import com.melvivan.module.device.pika.ui.PikaDeviceNameActivity
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.subscription.BillingFacade
import com.melvivan.module.device.pikalite.subscription.BillingFacadeFactory
import com.melvivan.module.device.pikalite.subscription.Pb2SubscriptionViewModel
import com.melvivan.module.device.pikalite.ui.dashboard.PikaDashboardActivity
import com.melvivan.module.device.pikalite.vm.Pika2BindDeviceViewModel
import com.melvivan.module.device.pikalite.vm.Pika2GuideViewModel
import com.melvivan.module.device.pikalite.vm.PikaLitePasswordViewModel
import com.melvivan.module.device.pikalite.vm.PikaLiteViewModel
import com.melvivan.module.html.WebViewActivity
import com.melvivan.module.me.LoginActivity
import com.melvivan.widget.dialog.AppTipsDialogFragment
import com.melvivan.widget.dialog.BleScanDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import com.melvivan.widget.dialog.DeviceAlertDialog
import com.melvivan.widget.dialog.DeviceGuideDialog
import com.melvivan.application.AppConfig
import unnamed.DeviceManager
import unnamed.EntitlementCoordinator
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.melvivan.utils.LanguageUtils
import unnamed.PikaSelectorItems
import unnamed.PikaLiteEncoder
import unnamed.PlanItem
import unnamed.PreferenceUtils
import unnamed.SubscriptionManager
import com.melvivan.module.device.pikalite.subscription.Pb2SubscriptionActivity
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager

/**
 * Acts as the scan dialog listener, so cancelling a scan can close the page. It is also the single
 * click listener for every settings row registered in initData.
 */
class PikaLiteFragment : BaseViewBindingFragment<FragmentPikaLiteBinding>(),
    BleScanDialogFragment.Listener, View.OnClickListener {

    /**
     * Copied into pikaLiteViewModel.filterAddress in initBar, before reconnectPikaLite may start a
     * scan.
     */
    private var filterAddress: String? = null
    private lateinit var pikaLiteViewModel: PikaLiteViewModel
    private lateinit var pikaLitePasswordViewModel: PikaLitePasswordViewModel
    private lateinit var pika2BindDeviceViewModel: Pika2BindDeviceViewModel
    private lateinit var otaViewModel: OtaViewModel
    private lateinit var pb2SubscriptionViewModel: Pb2SubscriptionViewModel
    /**
     * Time in ms of the last successful OTA check. Starting at 0 means the first check is never
     * throttled.
     */
    private var lastUpgradeCheckTime = 0L
    /**
     * Guards showGuideDialog within this fragment instance, so repeated connect events or a late
     * guide load cannot stack guide dialogs. The preference guards across launches.
     */
    private var guideShown = false
    /**
     * Kept so resetDialogs can dismiss it. Each dialog is set back to null once dismissed, so
     * dismissing an absent dialog does nothing.
     */
    private var notFoundDialog: DeviceAlertDialog? = null
    private var connectFailedDialog: DeviceAlertDialog? = null
    /**
     * Main-looper handler, so delayed UI work runs on the UI thread. onDestroy clears all its
     * callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Connection timeout, posted 10 s after startResult becomes 1 and cancelled when the connect
     * state reports 0 or -2. If it fires, startResult becomes -1, which stops the scan and shows
     * the not-found dialog.
     */
    private val disconnectRunnable = Runnable {
        pikaLiteViewModel.startResult.postValue(-1)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup
    ): FragmentPikaLiteBinding {
        return FragmentPikaLiteBinding.inflate(inflater, container, false)
    }

    /**
     * Fixed page identifier returned to the base fragment.
     */
    override fun getPageName(): String {
        return "pika_lite_device_settings_page"
    }

    /**
     * Relies on initData having run, since reading the lateinit view models earlier throws
     * UninitializedPropertyAccessException. Every observer is registered before reconnectPikaLite
     * starts a scan or a connect.
     */
    override fun initBar() {
        super.initBar()
        pikaLiteViewModel.filterAddress = filterAddress
        // Starts loading the guide early, so showGuideIfNeeded can often use the cached value
        // instead of waiting for it.
        pika2GuideViewModel.requestDeviceGuide()
        postImageResize()
        observeStartState()
        observeConnectionState()
        observeDeviceData()
        observeDeviceInfo()
        observePairing()
        observePasswordVerify()
        observeConnectionToggle()
        observePasswordRequest()
        observeBindList()
        observeSettingsState()
        observeDeviceFlag()
        reconnectPikaLite()
        // Loads the device picture from a remote address, with the bundled drawable as both
        // placeholder and error fallback. It is scaled with CenterInside into the view whose
        // height postImageResize sets.
        Glide.with(requireActivity()).load("https://short.example/3aMGQR")
            .error(R.drawable.pika_lite_picture).placeholder(R.drawable.pika_lite_picture)
            .transform(CenterInside())
            .into(viewBinding.deviceImage)
        // Fills the rows from any device the manager already holds, and returns silently when
        // there is none.
        refreshDeviceInfo()
        // When already connected on entry, starts password verification. Its macAddress result
        // triggers loadAuthList, and observeBindList then decides whether this account may use the
        // device.
        if (PikaLiteManager.instance.isDeviceConnected) {
            pikaLitePasswordViewModel.verifyPassword()
        }
    }

    /**
     * Assigned first in initData, because initBar calls requestDeviceGuide on it.
     */
    private lateinit var pika2GuideViewModel: Pika2GuideViewModel

    override fun initData() {
        super.initData()
        pika2GuideViewModel = ViewModelProvider(this).get(Pika2GuideViewModel::class.java)
        pikaLiteViewModel = ViewModelProvider(this).get(
            PikaLiteViewModel::class.java
        )
        pikaLitePasswordViewModel = ViewModelProvider(this).get(
            PikaLitePasswordViewModel::class.java
        )
        pika2BindDeviceViewModel = ViewModelProvider(this).get(
            Pika2BindDeviceViewModel::class.java
        )
        otaViewModel = ViewModelProvider(this).get(
            OtaViewModel::class.java
        )
        pb2SubscriptionViewModel = ViewModelProvider(this).get(
            Pb2SubscriptionViewModel::class.java
        )
        // The billing facade needs the activity, so it is built here rather than at declaration.
        // billingListener is already initialized by then, because property initializers run during
        // construction, before initData. SubscriptionManager wraps this same facade, and onDestroy
        // destroys it.
        entitlementCoordinator = EntitlementCoordinator()
        subscriptionBillingManager = BillingFacadeFactory.createFacade(
            requireActivity(),
            billingListener
        )
        subscriptionRecoveryCoordinator = SubscriptionManager(subscriptionBillingManager)

        // The title is a fixed literal, not a string resource.
        viewBinding.toolbarTitle.text = "PikaBoost2"

        // All rows share this fragment as their listener. onClick tells them apart by comparing
        // the clicked view with the binding's views.
        viewBinding.deviceNameLayout.setOnClickListener(this)
        viewBinding.ridingModeLayout.setOnClickListener(this)
        viewBinding.regenerativeBrakingLayout.setOnClickListener(this)
        viewBinding.unbindText.setOnClickListener(this)
        viewBinding.horizontalCalibrationLayout.setOnClickListener(this)
        viewBinding.rearLightSettingLayout.setOnClickListener(this)
        viewBinding.userGuideLayout.setOnClickListener(this)
        viewBinding.deviceNameLayout.setOnClickListener(this)
        viewBinding.topBarLeftIcon.setOnClickListener(this)
        viewBinding.moreIcon.setOnClickListener(this)
        viewBinding.controllerSettingLayout.setOnClickListener(this)
        viewBinding.dampingLevelLayout.setOnClickListener(this)
        viewBinding.assistLevelLayout.setOnClickListener(this)
        viewBinding.otherSettingLayout.setOnClickListener(this)
        viewBinding.subscriptionLayout.setOnClickListener(this)
        viewBinding.dashboardLayout.setOnClickListener(this)

        // Stays hidden until updateSubscriptionUi sees an active or expired state.
        viewBinding.subscriptionLayout.visibility = View.GONE

        // The test row's left and right buttons send the left and right turn-light commands
        // through PikaLiteEncoder.
        viewBinding.turnLightTest.setHrHint(getString(R.string.device_test_connect_hint))
        viewBinding.turnLightTest.setOnLeftClickListener(::onSupportClick)
        viewBinding.turnLightTest.setOnRightClickListener(::onHelpClick)
    }

    /**
     * Observes the start result.
     */
    fun observeStartState() {
        // Only the values 1 and -1 are handled; any other value is ignored.
        pikaLiteViewModel.startResult.observe(this) { state ->
            when {
                // 1 is posted by reconnectPikaLite after it asks to connect to a saved device.
                // This arms the 10 s timeout and shows the spinner.
                state == 1 -> {
                    handler.postDelayed(disconnectRunnable, 10000L)
                    showConnectingState()
                }

                // -1 arrives, for example, when the timeout runnable fires. It stops scanning and
                // offers restart or leave.
                state == -1 -> {
                    pikaLiteViewModel.stopScan()
                    showNotFoundDialog()
                }
            }
        }
    }

    /**
     * Observes the connection status.
     */
    private fun observeConnectionState() {
        // The manager's connect state is a shared LiveData, so every change to it, wherever it
        // comes from, updates this page.
        PikaLiteManager.instance.getConnectStateLive().observe(this) { connectState ->
            when {
                // Connected: cancels the timeout, closes any failure dialogs and refreshes the
                // rows. It then shows the guide once and checks the subscription.
                connectState == 0 -> {
                    handler.removeCallbacks(disconnectRunnable)
                    resetDialogs()
                    viewBinding.connectStateText.setText(R.string.pika_device_connected)
                    refreshDeviceInfo()
                    updateConnectionIcon(true)
                    showGuideIfNeeded()
                    updateBoostVisibility()
                    checkSubscription()
                }

                // Disconnected: hides the battery icon and the spinner and switches the status
                // icon. The dashboard row is hidden through updateBoostVisibility.
                connectState == -1 -> {
                    viewBinding.connectStateText.setText(R.string.device_status_disconnected)
                    viewBinding.batteryLevelIcon.visibility = View.GONE
                    hideConnectingState()
                    updateConnectionIcon(false)
                    updateBoostVisibility()
                }

                // Connect failed: cancels the timeout so the not-found dialog does not follow,
                // then offers a retry.
                connectState == -2 -> {
                    handler.removeCallbacks(disconnectRunnable)
                    showConnectFailedDialog()
                }

                // A connect attempt is in progress. Only the spinner is shown; no new timeout is
                // armed.
                connectState == 2 -> {
                    showConnectingState()
                }
            }
        }
    }

    /**
     * Observes the device data.
     */
    fun observeDeviceData() {
        // Any change to the device object refreshes all rows and lets the view model react to a
        // country change.
        PikaLiteManager.instance.getDeviceLive().observe(this) {
            refreshDeviceInfo()
            pikaLiteViewModel.handleCountryChange()
        }
    }

    /**
     * Refreshes the device information.
     */
    private fun refreshDeviceInfo() {
        // Does nothing until the manager holds a device. Every update helper below also returns on
        // a null device.
        val device = PikaLiteManager.instance.device ?: return
        val name = device.getDeviceName()
        // An empty or null name shows a fixed fallback text.
        viewBinding.deviceNameText.text = if (TextUtils.isEmpty(name)) "unknow name" else name
        if (device.isConn) {
            viewBinding.batteryLevelIcon.visibility = View.VISIBLE
            viewBinding.connectStateText.setText(R.string.pika_device_connected)
        } else {
            viewBinding.connectStateText.setText(R.string.device_status_disconnected)
        }
        // The icon image is updated whatever the connection state. Only the connected branch above
        // makes it visible.
        viewBinding.batteryLevelIcon.setImageResource(DeviceManager.getBatteryLevelIcon(device.battery))
        updateRidingMode()
        updateRegenerativeBrakingLevel()
        updateRearLight()
        updateDampingLevel()
        updateAssistLevel()
        updateBoostVisibility()
        // Each refresh schedules an OTA check 3 s later. requestOtaUpgradeCheck drops calls made
        // within 60 s of its last successful check, so frequent refreshes mostly end early.
        handler.postDelayed({
            requestOtaUpgradeCheck()
        }, 3000L)
    }

    /**
     * Observes the device information.
     */
    fun observeDeviceInfo() {
        // Only a true value refreshes; false and null are ignored.
        PikaLiteManager.instance.getEnabledLive().observe(this) {
            if (it == true) {
                refreshDeviceInfo()
            }
        }
    }

    /**
     * Observes the password request.
     */
    fun observePasswordRequest() {
        // The MAC address result from verifyPassword starts loading the account's authorized
        // devices. observeBindList handles the result.
        pikaLitePasswordViewModel.macAddressResult.observe(this) {
            pika2BindDeviceViewModel.loadAuthList()
        }
    }

    /**
     * Observes the connection toggle.
     */
    fun observeConnectionToggle() {
        // A true value retries the connection. reconnectPikaLite returns early when the device is
        // already connected.
        PikaLiteManager.instance.getStateLive().observe(this) {
            if (it == true) {
                reconnectPikaLite()
            }
        }
    }

    /**
     * Observes the pairing.
     */
    fun observePairing() {
        // Null pair info is ignored. With no paired controllers the label is cleared and the text
        // greyed, and onClick also refuses to open the controller screen in that case.
        PikaLiteManager.instance.getPairInfoLive().observe(this) { info ->
            info ?: return@observe
            if (info.pairedCount == 0) {
                viewBinding.controllerSettingLabel.text = ""
                viewBinding.controllerSettingText.setTextColor(Color.parseColor("#ffaaaaaa"))
            } else {
                viewBinding.controllerSettingLabel.setText(R.string.paired)
                viewBinding.controllerSettingText.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Observes the password verify.
     */
    fun observePasswordVerify() {
        // Opens the change-password screen each time verification is reported as passed.
        // observeBindList posts this result itself when the device is not authorized.
        pikaLitePasswordViewModel.verifyPassed.observe(this) { passed ->
            if (passed) {
                PikaChangePasswordActivity.launch(requireContext(), DeviceTypeEnum.PIKA_LITE)
            }
        }
    }

    /**
     * Observes the bind list.
     */
    fun observeBindList() {
        // Decides whether the connected device belongs to this account by matching device_sn to
        // the device MAC, ignoring case, so "AA:BB" matches "aa:bb". The check is skipped when no
        // device is held.
        pika2BindDeviceViewModel.authList.observe(this) { authList ->
            val device = PikaLiteManager.instance.device ?: return@observe
            // Empty list: the account has no authorized devices. It opens the password screen,
            // resets the connection, marks the device unverified and posts the verify result.
            if (authList.isEmpty()) {
                PikaChangePasswordActivity.launch(requireContext(), DeviceTypeEnum.PIKA_LITE)
                PikaLiteManager.instance.resetConnection()
                device.isVerifyPassword = false
                pikaLitePasswordViewModel.postVerifyPassed()
                return@observe
            }
            // The first match marks the device verified and stops; nothing else happens.
            for (authInfo in authList) {
                if (authInfo.device_sn.equals(device.macAddress, true)) {
                    device.isVerifyPassword = true
                    return@observe
                }
            }
            // Reached only when the list is non-empty and no entry matches. It resets the
            // connection, marks the device unverified and posts the verify result, whose observer
            // opens the password screen.
            PikaLiteManager.instance.resetConnection()
            device.isVerifyPassword = false
            pikaLitePasswordViewModel.postVerifyPassed()
        }
    }

    /**
     * Observes the settings state.
     */
    fun observeSettingsState() {
        // Recomputes the controller row from device.controllerSettingFlag on each version-type
        // update.
        PikaLiteManager.instance.getVersionTypeLive().observe(this) {
            updateSettingsVisibility()
        }
    }

    /**
     * Observes the device flag.
     */
    fun observeDeviceFlag() {
        // Version-ready updates rerun the two helpers that depend on PikaUtils support queries:
        // speed limit and gear assist.
        PikaLiteManager.instance.getVersionReadyLive().observe(this) {
            updateBoostVisibility()
            updateAssistLevel()
        }
    }

    /**
     * Shows the device guide once, loading it first if it is not available yet.
     */
    fun showGuideIfNeeded() {
        // The preference defaults to true, so the guide shows on the first connection and never
        // again once showGuideDialog stores false.
        if (PreferenceUtils.getBoolean(requireContext(), "PIKA2_NEED_SHOW_GUIDE", true)) {
            val guideData = pika2GuideViewModel.guideData.value
            // Guide not loaded yet: observe it and request it, and the dialog appears when
            // non-empty data arrives. guideShown prevents a second dialog if several loads
            // complete.
            if (guideData == null) {
                pika2GuideViewModel.guideData.observe(this) { data ->
                    if (data != null && !data.guide.isNullOrEmpty()) {
                        showGuideDialog(data)
                    }
                }
                pika2GuideViewModel.requestDeviceGuide()
                return
            }
            // An empty or null guide list shows nothing and leaves the preference true, so the
            // guide is tried again on the next connection.
            if (!guideData.guide.isNullOrEmpty()) {
                showGuideDialog(guideData)
            }
        }
    }

    /**
     * Shows the guide dialog and remembers that it has been shown.
     */
    fun showGuideDialog(data: DeviceGuideData) {
        // The flag and the preference are written only after the dialog is shown, so a skipped
        // call leaves both untouched.
        if (guideShown) {
            return
        }
        DeviceGuideDialog(data).show(childFragmentManager, "guide")
        guideShown = true
        PreferenceUtils.putBoolean(requireContext(), "PIKA2_NEED_SHOW_GUIDE", false)
    }

    /**
     * Requests the ota upgrade check, at most once a minute.
     */
    private fun requestOtaUpgradeCheck() {
        // Example: last success at 100000 ms and a call at 130000 ms give 30000 < 60000, so the
        // call returns; at 170000 ms it proceeds. Failed fetches never update the time, so the
        // next refresh retries.
        if (System.currentTimeMillis() - lastUpgradeCheckTime < 60_000L) {
            return
        }
        // The version and serial values come from PikaUtils and are sent along with the fixed
        // model name.
        val productNumber = PikaUtils.sumLiteFirmwareVersions()
        val packageName = PikaUtils.sumLiteVersions()
        val sn = PikaUtils.getSerialNumber()
        // When fetchLastVersionWithSn returns null, the safe call skips observing, and the
        // timestamp stays unchanged.
        otaViewModel.fetchLastVersionWithSn(
            productNumber,
            packageName,
            "PikaBoost2",
            sn
        )?.observe(this) { result ->
            if (result.success && result.mData != null) {
                // Only a successful response with data counts as a check for the 60 s throttle.
                lastUpgradeCheckTime = System.currentTimeMillis()
                val bean = result.mData as DeviceUpgradeBean
                // Both flags are compared as strings. Prompt type "1" shows only the update dot
                // and returns before the hide below.
                if (bean.is_need_upgrade == "1" && bean.prompt_type == "1") {
                    viewBinding.hasUpdateIcon.visibility = View.VISIBLE
                    return@observe
                } else if (bean.is_need_upgrade == "1" && bean.prompt_type == "2") {
                    val homeUpdateTipsDialog = AppTipsDialogFragment.newInstance(null)
                    homeUpdateTipsDialog.setShowSwitch(false)
                    homeUpdateTipsDialog.setContent(getString(R.string.pika2_ota_tips))
                    homeUpdateTipsDialog.setPositiveText(getString(R.string.upgrade))
                    homeUpdateTipsDialog.isCancelable = false
                    homeUpdateTipsDialog.show(childFragmentManager, "ota_tips")
                    homeUpdateTipsDialog.setListener(object :
                        CommAlertDialog.ButtonListener {
                        override fun onConfirm() {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    PikaLiteOtaActivity::class.java
                                )
                            )
                        }

                        // Cancel does nothing further here.
                        override fun onCancel2() {
                        }
                    })
                }
            }
            // Reached for every result except an upgrade with prompt type "1", including failed
            // responses, so the dot clears.
            viewBinding.hasUpdateIcon.visibility = View.GONE
        }
    }

    /**
     * Shows the connecting state.
     */
    private fun showConnectingState() {
        // Clears the spinner and both failure dialogs first. It then shows nothing more while
        // PikaManager reports a connection.
        resetDialogs()
        if (PikaManager.getInstance().isConnected) {
            return
        }
        viewBinding.connectProgress.visibility = View.VISIBLE
        viewBinding.connectStateIcon.visibility = View.GONE
    }

    /**
     * Hides the connecting state.
     */
    private fun hideConnectingState() {
        viewBinding.connectProgress.visibility = View.GONE
    }

    /**
     * Shows the connect failed dialog.
     */
    private fun showConnectFailedDialog() {
        // The restart button retries through reconnectPikaLite. Cancel only closes the dialog and
        // restores the status icon, leaving the page open.
        resetDialogs()
        if (PikaManager.getInstance().isConnected) {
            return
        }
        connectFailedDialog = DeviceAlertDialog.newInstanceWithoutHelp(false)
        connectFailedDialog?.setCancelable(false)
        connectFailedDialog?.setNegativeText(getString(R.string.cancel))
        connectFailedDialog?.setPositiveText(getString(R.string.restart))
        connectFailedDialog?.setMessage(getString(R.string.bt_connect_failed))
        connectFailedDialog?.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                dismissConnectFailedDialogView()
                reconnectPikaLite()
            }

            override fun onCancel2() {
                dismissConnectFailedDialogView()
            }
        })
        connectFailedDialog?.show(childFragmentManager, "DeviceAlertDialog")
    }

    /**
     * Dismisses the connect failed dialog view.
     */
    private fun dismissConnectFailedDialogView() {
        connectFailedDialog?.dismiss()
        connectFailedDialog = null
        // Restores the status icon that showConnectingState hid.
        viewBinding.connectStateIcon.visibility = View.VISIBLE
    }

    /**
     * Shows the not found dialog.
     */
    private fun showNotFoundDialog() {
        // Unlike the connect-failed dialog, cancelling this one finishes the activity.
        resetDialogs()
        if (PikaManager.getInstance().isConnected) {
            return
        }
        notFoundDialog = DeviceAlertDialog.newInstanceWithoutHelp(false)
        notFoundDialog?.setCancelable(false)
        notFoundDialog?.setNegativeText(getString(R.string.cancel))
        notFoundDialog?.setPositiveText(getString(R.string.restart))
        notFoundDialog?.setMessage(getString(R.string.not_find_device))
        notFoundDialog?.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                dismissNotFoundDialogView()
                reconnectPikaLite()
            }

            override fun onCancel2() {
                requireActivity().finish()
            }
        })
        notFoundDialog?.show(childFragmentManager, "DeviceAlertDialog")
    }

    /**
     * Dismisses the not found dialog view.
     */
    private fun dismissNotFoundDialogView() {
        notFoundDialog?.dismiss()
        notFoundDialog = null
        // Restores the status icon that showConnectingState hid.
        viewBinding.connectStateIcon.visibility = View.VISIBLE
    }

    /**
     * Updates the connection icon.
     */
    fun updateConnectionIcon(connected: Boolean) {
        // The text is always made visible; only the icon image depends on the flag.
        viewBinding.connectStateText.visibility = View.VISIBLE
        if (connected) {
            viewBinding.connectStateIcon.setImageResource(R.drawable.icon_pika_connected)
        } else {
            viewBinding.connectStateIcon.setImageResource(R.drawable.icon_pika_disconnected)
        }
    }

    /**
     * Shows the connected tips.
     */
    fun showConnectedTips() {
        // Builds the message from the full tip text followed by the clickable text. A
        // ClickableSpan and a blue ForegroundColorSpan cover the whole appended part.
        val dialog = AppTipsDialogFragment.newInstance(null)
        val fullText = getString(R.string.pika2_connected_tips)
        val clickableText = getString(R.string.pika2_connected_tips_click_content)
        val span = SpannableStringBuilder(fullText)
        val spannableString = SpannableString(clickableText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Chooses one of two help pages depending on whether the app language is Chinese.
                val url = if (LanguageUtils.isChinese(requireContext())) {
                    "https://short.example/8URTWz"
                } else {
                    "https://short.example/ixfKTj"
                }
                // Opens the page in WebViewActivity with these extras, then dismisses the tips
                // dialog.
                val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                    putExtra("KEY_START_FROM_WEB_VIEW", true)
                    putExtra("KEY_SHOW_ACTION_MENU", false)
                    putExtra("KEY_FORCE_EXIT", true)
                    putExtra("url", url)
                }
                startActivity(intent)
                dialog.dismiss()
            }
        }, 0, clickableText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE),
            0,
            clickableText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        span.append(spannableString)
        dialog.setContent(span)
        dialog.setEnableLinks(true)
        dialog.setShowSwitch(false)
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            // Confirm opens the shared selector screen with code 8 for this device type.
            override fun onConfirm() {
                dialog.dismiss()
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    8,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            override fun onCancel2() {
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, "pika2_connected_tips")
    }

    /**
     * Called when the scan dialog is cancelled. Only when a scan is running is it stopped and the
     * page closed.
     */
    override fun onCancelled() {
        if (pikaLiteViewModel.isScanning) {
            pikaLiteViewModel.stopScan()
            requireActivity().finish()
        }
    }

    /**
     * Posts the image resize.
     */
    fun postImageResize() {
        // Posted to run after layout, because before layout the view's width is 0 and the height
        // would become 0.
        viewBinding.deviceImage.post {
            adjustImageHeight()
        }
    }

    /**
     * Adjusts the image height.
     */
    private fun adjustImageHeight() {
        val width = viewBinding.deviceImage.width
        // Height is a fixed fraction of width. A 1000 px wide view gets 405.55, which toInt
        // truncates to 405 px.
        val height = (width * 0.40555555f)
        viewBinding.deviceImage.layoutParams.height = height.toInt()
        // Reassigning the same params object makes the view request a new layout, so the new
        // height takes effect.
        viewBinding.deviceImage.layoutParams = viewBinding.deviceImage.layoutParams
        Log.d("initDeviceImageSize", "width:" + width + "  height:" + height)
    }

    /**
     * Resets the dialogs.
     */
    private fun resetDialogs() {
        // Works with no dialog open, since both dismiss helpers use safe calls. Each helper also
        // makes the status icon visible again.
        hideConnectingState()
        dismissNotFoundDialogView()
        dismissConnectFailedDialogView()
    }

    private fun onHelpClick(view: View) {
        PikaLiteEncoder.turnRightLight()
    }

    private fun onSupportClick(view: View) {
        PikaLiteEncoder.turnLeftLight()
    }

    /**
     * Connects the pika lite.
     */
    private fun reconnectPikaLite() {
        // Three outcomes. If already connected, it hides the spinner. With no saved device, it
        // starts a scan. Otherwise it connects to the saved device's MAC and name and posts 1,
        // which arms the timeout in observeStartState.
        val manager = PikaLiteManager.instance
        if (manager.isDeviceConnected) {
            hideConnectingState()
            return
        }
        val savedDevice = manager.loadSavedDevice()
        if (savedDevice == null) {
            pikaLiteViewModel.startScan()
            return
        }
        val newDevice = manager.loadSavedDevice()!!
        pikaLiteViewModel.connectDevice(newDevice.macAddress, newDevice.deviceName)
        // postValue delivers on the main thread later, so the timeout is armed only after this
        // method returns.
        pikaLiteViewModel.startResult.postValue(1)
    }

    /**
     * Selector screens get one integer code per row. moreIcon needs a connection, and controller
     * settings need both pairing and a connection.
     */
    override fun onClick(view: View) {
        when (view) {
            viewBinding.deviceNameLayout -> {
                PikaDeviceNameActivity.start(requireContext(), DeviceTypeEnum.PIKA_LITE)
            }

            viewBinding.unbindText -> {
                showUnbindDialog()
            }

            viewBinding.ridingModeLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    1,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.regenerativeBrakingLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    4,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.dampingLevelLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    5,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.assistLevelLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    7,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.rearLightSettingLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    3,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.userGuideLayout -> {
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    9,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            // Missing pair info, zero paired controllers or no connection each show an alert
            // instead of opening the screen.
            viewBinding.controllerSettingLayout -> {
                val pairInfo = PikaLiteManager.instance.getPairInfoLive().value
                if (pairInfo == null || pairInfo.pairedCount == 0 || !PikaLiteManager.instance.isDeviceConnected) {
                    val dialog = CommAlertDialog()
                    dialog.setMessage(getString(R.string.controller_not_pair))
                    dialog.show(childFragmentManager, "conHorizontalCalibration")
                    return
                }
                Pika2ControllerSettingActivity.launch(requireContext())
            }

            viewBinding.moreIcon -> {
                if (!PikaLiteManager.instance.isDeviceConnected) {
                    ToastUtils.toast(requireContext(), R.string.device_status_disconnected)
                    return
                }
                PikaCommonSelectorActivity.startWithDevice(
                    requireContext(),
                    0,
                    DeviceTypeEnum.PIKA_LITE
                )
            }

            viewBinding.horizontalCalibrationLayout -> {
                showConnectedTips()
            }

            viewBinding.otherSettingLayout -> {
                startActivity(Intent(requireContext(), Pika2OtherSettingActivity::class.java))
            }

            viewBinding.topBarLeftIcon -> {
                requireActivity().finish()
            }

            // Does nothing when the feature is off. Logged-out users are sent to login instead of
            // the subscription screen.
            viewBinding.subscriptionLayout -> {
                if (!AppConfig.isSubscriptionEnabled) return
                if (!UserSessionManager.getInstance().isLoggedIn) {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), Pb2SubscriptionActivity::class.java))
                }
            }

            // Ignored without speed-limit support, matching updateBoostVisibility, which hides the
            // row in that case.
            viewBinding.dashboardLayout -> {
                if (!PikaUtils.isSpeedLimitSupported()) return
                PikaDashboardActivity.start(requireContext())
            }
        }
    }

    /**
     * Shows the unbind dialog.
     */
    private fun showUnbindDialog() {
        // Not cancelable by back or an outside touch. Confirm calls release on the manager and
        // closes the page; cancel only closes the dialog.
        val dialog = CommAlertDialog.withArguments(null)
        dialog.setNegativeText(getString(android.R.string.cancel))
        dialog.setMessage(getString(R.string.device_unbind))
        dialog.setPositiveText(getString(android.R.string.ok))
        dialog.setCancelable(false)
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                dialog.dismiss()
                PikaLiteManager.instance.release()
                requireActivity().finish()
            }

            override fun onCancel2() {
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, "unbindDeviceDialog")
    }

    /**
     * Updates the damping level.
     */
    private fun updateDampingLevel() {
        val device = PikaLiteManager.instance.device ?: return
        // Values outside 0..2 leave the text unchanged.
        when (device.dampingLevel) {
            0 -> viewBinding.dampingLevelText.setText(R.string.low_level)
            1 -> viewBinding.dampingLevelText.setText(R.string.medium_leve)
            2 -> viewBinding.dampingLevelText.setText(R.string.height_level)
        }
    }

    /**
     * Updates the regenerative braking level.
     */
    private fun updateRegenerativeBrakingLevel() {
        val device = PikaLiteManager.instance.device ?: return
        // Values outside 0..2 leave the label unchanged.
        when (device.regenerativeBrakingLevel) {
            0 -> viewBinding.regenerativeBrakingLabel.setText(R.string.pika_rb_ultra_low)
            1 -> viewBinding.regenerativeBrakingLabel.setText(R.string.pika_rb_low)
            2 -> viewBinding.regenerativeBrakingLabel.setText(R.string.pika_rb_standard)
        }
    }

    /**
     * Updates the riding mode.
     */
    private fun updateRidingMode() {
        val device = PikaLiteManager.instance.device ?: return
        // The assist row is visible only in mode 1 and the damping row only in mode 5. Unknown
        // modes change nothing.
        when (device.ridingMode) {
            0 -> {
                viewBinding.assistLevelLayout.visibility = View.GONE
                viewBinding.dampingLevelLayout.visibility = View.GONE
                viewBinding.ridingModeText.setText(R.string.pika_standby)
            }

            1 -> {
                viewBinding.assistLevelLayout.visibility = View.VISIBLE
                viewBinding.dampingLevelLayout.visibility = View.GONE
                viewBinding.ridingModeText.setText(R.string.pika_assistance)
            }

            2 -> {
                viewBinding.assistLevelLayout.visibility = View.GONE
                viewBinding.dampingLevelLayout.visibility = View.GONE
                viewBinding.ridingModeText.setText(R.string.pika2_cruise_mode)
            }

            3 -> {
                viewBinding.assistLevelLayout.visibility = View.GONE
                viewBinding.dampingLevelLayout.visibility = View.GONE
                viewBinding.ridingModeText.setText(R.string.pika_cruise_control)
            }

            4 -> {
                viewBinding.assistLevelLayout.visibility = View.GONE
                viewBinding.dampingLevelLayout.visibility = View.GONE
                viewBinding.ridingModeText.setText(R.string.pika_eco)
            }

            5 -> {
                viewBinding.assistLevelLayout.visibility = View.GONE
                viewBinding.dampingLevelLayout.visibility = View.VISIBLE
                viewBinding.ridingModeText.setText(R.string.pika_exercise_beta)
            }
        }
    }

    /**
     * Updates the assist level text, as a gear number when gear assist is used.
     */
    fun updateAssistLevel() {
        val device = PikaLiteManager.instance.device ?: return
        // Example: with gear assist and level 3, the text is the gear string formatted with 3,
        // while level 0 or 6 gives empty text. Without gear assist, 1 shows standard, 2 to 5 show
        // powerful, and anything else shows standard.
        val gearAssist = PikaUtils.isAssistGearSupported()
        val assistanceLevel = device.assistanceLevel
        if (gearAssist) {
            if (assistanceLevel in 1..5) {
                viewBinding.assistLevelText.text =
                    getString(R.string.assist_gear_level, assistanceLevel)
                return
            }
            viewBinding.assistLevelText.text = ""
            return
        }
        when (assistanceLevel) {
            1 -> viewBinding.assistLevelText.setText(R.string.standard)
            2 -> viewBinding.assistLevelText.setText(R.string.power_ful)
            in 3..5 -> viewBinding.assistLevelText.setText(R.string.power_ful)
            else -> viewBinding.assistLevelText.setText(R.string.standard)
        }
    }

    /**
     * Updates the rear light.
     */
    fun updateRearLight() {
        val device = PikaLiteManager.instance.device ?: return
        // Maps device mode codes to list indexes. For example, mode 5 gives index 1, and mode 0 or
        // any unlisted code gives index 3. The list from rearLightItems needs at least five
        // entries, or get throws IndexOutOfBoundsException.
        val rearLightMode = when (device.rearLightMode) {
            0 -> 3
            4 -> 0
            5 -> 1
            6 -> 2
            7 -> 4
            else -> 3
        }
        val model = PikaSelectorItems.rearLightItems(DeviceTypeEnum.PIKA_LITE).get(rearLightMode)
        viewBinding.rearLightSettingText.text = model
    }

    /**
     * Updates the settings visibility.
     */
    fun updateSettingsVisibility() {
        val device = PikaLiteManager.instance.device ?: return
        // A flag of 0 hides the row; any other value shows it.
        viewBinding.controllerSettingLayout.visibility =
            if (device.controllerSettingFlag == 0) View.GONE else View.VISIBLE
    }

    /**
     * Updates the boost visibility.
     */
    fun updateBoostVisibility() {
        // Shown only when connected and speed limiting is supported.
        val visible =
            PikaLiteManager.instance.isDeviceConnected && PikaUtils.isSpeedLimitSupported()
        viewBinding.dashboardLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Resume rereads visibility and subscription state, so changes made while the page was in the
     * background show on return.
     */
    override fun onResume() {
        super.onResume()
        updateSettingsVisibility()
        updateBoostVisibility()
        refreshSubscription()
        checkSubscription()
    }

    /**
     * Shows the subscription entry only for an active or expired subscription of a logged-in user.
     */
    fun updateSubscriptionUi(subscriptionState: String? = null) {
        val state = subscriptionState
        val visible = AppConfig.isSubscriptionEnabled &&
            (state.equals("active", ignoreCase = true) ||
                state.equals("expired", ignoreCase = true)) &&
            UserSessionManager.getInstance().isLoggedIn
        viewBinding.subscriptionLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the subscription entry unless the feature is on, the user is logged in and the device is connected.
     */
    fun refreshSubscription() {
        // Only ever hides the row. When all three checks pass, it leaves visibility as it is and
        // checkSubscription decides.
        if (!AppConfig.isSubscriptionEnabled) {
            updateSubscriptionUi()
            return
        }
        if (!UserSessionManager.getInstance().isLoggedIn) {
            updateSubscriptionUi()
            return
        }
        if (!PikaLiteManager.instance.isDeviceConnected) {
            updateSubscriptionUi()
            return
        }
    }

    /**
     * Recovers the subscription of the connected device and refreshes the page with its state.
     */
    fun checkSubscription() {
        // Needs a connection. It runs the recovery check through SubscriptionManager, then fetches
        // the entitlement, whose result sets the subscription row, the controller row and the
        // device rows. The isAdded check skips results that arrive after the fragment is detached,
        // and errors leave the page unchanged.
        if (!PikaLiteManager.instance.isDeviceConnected) return
        subscriptionRecoveryCoordinator.checkPikaLiteSubscription { result ->
            entitlementCoordinator.fetchEntitlement(onResult = {
                if (!isAdded) return@fetchEntitlement
                when (it.status.subscriptionState) {
                    "active", "expired" -> updateSubscriptionUi(it.status.subscriptionState)
                    else -> updateSubscriptionUi()
                }
                updateSettingsVisibility()
                refreshDeviceInfo()
            }, onError = {})
        }
    }

    /**
     * The facade takes a listener, but this page acts on none of its callbacks.
     */
    private val billingListener = object : BillingFacade.BillingListener {
        override fun onBillingSetupFinished(success: Boolean, products: List<PlanItem>) {
        }

        override fun onPurchaseTokenReady(sku: String, token: String, purchaseTimeMs: Long) {
        }

        override fun onBillingMessage(message: String) {
        }
    }

    override fun onDestroy() {
        // Clears the timeout and any pending OTA checks before teardown, so no posted runnable
        // touches views or view models afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // Releases the view model, unregisters the password listener and destroys the billing
        // facade created in initData.
        pikaLiteViewModel.release()
        pikaLitePasswordViewModel.unregisterListener()
        subscriptionBillingManager.destroy()
    }

    /**
     * Assigned in initData; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var entitlementCoordinator: EntitlementCoordinator
    private lateinit var subscriptionBillingManager: BillingFacade
    private lateinit var subscriptionRecoveryCoordinator: SubscriptionManager
}
