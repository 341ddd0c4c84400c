package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

internal class TextMarginSpan(
    val indent: Int,
    val step: Int,
    val label: String
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = indent

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int,
                                   baseline: Int, bottom: Int, text: CharSequence, start: Int,
                                   end: Int, first: Boolean, layout: Layout) {
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        val isRtl = dir == -1
        // The label is drawn only on the line where this span starts, so wrapped lines keep the
        // margin without repeating the label.
        val isFirstChar = spanStart == start
        val textWidth = p.measureText(label)
        if (isFirstChar) {
            val lineWidth = layout.width
            val offset = computeOffset(isRtl, lineWidth, textWidth)
            c.drawText(label, offset, baseline.toFloat(), p)
        }
    }

    /**
     * Start X position of the label: `indent` x `step` for LTR text, or the line width
     * minus that indentation and minus the label's width for RTL text.
     */
    fun computeOffset(isRtl: Boolean, width: Int, measuredTextWidth: Float): Float {
        return if (isRtl) {
            // Example: indent 2, step 10, width 300 and label width 20 give 300 - 20 - 20 = 260.
            width - (indent * step) - measuredTextWidth
        } else {
            (indent * step).toFloat()
        }
    }
}
