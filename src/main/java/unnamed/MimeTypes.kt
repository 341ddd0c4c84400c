package unnamed

import android.webkit.MimeTypeMap

/**
 * Looks up a MIME type for a file extension through Android's MimeTypeMap; returns null when the
 * extension is unknown.
 */
object MimeTypes {
    fun getMimeType(extension: String): String? {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
