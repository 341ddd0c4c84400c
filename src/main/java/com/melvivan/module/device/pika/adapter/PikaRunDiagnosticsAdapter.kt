/*
 * Shows a list of diagnostic labels, each with a result once results arrive. Labels and results
 * are set separately: setLabels replaces the rows, and setResults supplies a map from row position
 * to result code and redraws every row. Until results are set, all rows show no result.
 */
package com.melvivan.module.device.pika.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R

class PikaRunDiagnosticsAdapter : RecyclerView.Adapter<PikaRunDiagnosticsAdapter.PikaRunDiagnosticsViewHolder>() {
    private val labels = ArrayList<String>()
    /**
     * Keyed by row position, not by label; a row with no entry in the map shows no result.
     */
    private var results: HashMap<Int, Int>? = null

    override fun getItemCount() = labels.size

    override fun onBindViewHolder(holder: PikaRunDiagnosticsViewHolder, position: Int) {
        if (results == null) {
            holder.bind(labels[position], null)
        } else {
            // A missing key yields null here, taking the same path as when no results are set.
            holder.bind(labels[position], results!![position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PikaRunDiagnosticsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pika_run_diagnostics, parent, false)
        return PikaRunDiagnosticsViewHolder(view)
    }

    fun setLabels(labels: ArrayList<String>) {
        this.labels.clear()
        this.labels.addAll(labels)
        notifyDataSetChanged()
    }

    fun setResults(results: HashMap<Int, Int>) {
        // Keeps the caller's map itself, not a copy.
        this.results = results
        notifyItemRangeChanged(0, labels.size)
    }

    class PikaRunDiagnosticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftText: TextView
        private val endText: TextView

        init {
            leftText = itemView.findViewById(R.id.tv_left_text)
            endText = itemView.findViewById(R.id.tv_end_text)
        }

        fun bind(label: String, result: Int?) {
            leftText.text = label
            // A null result clears endText, so a reused row shows no result from its previous
            // row.
            if (result != null) {
                // 0 counts as a pass; any other code is shown in hex in red, for example 26 shows
                // as "1a" and -1 as "-1".
                if (result == 0) {
                    endText.setText(R.string.pass)
                    endText.setTextColor(Color.parseColor("#00ff2a"))
                } else {
                    endText.text = result.toString(16)
                    endText.setTextColor(Color.RED)
                }
            } else {
                endText.text = ""
            }
        }
    }
}
