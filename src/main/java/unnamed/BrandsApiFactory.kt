/*
 * Turns a configured Retrofit instance into a BrandsApi proxy that issues its HTTP calls.
 */
package unnamed

import retrofit2.Retrofit
import retrofit2.create

import zendesk.guidekit.android.internal.rest.BrandsApi

internal class BrandsApiFactory {
    fun createBrandsApi(retrofit: Retrofit): BrandsApi {
        return retrofit.create<BrandsApi>()
    }
}
