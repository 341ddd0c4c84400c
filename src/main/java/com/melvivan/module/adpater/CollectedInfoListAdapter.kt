/*
 * Shows collected-info records in a RecyclerView, one row per item. setItems replaces the whole
 * backing list and triggers a full redraw. Each view holder looks up its four text views once and,
 * on bind, fills them with a mapped file name, a label text, a formatted timestamp and the body
 * text.
 */
package com.melvivan.module.adpater

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R
import unnamed.CollectedInfoItem
import unnamed.CollectedInfoNameMapper
import unnamed.LabelLookup

class CollectedInfoListAdapter : RecyclerView.Adapter<CollectedInfoListAdapter.CollectedInfoViewHolder>() {

    private val items = ArrayList<CollectedInfoItem>()

    /**
     * Replaces rather than appends, so an empty list clears every row. The list's references are
     * copied into the adapter's own ArrayList, so later edits to the caller's list do not show
     * until setItems is called again.
     */
    fun setItems(list: List<CollectedInfoItem>) {
        items.clear()
        items.addAll(list)
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectedInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_info_collected, parent, false)
        return CollectedInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectedInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class CollectedInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The four views are found once per holder and reused each time the holder is rebound to a
         * new position.
         */
        private val tvInfoName: TextView = view.findViewById(R.id.tv_info_name)
        private val tvScenario: TextView = view.findViewById(R.id.tv_scenario)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val tvContent: TextView = view.findViewById(R.id.tv_content)

        fun bind(item: CollectedInfoItem) {
            tvInfoName.text = CollectedInfoNameMapper.map(item.fileName)
            tvScenario.text = LabelLookup.labelFor(item.labelId)
            tvTime.text =
                DateFormat.format("yyyy-MM-dd HH:mm:ss", item.timestamp).toString()
            tvContent.text = item.bodyText
        }
    }
}
