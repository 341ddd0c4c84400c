/*
 * Shows the fixed letters A to Z as a tappable index and reports each tap as a position and its
 * letter; the list never changes, so the adapter has no data setters.
 */
package com.melvivan.module.device.pika.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R

class PikaCountryListIndexAdapter : RecyclerView.Adapter<PikaCountryListIndexAdapter.PikaCountryListIndexViewHolder>() {
    private var listener: OnLetterSelectedListener? = null

    /**
     * Position equals alphabet order, for example position 2 is "C"; uppercase only.
     */
    private val letters = listOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    override fun getItemCount() = letters.size

    override fun onBindViewHolder(
        holder: PikaCountryListIndexViewHolder,
        position: Int
    ) {
        holder.bind(letters[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PikaCountryListIndexViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pika_country_index, parent, false)
        return PikaCountryListIndexViewHolder(view)
    }

    fun setOnLetterSelectedListener(listener: OnLetterSelectedListener) {
        this.listener = listener
    }

    interface OnLetterSelectedListener {
        /**
         * position is the row index from 0 to 25, and letter is the entry at that index in
         * letters.
         */
        fun onLetterSelected(position: Int, letter: String)
    }

    inner class PikaCountryListIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val letterText: TextView

        init {
            letterText = itemView.findViewById(R.id.tv_index)
            itemView.setOnClickListener {
                // Reads adapterPosition at tap time and uses it both as the reported position and
                // to pick the letter, so tapping the third row reports (2, "C").
                listener?.onLetterSelected(adapterPosition, letters[adapterPosition])
            }
        }

        fun bind(letter: String) {
            letterText.text = letter
        }
    }
}
