/*
 * Immutable attachment record whose size may be null; all other fields are required.
 */
package unnamed

data class GuideAttachment(
    val id: Long,
    val size: Long?,
    val fileName: String,
    val contentType: String,
    val contentUrl: String,
)
