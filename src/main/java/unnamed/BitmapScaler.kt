/*
 * Turns a Drawable into a Bitmap of a requested config and size for coil. A BitmapDrawable's own
 * bitmap is reused when it already fits; otherwise the drawable is drawn into a fresh bitmap. Both
 * paths size through DecodeUtils.computeSizeMultiplier, and a multiplier of exactly 1.0 counts as
 * a size match.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.size.Scale
import kotlin.math.roundToInt

object BitmapScaler {

    /**
     * Returns the drawable's own bitmap when it already matches [config] and [size],
     * otherwise draws the drawable into a new bitmap scaled for [size].
     */
    fun drawableToBitmap(
        drawable: Drawable,
        config: Bitmap.Config,
        size: coil.size.e,
        scale: Scale,
        allowInexactSize: Boolean,
    ): Bitmap {
        // Fast path: return the underlying bitmap if it matches the requested config and size.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // Both checks must pass, so a different config forces a redraw even when the size
            // already fits.
            if (isConfigMatching(bitmap, config) && isSizeMatching(allowInexactSize, bitmap, size, scale)) {
                return bitmap
            }
        }

        // Slow path: draw the drawable into a bitmap.
        val drawableClone = drawable.mutate()
        // When the drawable reports a width or height of 0 or less, 512 px is used for that side.
        val srcWidth = drawableWidth(drawableClone).takeIf { it > 0 } ?: 512
        val srcHeight = drawableHeight(drawableClone).takeIf { it > 0 } ?: 512
        val multiplier = DecodeUtils.computeSizeMultiplier(
            srcWidth,
            srcHeight,
            if (coil.size.b.b(size)) srcWidth else dimensionToPx(size.d(), scale),
            if (coil.size.b.b(size)) srcHeight else dimensionToPx(size.c(), scale),
            scale,
        )
        // Each side is rounded on its own; for example, a 512x512 source with a multiplier of 0.5
        // yields a 256x256 bitmap.
        val dstWidth = (srcWidth * multiplier).roundToInt()
        val dstHeight = (multiplier * srcHeight).roundToInt()
        val result = Bitmap.createBitmap(dstWidth, dstHeight, normalizeConfig(config))

        // The old bounds are copied into ints first because setBounds below may change the
        // returned Rect; they are put back after drawing, so the drawable keeps its previous
        // bounds.
        val oldBounds = drawableClone.bounds
        val oldLeft = oldBounds.left
        val oldTop = oldBounds.top
        val oldRight = oldBounds.right
        val oldBottom = oldBounds.bottom
        drawableClone.setBounds(0, 0, dstWidth, dstHeight)
        drawableClone.draw(Canvas(result))
        drawableClone.setBounds(oldLeft, oldTop, oldRight, oldBottom)

        return result
    }

    fun isConfigMatching(bitmap: Bitmap, config: Bitmap.Config): Boolean {
        return bitmap.config == normalizeConfig(config)
    }

    fun isSizeMatching(
        allowInexactSize: Boolean,
        bitmap: Bitmap,
        size: coil.size.e,
        scale: Scale,
    ): Boolean {
        // With inexact sizes allowed, any bitmap counts as matching, so the fast path then depends
        // only on the config.
        if (allowInexactSize) {
            return true
        }

        val multiplier = DecodeUtils.computeSizeMultiplier(
            bitmap.width,
            bitmap.height,
            if (coil.size.b.b(size)) bitmap.width else dimensionToPx(size.d(), scale),
            if (coil.size.b.b(size)) bitmap.height else dimensionToPx(size.c(), scale),
            scale,
        )
        return multiplier == 1.0
    }
}
