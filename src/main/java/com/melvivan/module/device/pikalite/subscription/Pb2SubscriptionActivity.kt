/*
 * Runs the paid-plan purchase for the connected PikaLite device and shows that device's current
 * entitlement. Startup begins a Google plan fetch with a 10-second timeout, requests the account
 * subscription status, and refreshes device entitlement after an auto-recovery check. A purchase
 * resolves the device SN, has the billing facade launch the flow, then chains verify, activate
 * code and bind device through the view model's LiveData observers. Each step writes to
 * Pb2LocalSubscriptionStore. The shared fields currentProcessingPurchaseToken,
 * pendingPurchaseDeviceSn and waitingVerifyApi link these asynchronous callbacks, and they also
 * gate recovery and the loading dialog.
 */
package com.melvivan.module.device.pikalite.subscription

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvivan.R
import com.melvivan.api.retrofit.model.Pb2ProEntitlementStatus
import com.melvivan.api.retrofit.model.Pb2SubscriptionStatus
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyResponse
import com.melvivan.databinding.ActivityPb2SubscriptionBinding
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.me.LoginActivity
import com.melvivan.widget.dialog.AppTipsDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import com.melvivan.widget.dialog.LoadingDialogFragment
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import com.melvivan.application.AppConfig
import unnamed.EntitlementCoordinator
import unnamed.PikaLiteEncoder
import unnamed.PlanItem
import unnamed.SubscriptionManager
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager

/**
 * Also acts as the BillingListener, so plan results, billing messages and purchase tokens arrive
 * through the overrides further down.
 */
class Pb2SubscriptionActivity : BaseViewBindingActivity<ActivityPb2SubscriptionBinding>(), BillingFacade.BillingListener {

