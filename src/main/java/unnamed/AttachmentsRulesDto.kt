/*
 * Serializable settings flag that reads the JSON key "multi_attachments".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.settings.internal.model.AttachmentsRulesDto")
public data class AttachmentsRulesDto(
    @SerialName("multi_attachments")
    public val multiAttachments: Boolean
)
