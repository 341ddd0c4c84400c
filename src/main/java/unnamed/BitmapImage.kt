/*
 * Wraps a Bitmap as a gm2. Width and height come from the bitmap, a() reports shareable, getSize
 * uses cr.a, and draw paints the bitmap unscaled at the canvas origin.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas

internal data class BitmapImage(
    val bitmap: Bitmap,
    val shareable: Boolean
) : gm2 {

    override fun getWidth() = bitmap.width

    override fun getHeight() = bitmap.height

    override fun a() = shareable

    override fun getSize(): Long = cr.a(bitmap)

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }
}
