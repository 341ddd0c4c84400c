/*
 * Hides which billing backend is in use behind one contract: callers drive its lifecycle and
 * purchases, and results come back through a purchase listener and the nested BillingListener
 * callbacks.
 */
package com.melvivan.module.device.pikalite.subscription

import unnamed.GoogleSubscriptionPurchase
import unnamed.PlanItem

interface BillingFacade {

    fun start()

    fun destroy()

    fun setPurchaseListener(listener: (GoogleSubscriptionPurchase?) -> Unit)

    // 购买入口，offerToken 可选。
    fun launchPurchase(productId: String, offerToken: String? = null)

    interface BillingListener {
        fun onBillingSetupFinished(success: Boolean, plans: List<PlanItem>)

        fun onBillingMessage(message: String)

        fun onPurchaseTokenReady(productId: String, purchaseToken: String, purchaseTimeMs: Long)
    }
}
