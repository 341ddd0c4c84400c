/*
 * Looks up the title TextView once when constructed, so each bind only sets the text and colour on
 * that cached view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import zendesk.ui.android.R

/**
 * ViewHolder for a conversation title item
 */
internal class ConversationTitleViewHolder(
    view: View
) {
    private val titleView: TextView = view.findViewById(R.id.zuia_conversation_title)

    internal fun bind(
        title: String,
        textColor: Int
    ) {
        titleView.text = title
        titleView.setTextColor(textColor)
    }
}
