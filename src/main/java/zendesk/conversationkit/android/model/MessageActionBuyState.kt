/*
 * Serializable purchase states of a buy action, stored under their constant names.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

@Serializable
enum class MessageActionBuyState {
    OFFERED,
    PAID
}
