/*
 * Immutable record of a message's id, sender role and timestamp.
 */
package unnamed

import zendesk.android.events.ZendeskRole

internal data class ZendeskMessage(
    val id: String,
    val role: ZendeskRole,
    val timestamp: Long
)
