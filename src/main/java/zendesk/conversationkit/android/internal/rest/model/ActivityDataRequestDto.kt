/*
 * Serializable request body that pairs the acting author with the activity being reported.
 */
package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable
import zendesk.conversationkit.android.model.Author

@Serializable
internal data class ActivityDataRequestDto(
    val author: Author,
    val activity: ActivityDataDto,
)
