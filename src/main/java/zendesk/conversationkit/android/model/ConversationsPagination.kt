/*
 * Pairs a serializable list of conversations with a hasMore flag; only this module can construct
 * it.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

@Serializable
public data class ConversationsPagination internal constructor(
    val conversations: List<Conversation>,
    val hasMore: Boolean
)
