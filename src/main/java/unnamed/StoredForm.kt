/*
 * A serializable cached form: its id plus field values keyed by integer, empty by default and
 * editable in place.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.messaging.android.internal.conversationscreen.cache.StoredForm")
internal data class StoredForm(
    val formId: String,
    val fields: MutableMap<Int, String?> = mutableMapOf()
)