    companion object {
        private const val PRO_SUBSCRIPTION_FEATURE = "pro_subscription"
        /**
         * With an interval of 1000 ms, waitForDeviceSn checks the cache 7 times (at 0 through 6
         * seconds) before it reports failure.
         */
        private const val SN_QUERY_RETRY_TIMES = 6
        private const val SN_QUERY_RETRY_INTERVAL_MS = 1000L
        /**
         * If billing setup has not resolved the plans within this window,
         * googlePlanTimeoutRunnable treats the fetch as failed.
         */
        private const val GOOGLE_PLAN_TIMEOUT_MS = 10_000L
        /**
         * Compared with Pb2ProEntitlementStatus.subscriptionState. Any other value is shown as
         * inactive.
         */
        const val ENTITLEMENT_STATE_ACTIVE = "active"
        const val ENTITLEMENT_STATE_EXPIRED = "expired"
        const val ENTITLEMENT_STATE_NONE = "none"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var viewModel: Pb2SubscriptionViewModel
    private lateinit var billingManager: BillingFacade
    private lateinit var entitlementCoordinator: EntitlementCoordinator
    private lateinit var recoveryCoordinator: SubscriptionManager
    private lateinit var planAdapter: Pb2SubscriptionPlanAdapter
    private var latestSubscriptionStatus: Pb2SubscriptionStatus? = null
    private var latestEntitlementStatus: Pb2ProEntitlementStatus? = null
    private var latestDeviceSn: String? = null
    private var planList: List<PlanItem> = emptyList()
    /**
     * Matches the id of the first default plan, so a selection exists before the Google plans
     * arrive.
     */
    private var selectedBasePlanId: String = "pb2-pro-monthly"
    /**
     * Captured when the purchase starts and reused by the verify, activate and bind steps and the
     * local store records, so the device that was connected at tap time gets the subscription.
     */
    private var pendingPurchaseDeviceSn: String? = null
    /**
     * Set in onPurchaseTokenReady and cleared when bind succeeds or any step fails. While it is
     * non-blank, auto-recovery is skipped.
     */
    private var currentProcessingPurchaseToken: String? = null
    /**
     * True from the verify request until its response. While it is set, entitlement callbacks
     * leave the loading dialog open and recovery is skipped.
     */
    private var waitingVerifyApi = false
    /**
     * Volatile because handleGooglePlanFetchFailed and the billing callbacks may touch these flags
     * from a thread other than main.
     */
    @Volatile
    private var isFetchingGooglePlans = false
    @Volatile
    private var hasResolvedGooglePlans = false
    /**
     * The latest non-blank billing message. It is used as the failure text for plan fetch and
     * plan-unavailable errors.
     */
    private var lastBillingMessage: String? = null
    private var loadingDialogFragment: LoadingDialogFragment? = null
    private var fetchFailedDialog: AppTipsDialogFragment? = null

    /**
     * Fires only if neither a success nor a failure has resolved the current fetch. Both paths set
     * hasResolvedGooglePlans.
     */
    private val googlePlanTimeoutRunnable = Runnable {
        if (!hasResolvedGooglePlans) {
            val message = getString(R.string.pb2_subscription_plan_fetch_failed)
            handleGooglePlanFetchFailed(message)
        }
    }

    /**
     * Closes the page on non-overseas builds. For logged-out users it opens login and closes this
     * page.
     */
    override fun beforeInit() {
        if (!AppConfig.isOverseaVersion) {
            finish()
            return
        }
        if (!UserSessionManager.getInstance().isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPb2SubscriptionBinding {
        return ActivityPb2SubscriptionBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "pb2_subscription_page"
    }

    override fun isSetupToolbar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.titleBar.topBarTitleTv.text = getString(R.string.pb2_subscription_title)
        // A plan click only changes the selection. Purchasing needs the pay button.
        planAdapter = Pb2SubscriptionPlanAdapter(
            onPlanClick = { plan ->
                selectPlan(plan.id)
            },
        )
        viewBinding.rvPlanList.layoutManager = LinearLayoutManager(this)
        viewBinding.rvPlanList.adapter = planAdapter
        viewBinding.btnPay.setOnClickListener { startSubscriptionPurchase() }
    }

    /**
     * Observers are bound before the first requests so their responses are delivered. Default
     * plans are shown with the button disabled until Google returns real plans.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this)[Pb2SubscriptionViewModel::class.java]
        billingManager = BillingFacadeFactory.createFacade(this, this)
        entitlementCoordinator = EntitlementCoordinator()
        recoveryCoordinator = SubscriptionManager(billingManager)
        bindObservers()
        renderPlanList(defaultPlanTexts(), true)
        renderSubscriptionStatus(null)
        updatePayButtonUi(false)
        startGooglePlanFetch()
        viewModel.fetchSubscriptionStatus()
        syncConnectedDeviceSubscriptionState(showDeviceLoading = true)
    }

    /**
     * Refreshes on every return to the page without the blocking loading dialog, for example after
     * the device was reconnected.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchSubscriptionStatus()
        syncConnectedDeviceSubscriptionState(showDeviceLoading = false)
    }

    private fun bindObservers() {
        viewModel.statusData.observe(this) { resp -> renderSubscriptionResp(resp) }
        // Success requires a response whose payload reports isVerifyPayloadReady. The loading
        // dialog stays up, and activation continues 2 seconds later. On failure the token is
        // cleared, so recovery can run again.
        viewModel.verifyData.observe(this) { resp ->
            waitingVerifyApi = false
            val verifyData = resp?.data
            // Both this observer and onResume-driven flows run on the main thread, so
            // currentProcessingPurchaseToken read here is the one set for this purchase.
            if (resp != null && resp.isSuccessful && verifyData != null && verifyData.isVerifyPayloadReady()) {
                currentProcessingPurchaseToken?.let { token ->
                    if (token.isNotBlank()) {
                        val userId = UserSessionManager.getInstance().userId
                        Pb2LocalSubscriptionStore.verifyRecord(userId, token, pendingPurchaseDeviceSn, verifyData)
                    }
                }
                latestSubscriptionStatus = verifyData.subscription ?: latestSubscriptionStatus
                renderSubscriptionStatus(latestEntitlementStatus)
                mainHandler.postDelayed({
                    continueSubscriptionFlow(verifyData)
                }, 2000)
                return@observe
            }

            currentProcessingPurchaseToken = null
            showLoading(false)
            toast(resp?.msg ?: getString(R.string.req_fail))
        }
        // Activation counts as successful only when the returned subscription id is greater than
        // 0. That id is then bound to the pending device SN.
        viewModel.activationData.observe(this) { resp ->
            val subscriptionId = resp?.data?.id ?: 0L
            if (resp != null && resp.isSuccessful && subscriptionId > 0) {
                currentProcessingPurchaseToken?.let { token ->
                    if (token.isNotBlank()) {
                        val userId = UserSessionManager.getInstance().userId
                        Pb2LocalSubscriptionStore.upgradeRecord(userId, token, pendingPurchaseDeviceSn, subscriptionId)
                    }
                }
                // The return inside let skips the SN-required branch. Binding continues in the
                // bindData observer below.
                pendingPurchaseDeviceSn?.takeIf { it.isNotBlank() }?.let { sn ->
                    viewModel.bindSubscriptionDevice(sn, subscriptionId)
                    return@observe
                }
                showLoading(false)
                toast(R.string.pb2_subscription_sn_required)
                return@observe
            }
            currentProcessingPurchaseToken = null
            showLoading(false)
            toast(resp?.msg ?: getString(R.string.pb2_subscription_activate_failed))
        }
        // After a successful bind, the record is marked verified and entitlement is re-read.
        // Because waitingVerifyApi is already false, that refresh also closes the loading dialog
        // and refetches the account status.
        viewModel.bindData.observe(this) { resp ->
            if (resp != null && resp.isSuccessful) {
                currentProcessingPurchaseToken?.let { token ->
                    if (token.isNotBlank()) {
                        val userId = UserSessionManager.getInstance().userId
                        Pb2LocalSubscriptionStore.markVerified(userId, token, pendingPurchaseDeviceSn)
                    }
                }
                currentProcessingPurchaseToken = null
                refreshCurrentDeviceEntitlement(refreshStatus = true, showDeviceLoading = false)
                return@observe
            }
            currentProcessingPurchaseToken = null
            showLoading(false)
            toast(resp?.msg ?: getString(R.string.pb2_subscription_bind_failed))
        }
    }

    /**
     * A code of -1 only shows a toast and keeps the previous status. Any other failure replaces
     * the stored status with whatever data came back, possibly null. The page view itself is drawn
     * from the device entitlement.
     */
    private fun renderSubscriptionResp(resp: HttpResp<Pb2SubscriptionStatus>?) {
        if (resp != null && resp.isSuccessful) {
            latestSubscriptionStatus = resp.data
            renderSubscriptionStatus(latestEntitlementStatus)
            return
        }
        if (resp != null && resp.code == -1) {
            toast(resp.msg ?: getString(R.string.req_fail))
            return
        }
        latestSubscriptionStatus = resp?.data
        renderSubscriptionStatus(latestEntitlementStatus)
    }

    /**
     * A null status renders the inactive text, and expiresAt falls back to "--". formatExpireTime
     * cannot parse "--", so "--" is shown. Only an empty or blank expiresAt from the server shows
     * the not-available text.
     */
    private fun renderSubscriptionStatus(status: Pb2ProEntitlementStatus?) {
        viewBinding.tvCurrentPlanTitle.text = resolveCurrentPlanTitle(status)
        viewBinding.tvCurrentStatus.text = when (status?.subscriptionState) {
            ENTITLEMENT_STATE_ACTIVE -> getString(R.string.pb2_subscription_status_active)
            ENTITLEMENT_STATE_EXPIRED -> getString(R.string.pb2_subscription_status_expired)
            ENTITLEMENT_STATE_NONE -> getString(R.string.pb2_subscription_status_inactive)
            else -> getString(R.string.pb2_subscription_status_inactive)
        }
        val expiresAt = status?.expiresAt ?: "--"
        viewBinding.tvExpireTimeValue.text = if (expiresAt.isBlank()) {
            getString(R.string.pb2_subscription_not_available)
        } else {
            formatExpireTime(expiresAt)
        }
        // The SN falls back from the entitlement result, to the last resolved SN, to the SN cached
        // on the connected device.
        val deviceSn = status?.deviceSn ?: latestDeviceSn ?: getCachedDeviceSn()
        viewBinding.tvMacValue.text =
            deviceSn?.takeIf { it.isNotBlank() } ?: getString(R.string.pb2_subscription_not_available)
        // The pay button state depends on whether the subscription is active, so it is recomputed
        // on every render.
        refreshPayButtonState()
    }

    /**
     * An active state with the pro feature gives the powerful title, and an active state without
     * it gives the essential title. Any state that is not active also shows the powerful title, as
     * the plan on offer.
     */
    private fun resolveCurrentPlanTitle(status: Pb2ProEntitlementStatus?): String {
        if (status?.subscriptionState == ENTITLEMENT_STATE_ACTIVE &&
            (status.features ?: emptyList()).contains(PRO_SUBSCRIPTION_FEATURE)
        ) {
            return getString(R.string.pb2_powerful_plan)
        }
        if (status?.subscriptionState == ENTITLEMENT_STATE_ACTIVE) {
            return getString(R.string.pb2_essential_plan)
        }
        return getString(R.string.pb2_powerful_plan)
    }

    /**
     * Parses an ISO-8601 offset timestamp, shifts it to the device time zone, and prints it as
     * yyyy-MM-dd HH:mm. Any text that fails to parse is returned unchanged.
     */
    private fun formatExpireTime(expiresAt: String?): String {
        if (!expiresAt.isNullOrBlank()) {
            return try {
                OffsetDateTime.parse(expiresAt)
                    .atZoneSameInstant(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            } catch (e: Exception) {
                expiresAt
            }
        }
        return getString(R.string.pb2_subscription_not_available)
    }

    /**
     * Either the isActive flag or a case-insensitive "active" state counts as active. A null
     * entitlement counts as not active.
     */
    private fun isCurrentSubscriptionActive(): Boolean {
        return latestEntitlementStatus?.isActive == true ||
            latestEntitlementStatus?.subscriptionState.equals(ENTITLEMENT_STATE_ACTIVE, ignoreCase = true)
    }

    private fun getCachedDeviceSn(): String? {
        // Null when no device is known. Trimming means a whitespace-only SN becomes blank, which
        // callers treat as missing.
        return PikaLiteManager.getInstance().getDevice()?.sn?.trim()
    }

    // resetSelection: select the first plan even if the current selection is still in the list
    private fun renderPlanList(plans: List<PlanItem>, resetSelection: Boolean) {
        // Posting defers the update to a later main-loop turn, so planList still holds the old
        // list until the runnable runs.
        viewBinding.rvPlanList.post {
            applyPlanList(plans, resetSelection)
        }
    }

    /**
     * An empty list falls back to "pb2-pro-monthly" with no matching plan, which leaves the pay
     * button disabled.
     */
    private fun applyPlanList(plans: List<PlanItem>, resetSelection: Boolean) {
        planList = plans
        val selectionExists = planList.any { it.id == selectedBasePlanId }
        if (resetSelection || !selectionExists) {
            selectedBasePlanId = planList.firstOrNull()?.id ?: "pb2-pro-monthly"
        }
        planAdapter.updatePlans(planList, selectedBasePlanId)
        refreshPayButtonState()
    }

    private fun selectPlan(planId: String) {
        selectedBasePlanId = planId
        planAdapter.updatePlans(planList, selectedBasePlanId)
        refreshPayButtonState()
    }

    /**
     * Enabled only when the fetch is finished, the selected plan exists and is available, and the
     * device is not already active.
     */
    private fun refreshPayButtonState() {
        val selectedBillingPlan = planList.firstOrNull { it.id == selectedBasePlanId }
        val enabled = !isFetchingGooglePlans && selectedBillingPlan != null && selectedBillingPlan.available &&
            !isCurrentSubscriptionActive()
        updatePayButtonUi(enabled)
    }

    private fun updatePayButtonUi(enabled: Boolean) {
        viewBinding.btnPay.isEnabled = enabled
        viewBinding.btnPay.alpha = if (enabled) 1f else 0.55f
    }

    // ---------- Loading ----------

    private fun showLoading(show: Boolean, message: String = "") {
        Log.d("Pb2SubscriptionActivity", "showLoading:$show")
        if (show) {
            showLoadingDialog(message)
            return
        }
        dismissLoadingDialog()
    }

    /**
     * If a loading dialog is already showing it is reused, and the new message is not applied. The
     * dialog cannot be cancelled by the user.
     */
    private fun showLoadingDialog(message: String = "") {
        val current = loadingDialogFragment
        if (current != null) {
            val dialog = current.dialog
            if (dialog != null && dialog.isShowing) {
                return
            }
        }
        val dialogFragment = LoadingDialogFragment.newInstance(null)
        dialogFragment.isCancelable = false
        loadingDialogFragment = dialogFragment
        dialogFragment.setMessage(message)
        dialogFragment.show(supportFragmentManager, "pb2_subscription_loading")
    }

    /**
     * The field is cleared before dismissal, so a later showLoading creates a fresh dialog.
     * onDismissed runs after the dismiss completes, or at once when there is no dialog.
     */
    private fun dismissLoadingDialog(onDismissed: (() -> Unit)? = null) {
        val dialog = loadingDialogFragment
        if (dialog == null) {
            onDismissed?.invoke()
            return
        }
        loadingDialogFragment = null
        dialog.setOnDismissListener {
            onDismissed?.invoke()
        }
        dialog.dismiss()
    }

    // ---------- Device entitlement ----------

    private fun syncConnectedDeviceSubscriptionState(showDeviceLoading: Boolean = false) {
        // Recovery runs first, so a recovered purchase can show up in the entitlement read right
        // after it.
        tryAutoRecoverSubscriptionIfNeeded {
            refreshCurrentDeviceEntitlement(showDeviceLoading = showDeviceLoading)
        }
    }

    // Recovery runs only when no purchase is being verified or processed right now.
    private fun tryAutoRecoverSubscriptionIfNeeded(onFinished: () -> Unit) {
        // The recovery result is ignored. onFinished runs either way.
        if (!waitingVerifyApi && currentProcessingPurchaseToken.isNullOrBlank()) {
            recoveryCoordinator.checkPikaLiteSubscription { _ ->
                onFinished()
            }
            return
        }
        onFinished()
    }

    /**
     * With no connected device, the entitlement and SN are cleared and the page renders the empty
     * state without a server call.
     */
    private fun refreshCurrentDeviceEntitlement(refreshStatus: Boolean = false, showDeviceLoading: Boolean = false) {
        if (showDeviceLoading) {
            showLoading(true)
        }
        if (!PikaLiteManager.getInstance().isDeviceConnected()) {
            latestEntitlementStatus = null
            latestDeviceSn = null
            renderSubscriptionStatus(null)
            showLoading(false)
            return
        }
        entitlementCoordinator.fetchEntitlement({ result ->
            if (!waitingVerifyApi) {
                showLoading(false)
            }
            latestEntitlementStatus = result.status
            latestDeviceSn = result.deviceSn
            renderSubscriptionStatus(latestEntitlementStatus)
            if (refreshStatus) {
                viewModel.fetchSubscriptionStatus()
            }
        }, { message ->
            if (!waitingVerifyApi) {
                showLoading(false)
            }
            // State is reset only if the device is still connected. The two device-side messages
            // are not shown as toasts, because other UI already covers those cases.
            if (PikaLiteManager.getInstance().isDeviceConnected()) {
                latestEntitlementStatus = null
                renderSubscriptionStatus(null)
                if (!message.isNullOrBlank() && message != "device sn unavailable" && message != "device not connected") {
                    toast(message)
                }
            }
        })
    }

    /**
     * Tries the cached SN first. Otherwise it asks the device for its serial number and polls the
     * cache until the answer arrives.
     */
    private fun requestConnectedDeviceSn(withLoading: Boolean, onSuccess: (String) -> Unit, onError: () -> Unit) {
        if (!AppConfig.isOverseaVersion) {
            toast(R.string.pb2_subscription_oversea_only)
            onError()
            return
        }
        if (!PikaLiteManager.getInstance().isDeviceConnected()) {
            toast(R.string.pb2_subscription_connect_required)
            onError()
            return
        }
        val cachedDeviceSn = getCachedDeviceSn()
        if (!cachedDeviceSn.isNullOrBlank()) {
            latestDeviceSn = cachedDeviceSn
            onSuccess(cachedDeviceSn)
            return
        }
        if (withLoading) {
            showLoading(true)
        }
        PikaLiteEncoder.querySerialNumber()
        waitForDeviceSn(SN_QUERY_RETRY_TIMES, onSuccess, onError)
    }

    // Polls the cached SN until it arrives or the retries run out.
    private fun waitForDeviceSn(remainingTimes: Int, onSuccess: (String) -> Unit, onError: () -> Unit) {
        val cachedDeviceSn = getCachedDeviceSn()
        if (!cachedDeviceSn.isNullOrBlank()) {
            latestDeviceSn = cachedDeviceSn
            onSuccess(cachedDeviceSn)
            return
        }
        if (remainingTimes <= 0) {
            onError()
            return
        }
        mainHandler.postDelayed({
            waitForDeviceSn(remainingTimes - 1, onSuccess, onError)
        }, SN_QUERY_RETRY_INTERVAL_MS)
        Log.d("Pb2SubscriptionActivity", "waitForDeviceSn")
    }

    // ---------- Google Billing ----------

    private fun startGooglePlanFetch() {
        // Resets the fetch flags and re-arms the timeout before starting billing. Results come
        // back through onBillingSetupFinished, onBillingMessage or the timeout runnable.
        isFetchingGooglePlans = true
        hasResolvedGooglePlans = false
        lastBillingMessage = null
        updatePayButtonUi(false)
        removeCallback()
        postCallback(GOOGLE_PLAN_TIMEOUT_MS)
        billingManager.start()
    }

    /**
     * Moves itself to the main thread, then acts at most once per fetch. It shows the default
     * plans and the failure dialog only after the loading dialog has gone, and skips that dialog
     * when the activity is closing.
     */
    private fun handleGooglePlanFetchFailed(message: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { handleGooglePlanFetchFailed(message) }
            return
        }
        if (hasResolvedGooglePlans) return
        hasResolvedGooglePlans = true
        isFetchingGooglePlans = false
        lastBillingMessage = message
        removeCallback()
        if (isFinishing || isDestroyed) {
            dismissLoadingDialog()
            renderPlanList(defaultPlanTexts(), true)
            updatePayButtonUi(false)
            return
        }
        dismissLoadingDialog {
            renderPlanList(defaultPlanTexts(), true)
            updatePayButtonUi(false)
            showFetchFailedDialog(message)
        }
    }

    private fun showFetchFailedDialog(message: String?) {
        // Dismissing the previous failure dialog keeps repeated failures from stacking dialogs.
        fetchFailedDialog?.dismiss()
        val dialogFragment = AppTipsDialogFragment.newInstance(null).apply {
            setContent(message)
            setShowNegative(false)
            setShowSwitch(false)
            setPositiveText(this@Pb2SubscriptionActivity.getString(R.string.confirm))
            setListener(object : CommAlertDialog.ButtonListener {
                override fun onConfirm() {
                    dismiss()
                }

                override fun onCancel2() {
                    dismiss()
                }
            })
        }
        fetchFailedDialog = dialogFragment
        dialogFragment.show(supportFragmentManager, "pb2_subscription_fetch_failed")
    }

    private fun postCallback(timeoutMs: Long) {
        mainHandler.postDelayed(googlePlanTimeoutRunnable, timeoutMs)
        Log.d("Pb2SubscriptionActivity", "postCallback")
    }

    private fun removeCallback() {
        mainHandler.removeCallbacks(googlePlanTimeoutRunnable)
        Log.d("Pb2SubscriptionActivity", "removeCallback")
    }

    /**
     * A message that arrives during an unresolved plan fetch ends the fetch as a failure. Later
     * messages are only shown as toasts.
     */
    override fun onBillingMessage(msg: String) {
        if (msg.isBlank()) return
        lastBillingMessage = msg
        if (isFetchingGooglePlans && !hasResolvedGooglePlans) {
            handleGooglePlanFetchFailed(msg)
            return
        }
        toast(msg)
    }

    /**
     * An empty plan list counts as failure even when setup succeeded. The failure text prefers the
     * last billing message.
     */
    override fun onBillingSetupFinished(success: Boolean, plans: List<PlanItem>) {
        removeCallback()
        if (success && plans.isNotEmpty()) {
            hasResolvedGooglePlans = true
            isFetchingGooglePlans = false
            lastBillingMessage = null
            renderPlanList(plans, resetSelection = true)
            return
        }
        val message = lastBillingMessage ?: getString(R.string.pb2_subscription_plan_fetch_failed)
        handleGooglePlanFetchFailed(message)
    }

    /**
     * Checks, in order: already active, device connected, selected plan available. Only then is
     * the SN resolved, with the loading dialog shown.
     */
    private fun startSubscriptionPurchase() {
        if (isCurrentSubscriptionActive()) {
            refreshPayButtonState()
            return
        }
        if (PikaLiteManager.getInstance().getDevice() == null || !PikaLiteManager.getInstance().isDeviceConnected()) {
            ToastUtils.toast(this, com.melvivan.R.string.pb2_subscription_connect_required)
            return
        }
        val selectedBillingPlan = planList.firstOrNull { it.id == selectedBasePlanId }
        if (selectedBillingPlan == null || !selectedBillingPlan.available) {
            val failureMessage = lastBillingMessage ?: getString(R.string.pb2_subscription_plan_unavailable)
            toast(failureMessage)
            return
        }
        requestConnectedDeviceSn(withLoading = true, onSuccess = {
            pendingPurchaseDeviceSn = it
            launchPurchaseWithReplacementMode()
        }, onError = {
            showLoading(false)
            toast(R.string.pb2_subscription_sn_loading_failed)
        })
    }

    // If a purchase already exists, its token is passed so the new plan replaces it.
    private fun launchPurchaseWithReplacementMode() {
        // Only registers the listener. The facade calls it with an existing purchase, whose token
        // turns the launch into a replacement, or with null. selectedBasePlanId is read when the
        // callback runs, and nothing launches if the activity is closing.
        billingManager.setPurchaseListener { purchase ->
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    if (purchase == null) {
                        billingManager.launchPurchase(selectedBasePlanId)
                    } else {
                        billingManager.launchPurchase(selectedBasePlanId, purchase.purchaseToken)
                    }
                }
            }
        }
    }

