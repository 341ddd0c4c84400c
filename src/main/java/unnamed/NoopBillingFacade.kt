package unnamed

import com.melvivan.module.device.pikalite.subscription.BillingFacade

/**
 * The billing of a build without Google Play: nothing can be bought, so no purchase is ever
 * found and a purchase request does nothing.
 */
class NoopBillingFacade : BillingFacade {
    override fun start() {
    }

    override fun destroy() {
    }

    override fun setPurchaseListener(listener: (GoogleSubscriptionPurchase?) -> Unit) {
        listener(null)
    }

    override fun launchPurchase(productId: String, offerToken: String?) {
    }
}
