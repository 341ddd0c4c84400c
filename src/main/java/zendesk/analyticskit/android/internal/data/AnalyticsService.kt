/*
 * A Retrofit declaration that posts a batch DTO as the request body, with the client GUID as the
 * "client" query parameter.
 */
package zendesk.analyticskit.android.internal.data

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.AnalyticsEventsDto

internal interface AnalyticsService {

    @POST("/frontendevents/dl")
    suspend fun sendAnalyticsEvents(
        @Query("client") guid: String,
        @Body events: AnalyticsEventsDto
    )
}
