/*
 * Immutable value pairing an attachment's id, title, type and size with its content URL.
 */
package unnamed

internal data class ArticleAttachmentItem(
    val id: Long,
    val title: String,
    val type: String,
    val size: Long,
    val contentUrl: String
)
