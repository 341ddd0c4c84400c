/*
 * Holds the state of one image cell: URIs, message text, error and pending flags, actions, color
 * ints, direction and token. Every field has a default, so callers set only what differs, and
 * copy() derives changed variants.
 */
package unnamed

import android.net.Uri
import zendesk.ui.android.conversation.imagecell.ImageCellDirection

data class ImageCellState(
    val uri: Uri? = null,
    val localUri: Uri? = null,
    val imageType: String? = null,
    val messageText: String? = "",
    val richTextMessage: String? = null,
    val isError: Boolean = false,
    val isPending: Boolean = false,
    val actions: List<ImageCellAction>? = null,
    val textColor: Int = 0,
    val errorColor: Int = 0,
    val errorBackgroundColor: Int = 0,
    val backgroundColor: Int = 0,
    val actionColor: Int = 0,
    val actionTextColor: Int = 0,
    val htmlCodeBlockTextColorInt: Int = 0,
    val htmlCodeBlockBackgroundColorInt: Int = 0,
    val errorText: String? = "",
    val imageCellDirection: ImageCellDirection = ImageCellDirection.INBOUND_SINGLE,
    val authorizationToken: String? = null,
)
