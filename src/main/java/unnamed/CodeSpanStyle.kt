/*
 * Applies code-style formatting to an Editable. Enabling places a zero-length marker span at the
 * cursor. Disabling looks up where that marker starts and removes it. It then HTML-encodes the
 * text typed since the marker, turns backslash-n pairs into line breaks via HtmlCompat, and swaps
 * the rendered result back into that range. Finally it styles the new text as monospace plus any
 * configured colors. Disabling does nothing when no marker exists.
 */
package unnamed

import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.text.HtmlCompat

class CodeSpanStyle(
        val foregroundColor: Int?,
        val backgroundColor: Int?
) {
    companion object {
        const val PLACEHOLDER = "\\n"
    }

    /**
     * Exclusive-exclusive flags keep text typed at either edge unstyled; a null color skips that
     * span.
     */
    fun applyStyle(editable: Editable, start: Int, end: Int) {
        editable.setSpan(TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (foregroundColor != null) {
            editable.setSpan(ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (backgroundColor != null) {
            editable.setSpan(BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    object MonospaceMarker

    /**
     * Returns the start of the last span getSpans reports, or -1 when there is none.
     */
    fun findSpanStart(editable: Editable, clazz: Class<*>): Int {
        val spans = editable.getSpans(0, editable.length, clazz)
        return if (spans.isNotEmpty()) editable.getSpanStart(spans[spans.size - 1]) else -1
    }

    fun toggleMonospace(enable: Boolean, editable: Editable, position: Int) {
        when {
            // MonospaceMarker is a single object, so setting it again moves the existing marker
            // rather than adding a second one.
            enable -> editable.setSpan(MonospaceMarker, position, position, 0)
            else -> {
                val start = findSpanStart(editable, MonospaceMarker::class.java)
                if (start != -1) {
                    editable.removeSpan(MonospaceMarker)
                    // When nothing was typed since the marker, only the marker is removed.
                    if (start != position) {
                        val text = editable.subSequence(start, position).toString()
                        // Encoding keeps characters such as < and & literal after fromHtml parses
                        // the text.
                        val encoded = TextUtils.htmlEncode(text)!!
                        // Turn literal "\n" sequences into HTML line breaks
                        val replacement = HtmlCompat.fromHtml(encoded.replace(PLACEHOLDER, "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        editable.replace(start, position, replacement)
                        // Uses the replacement's length because it can be shorter than the
                        // original range; e.g. five typed characters a, backslash, n, b, c become
                        // four.
                        applyStyle(editable, start, start + replacement.length)
                    }
                }
            }
        }
    }
}
