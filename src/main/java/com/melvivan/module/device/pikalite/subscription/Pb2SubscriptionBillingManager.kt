/*
 * Connects to Google Play Billing, loads the single subscription product
 * "pikaboost2_lite_upgrade", matches its offers to three built-in plans by id and reports plans,
 * messages and purchase tokens to the BillingListener. Every call that needs a connection goes
 * through whenConnected, which queues an action with its error handler while one startConnection
 * is pending, then drains one list or the other. start fills selectedProductDetails and plans,
 * which launchPurchase then reads to pick the offer token. Purchase results arrive later in
 * onPurchasesUpdated, while setPurchaseListener reports the newest owned subscription.
 */
package com.melvivan.module.device.pikalite.subscription

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.melvivan.R
import unnamed.GoogleSubscriptionPurchase
import unnamed.PlanItem

/**
 * Google Play subscription implementation of [BillingFacade] for the PB2 lite flow.
 */
class Pb2SubscriptionBillingManager(
    private val activity: Activity,
    private val listener: BillingFacade.BillingListener
) : BillingFacade, PurchasesUpdatedListener {

    /**
     * Starts as the built-in plans without offer tokens and is replaced by buildPlans after a
     * successful query, so it holds only plans Play offers once setup succeeds.
     */
    private var plans: List<PlanItem> = createDefaultPlans()

    /**
     * Null until the product-details query returns a product, and reset to null when a later query
     * returns none.
     */
    private var selectedProductDetails: ProductDetails? = null
    /**
     * This object is its own PurchasesUpdatedListener, so results of launchBillingFlow come back
     * through onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .setListener(this)
        .build()
    /**
     * Parallel queues filled by whenConnected; both are cleared together on either connection
     * outcome, so a queued call gets its action or its error handler, never both.
     */
    private val pendingActions = mutableListOf<() -> Unit>()
    private val pendingErrorHandlers = mutableListOf<(String) -> Unit>()
    /**
     * True from startConnection until its first callback, so callers arriving meanwhile only queue
     * and no second connection is started.
     */
    private var connecting = false

    /**
     * The callback receives null when the connection fails, the query fails or no purchased
     * subscription matches.
     */
    override fun setPurchaseListener(listener: (GoogleSubscriptionPurchase?) -> Unit) {
        whenConnected(
            action = { queryPurchases(listener) },
            onError = { onPurchasesQueryFailed(listener, it) }
        )
    }

    override fun start() {
        whenConnected(
            action = { queryProductDetailsOnSetup() },
            onError = ::onSetupFailed
        )
    }

    /**
     * productId is a plan id such as "pb2-pro-yearly", not the Play product id; it selects which
     * offer of the single queried product is bought.
     */
    override fun launchPurchase(productId: String, oldPurchaseToken: String?) {
        val matchedProductDetails = selectedProductDetails
        if (matchedProductDetails == null) {
            listener.onBillingMessage("Google Play product info is not ready")
            return
        }

        val plan = plans.firstOrNull { it.id == productId }
        val offerToken = plan?.offerToken
        // Built-in plans carry no offer token, so a plan id that buildPlans dropped, or a call
        // made before setup, ends here with a message.
        if (offerToken.isNullOrEmpty()) {
            listener.onBillingMessage("Selected subscription plan is not available")
            return
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(matchedProductDetails)
            .setOfferToken(offerToken)
            .build()

        val flowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))

        // With an old token the flow replaces that subscription using the CHARGE_FULL_PRICE
        // replacement mode; a null or blank token makes it a plain new purchase.
        if (!oldPurchaseToken.isNullOrBlank()) {
            flowParamsBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                    )
                    .build()
            )
        }

        // Only a failed launch is reported here; the purchase outcome arrives separately in
        // onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, flowParamsBuilder.build())
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingMessage(result.debugMessage.ifEmpty { "Launch billing flow failed" })
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase already in PURCHASED state is reported, so a result
                // holding only pending purchases gives the "No completed purchase" message; the
                // token goes out under the fixed product id, not the plan id.
                val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (purchase == null) {
                    listener.onBillingMessage("No completed purchase was returned")
                    return
                }
                listener.onPurchaseTokenReady(
                    "pikaboost2_lite_upgrade",
                    purchase.purchaseToken,
                    purchase.purchaseTime
                )
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                listener.onBillingMessage("Purchase canceled")
            }

            else -> {
                listener.onBillingMessage(
                    billingResult.debugMessage.ifEmpty { "Purchase failed" }
                )
            }
        }
    }

    /**
     * Ends the connection only when the client reports ready.
     */
    override fun destroy() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Plan ids must equal the Play base plan ids, because buildPlans matches offers on them; the
     * prices are shown only when Play supplies no pricing phase.
     */
    private fun createDefaultPlans(): List<PlanItem> {
        return listOf(
            PlanItem(
                id = "pb2-pro-monthly",
                nameRes = R.string.pb2_powerful_plan_monthly,
                price = "$3.99"
            ),
            PlanItem(
                id = "pb2-pro-quarterly",
                nameRes = R.string.pb2_powerful_plan_quarterly,
                price = "$10.99"
            ),
            PlanItem(
                id = "pb2-pro-yearly",
                nameRes = R.string.pb2_powerful_plan_yearly,
                price = "$34.99"
            )
        )
    }

    /**
     * Example: start and setPurchaseListener called before any connection both queue, only the
     * first starts startConnection, and on OK both actions run in call order; on failure both
     * error handlers get the same message.
     */
    private fun whenConnected(action: () -> Unit, onError: (String) -> Unit) {
        if (billingClient.isReady) {
            action()
            return
        }

        pendingActions.add(action)
        pendingErrorHandlers.add(onError)
        if (connecting) {
            return
        }

        connecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connecting = false
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The queues are emptied before the actions run; an action that calls
                    // whenConnected while the client is ready runs directly instead of being
                    // queued.
                    val actions = pendingActions.toList()
                    pendingActions.clear()
                    pendingErrorHandlers.clear()
                    actions.forEach { it.invoke() }
                } else {
                    notifyError(billingResult.debugMessage.ifEmpty { "Google Play Billing init failed" })
                }
            }

            // Resetting connecting lets the next whenConnected call start a new connection; after
            // a successful setup the queues are usually empty, so the message reaches only calls
            // queued since.
            override fun onBillingServiceDisconnected() {
                connecting = false
                notifyError("Google Play Billing disconnected")
            }
        })
    }

    /**
     * Handlers run after both queues are cleared, so they may queue new work without it being
     * dropped.
     */
    private fun notifyError(message: String) {
        val handlers = pendingErrorHandlers.toList()
        pendingActions.clear()
        pendingErrorHandlers.clear()
        handlers.forEach { it.invoke(message) }
    }

    private fun queryProductDetailsOnSetup() {
        queryProductDetails()
    }

    /**
     * All plans are offers of this one subscription product, queried by its fixed id.
     */
    private fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("pikaboost2_lite_upgrade")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            onProductDetailsResponse(billingResult, productDetailsResult)
        }
    }

    private fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        // On failure plans keep their current value, the built-in list on first setup, and are
        // reported as unavailable.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingSetupFinished(false, plans)
            listener.onBillingMessage(
                billingResult.debugMessage.ifEmpty { "Query product details failed" }
            )
            return
        }

        val matchedProductDetails = productDetailsResult.productDetailsList.firstOrNull()
        // Assigned before the null check so a result without a product clears details from an
        // earlier query.
        selectedProductDetails = matchedProductDetails
        if (matchedProductDetails == null) {
            listener.onBillingSetupFinished(false, plans)
            listener.onBillingMessage("Subscription product was not found in Google Play")
            return
        }

        // Example: Play offers only "pb2-pro-monthly" and "pb2-pro-yearly" base plans, so plans
        // becomes those two in built-in order; with none matching the list is empty and setup is
        // reported as not available.
        plans = buildPlans(matchedProductDetails)
        val available = plans.isNotEmpty()
        listener.onBillingSetupFinished(available, plans)
        if (!available) {
            listener.onBillingMessage("Google Play returned the product, but no matching base plan is active")
        }
    }

    /**
     * The parameter shadows the BillingListener field, so the BillingListener is reached as
     * this.listener in the handlers.
     */
    private fun queryPurchases(listener: (GoogleSubscriptionPurchase?) -> Unit) {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onPurchasesQueried(listener, billingResult, purchases)
        }
    }

    private fun onPurchasesQueried(
        listener: (GoogleSubscriptionPurchase?) -> Unit,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            this.listener.onBillingMessage(
                billingResult.debugMessage.ifEmpty { "Query active subscription failed" }
            )
            listener.invoke(null)
            return
        }

        // Several owned matches resolve to the one with the latest purchaseTime.
        val purchase = purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .filter { purchase -> purchase.products.any { it == "pikaboost2_lite_upgrade" } }
            .maxByOrNull { it.purchaseTime }

        if (purchase == null) {
            listener.invoke(null)
            return
        }

        listener.invoke(
            GoogleSubscriptionPurchase(
                productId = "pikaboost2_lite_upgrade",
                purchaseToken = purchase.purchaseToken,
                purchaseTime = purchase.purchaseTime
            )
        )
    }

    private fun onPurchasesQueryFailed(
        listener: (GoogleSubscriptionPurchase?) -> Unit,
        message: String
    ) {
        this.listener.onBillingMessage(message)
        listener.invoke(null)
    }

    private fun onSetupFailed(message: String) {
        listener.onBillingSetupFinished(false, plans)
        listener.onBillingMessage(message)
    }

    /**
     * Each built-in plan takes the first offer whose basePlanId equals its id and the formatted
     * price of that offer's first pricing phase, falling back to the built-in price; plans without
     * an offer are removed, and order follows the built-in list.
     */
    private fun buildPlans(playProductDetails: ProductDetails): List<PlanItem> {
        val offerDetails = playProductDetails.subscriptionOfferDetails ?: emptyList()
        return createDefaultPlans().map { plan ->
            val offer = offerDetails.firstOrNull { it.basePlanId == plan.id }
            val phase = offer?.pricingPhases?.pricingPhaseList?.firstOrNull()
            plan.copy(
                offerToken = offer?.offerToken,
                displayPrice = phase?.formattedPrice ?: plan.price,
                available = offer != null
            )
        }.filter { it.available }
    }
}