    /**
     * Needs both the SN captured at purchase time and an activation code from the verify response.
     * Without either one the flow stops with a toast and the dialog closes.
     */
    private fun continueSubscriptionFlow(response: Pb2SubscriptionVerifyResponse?) {
        val deviceSn = pendingPurchaseDeviceSn
        if (!deviceSn.isNullOrBlank()) {
            val activationCode = response?.resolvedActivationCode()
            if (!activationCode.isNullOrBlank()) {
                viewModel.activateSubscriptionCode(activationCode, deviceSn)
                return
            }
            showLoading(false)
            toast(R.string.pb2_subscription_activation_missing)
            return
        }
        showLoading(false)
        toast(R.string.pb2_subscription_sn_required)
    }

    /**
     * The local record is written before server verification, so the purchase is stored even if
     * verify fails. waitingVerifyApi is set after the dialog is shown, which keeps entitlement
     * callbacks from closing it.
     */
    override fun onPurchaseTokenReady(productId: String, purchaseToken: String, purchaseTimeTs: Long) {
        val userId = UserSessionManager.getInstance().userId
        currentProcessingPurchaseToken = purchaseToken
        Pb2LocalSubscriptionStore.purchaseRecord(userId, productId, purchaseToken, purchaseTimeTs, pendingPurchaseDeviceSn)

        showLoading(true, getString(R.string.being_activated))
        waitingVerifyApi = true
        viewModel.verifyGooglePurchase(productId, purchaseToken)
    }

