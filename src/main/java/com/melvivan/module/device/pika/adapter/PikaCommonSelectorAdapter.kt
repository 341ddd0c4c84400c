/*
 * Shows a list of text rows with an optional end arrow, a check mark on one selected row and, in
 * mode 0, a red dot and end label taken from SelectorItem rows. Items are plain CharSequence
 * values, and their styling depends on which of SelectorItem, StatusTextItem and SelectorItemText
 * they also implement. The checked row is tracked by position through setSelectedPosition, and
 * taps are reported by position to the listener.
 */
package com.melvivan.module.device.pika.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R
import unnamed.SelectorItemText
import unnamed.SelectorItem
import unnamed.StatusTextItem

class PikaCommonSelectorAdapter(var showArrow: Boolean = false, val mode: Int = 0) :
    RecyclerView.Adapter<PikaCommonSelectorAdapter.PikaCommonSelectorHolder>() {
    private val items = ArrayList<CharSequence>()
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 means no row is checked; previousPosition keeps the prior value only so
     * setSelectedPosition can redraw that row.
     */
    private var selectedPosition = -1
    private var previousPosition = -1

    /**
     * Shown only in rows whose SelectorItem type is 4, and only in mode 0.
     */
    private var endLabel: String? = null

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]

    override fun onBindViewHolder(holder: PikaCommonSelectorHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PikaCommonSelectorHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pika_common_selector, parent, false)
        return PikaCommonSelectorHolder(view)
    }

    inner class PikaCommonSelectorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val endText: TextView
        val checkedIcon: ImageView
        val redDotIcon: ImageView

        init {
            endText = itemView.findViewById(R.id.tv_end_text)
            checkedIcon = itemView.findViewById(R.id.iv_checked)
            redDotIcon = itemView.findViewById(R.id.iv_red_dot)
            itemView.setOnClickListener {
                // Reports adapterPosition at tap time, so the index matches the current list even
                // after rows move.
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }

        fun bind(item: CharSequence) {
            //由于复用的原因，如果没有给该变量重新赋值，会显示复用View的旧值
            endText.text = ""
            // Outside mode 0 this block is skipped: endText stays empty and the red dot's
            // visibility is not set here.
            if (mode == 0) {
                if (item is SelectorItem) {
                    if (item.itemType() == 4) {
                        endText.text = endLabel
                    }
                    if (item.hasRedDot()) {
                        redDotIcon.visibility = View.VISIBLE
                    } else {
                        redDotIcon.visibility = View.GONE
                    }
                } else {
                    redDotIcon.visibility = View.GONE
                }
            }
            // The check mark follows selectedPosition only when the row is rebound, which
            // setSelectedPosition triggers for the rows it changes.
            if (adapterPosition == selectedPosition) {
                checkedIcon.visibility = View.VISIBLE
            } else {
                checkedIcon.visibility = View.GONE
            }
            val leftText = itemView.findViewById<TextView>(R.id.tv_left_text)
            leftText.text = item
            // The text color is set here and may be overridden below if the item is also a
            // SelectorItemText. Items of neither type keep the color of the reused view.
            if (item is StatusTextItem) {
                if (item.isDisabled() || item.isUnsupported()) {
                    leftText.setTextColor(Color.parseColor("#a6a6a6"))
                } else {
                    leftText.setTextColor(Color.parseColor("#ffffff"))
                }
            }
            val imageView = itemView.findViewById<ImageView>(R.id.iv_end_arrow)
            if (showArrow) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
            // Applied after the StatusTextItem colour, so an item that is both ends with white
            // when editable and grey otherwise.
            if (item is SelectorItemText) {
                if (item.isEditable) {
                    leftText.setTextColor(Color.WHITE)
                } else {
                    leftText.setTextColor(Color.GRAY)
                }
            }
        }
    }

    fun setEndText(endLabel: String) {
        this.endLabel = endLabel
        // Rebinds every row because any row of type 4 may show the label.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Returns the adapter's own list, not a copy, the same object getDataList returns; changing it
     * changes what later binds show.
     */
    fun getItems(): ArrayList<CharSequence> {
        return items
    }

    fun getDataList(): ArrayList<CharSequence> {
        return items
    }

    fun replaceItems(dataList: ArrayList<out CharSequence>) {
        // No notify call follows, so rows on screen change only when the caller notifies the
        // adapter.
        items.clear()
        items.addAll(dataList)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setSelectedPosition(position: Int) {
        // Example: with row 2 checked, setSelectedPosition(5) redraws rows 2 and 5;
        // setSelectedPosition(-1) redraws only row 2 and leaves none checked. Positions at or past
        // itemCount are stored but not redrawn.
        previousPosition = selectedPosition
        selectedPosition = position
        if (previousPosition != -1 && previousPosition < itemCount) {
            notifyItemChanged(previousPosition)
        }
        if (selectedPosition != -1 && selectedPosition < itemCount) {
            notifyItemChanged(selectedPosition)
        }
    }
}
