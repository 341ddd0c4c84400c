/*
 * Builds the Help Center REST interface from a Retrofit instance that the caller supplies.
 */
package unnamed

import retrofit2.Retrofit
import zendesk.guidekit.android.internal.rest.HelpCenterApi

internal class HelpCenterApiFactory {

    fun createHelpCenterApi(retrofit: Retrofit): HelpCenterApi {
        return retrofit.create(HelpCenterApi::class.java)
    }
}
