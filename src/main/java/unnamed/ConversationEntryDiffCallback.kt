/*
 * Tells RecyclerView's DiffUtil how to compare conversation entries.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import zendesk.core.ui.android.internal.model.ConversationEntry

// DiffUtil Callback for calculating differences between lists
internal object ConversationEntryDiffCallback : DiffUtil.ItemCallback<ConversationEntry>() {
    /**
     * Matching ids mean the same row, so the row can be updated in place instead of replaced.
     */
    override fun areItemsTheSame(oldItem: ConversationEntry, newItem: ConversationEntry): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: ConversationEntry,
        newItem: ConversationEntry
    ): Boolean {
        // Uses equals, so a change in any compared field triggers a rebind.
        return oldItem == newItem
    }
}