    /**
     * Cancels the timeout, closes both dialogs and releases the billing facade before the base
     * class tears down.
     */
    override fun onDestroy() {
        removeCallback()
        dismissLoadingDialog()
        fetchFailedDialog?.dismiss()
        fetchFailedDialog = null
        billingManager.destroy()
        super.onDestroy()
    }

    /**
     * Placeholder plans with default prices. Each one is rebuilt from string resources on every
     * call.
     */
    private fun defaultPlanTexts(): List<PlanItem> {
        return listOf(
            PlanItem(
                id = "pb2-pro-monthly",
                nameRes = R.string.pb2_powerful_plan_monthly,
                price = getString(R.string.pb2_subscription_price_monthly_default),
                displayPrice = getString(R.string.pb2_subscription_price_monthly_default),
            ),
            PlanItem(
                id = "pb2-pro-quarterly",
                nameRes = R.string.pb2_powerful_plan_quarterly,
                price = getString(R.string.pb2_subscription_price_quarterly_default),
                displayPrice = getString(R.string.pb2_subscription_price_quarterly_default),
            ),
            PlanItem(
                id = "pb2-pro-yearly",
                nameRes = R.string.pb2_powerful_plan_yearly,
                price = getString(R.string.pb2_subscription_price_yearly_default),
                displayPrice = getString(R.string.pb2_subscription_price_yearly_default),
            ),
        )
    }
}
