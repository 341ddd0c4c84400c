/*
 * Chooses the billing backend for an activity: without the GMS build flag, or if reflective
 * construction fails, callers get a no-op facade instead of an exception.
 */
package com.melvivan.module.device.pikalite.subscription

import android.app.Activity
import android.util.Log
import unnamed.BuildConfig
import unnamed.NoopBillingFacade

object BillingFacadeFactory {
    fun createFacade(activity: Activity, listener: BillingFacade.BillingListener): BillingFacade {
        if (!BuildConfig.GMS) {
            return NoopBillingFacade()
        }
        return try {
            val implClass = Pb2SubscriptionBillingManager::class.java
            // Looks up the public (Activity, BillingListener) constructor; any lookup or
            // construction error lands in the catch below.
            val constructor = implClass.getConstructor(Activity::class.java, BillingFacade.BillingListener::class.java)
            constructor.newInstance(activity, listener) as BillingFacade
        } catch (throwable: Throwable) {
            Log.e("Pb2BillingFacadeFactory", "create billing facade failed", throwable)
            NoopBillingFacade()
        }
    }
}
