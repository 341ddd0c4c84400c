/*
 * Shows a conversation date label: bindDate sets the text and color on the timestamp TextView and
 * dims it to 65% opacity.
 */
package unnamed

import android.view.View
import android.widget.TextView
import zendesk.ui.android.R

class DateTimestampViewHolder(view: View) {

    private val timestampView: TextView = view.findViewById(R.id.zuia_conversation_date_timestamp)

    fun bindDate(date: String, color: Int) {
        timestampView.text = date
        timestampView.alpha = 0.65f
        timestampView.setTextColor(color)
    }

    companion object
}
