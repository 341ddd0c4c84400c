/*
 * Serializable model of an attachment record, where @SerialName maps snake_case keys onto Kotlin
 * properties and fixes the class's serial name.
 */
package unnamed

import java.time.LocalDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.guidekit.android.internal.rest.model.AttachmentDto")
public data class AttachmentDto(
    @SerialName("article_id") val articleId: Long,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("content_url") val contentUrl: String? = null,
    @SerialName("created_at") @Contextual val createdAt: LocalDateTime? = null,
    @SerialName("display_file_name") val displayFileName: String? = null,
    @SerialName("file_name") val fileName: String? = null,
    @SerialName("relative_path") val relativePath: String? = null,
    @SerialName("updated_at") @Contextual val updatedAt: LocalDateTime? = null,
    val id: Long,
    val inline: Boolean? = null,
    val size: Long? = null,
    val url: String? = null
)
