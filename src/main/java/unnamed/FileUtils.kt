/*
 * Picks an attachment's file extension from its name when it has one, else from its MIME type via
 * MimeTypeMap. It also maps attachments with non-empty content URLs into list items.
 */
package unnamed

import android.webkit.MimeTypeMap

fun extensionFor(fileName: String, contentType: String): String{
    return if (hasExtension(fileName))
        fileName.substringAfterLast('.', "")
    else {
        val mime = MimeTypeMap.getSingleton()
        val guessed = mime.getExtensionFromMimeType(contentType)
        guessed ?: ""
    }
}

fun hasExtension(fileName: String): Boolean {
    val dot = fileName.indexOf('.')
    // The first dot must be neither first nor last: "a.pdf" passes, while ".env" and "a." fail.
    // "a.tar.gz" passes, and the extension taken is "gz".
    return dot != -1 && dot != 0 && dot != fileName.length - 1
}

fun List<GuideAttachment>.toEntries(): List<ArticleAttachmentItem> =
    this.filter { it.contentUrl.isNotEmpty() }
        .map {
            ArticleAttachmentItem(
                id = it.id,
                name = it.fileName,
                extension = extensionFor(it.fileName, it.contentType),
                size = it.size ?: 0L,
                contentUrl = it.contentUrl
            )
        }
