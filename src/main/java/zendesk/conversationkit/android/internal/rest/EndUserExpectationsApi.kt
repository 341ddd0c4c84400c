/*
 * Retrofit service for fetching the expected wait time of one conversation.
 */
package zendesk.conversationkit.android.internal.rest

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface EndUserExpectationsApi {
    /**
     * The conversationId argument fills the path placeholder, and authToken is sent unchanged as
     * the Authorization header.
     */
    @GET("api/services/end_user_connector/wait_time/conversations/{conversationId}")
    @Headers("Content-Type:application/json")
    suspend fun getWaitTimeData(
        @Header("Authorization") authToken: String,
        @Path("conversationId") conversationId: String,
    ): WaitTimeDataResponse
}
