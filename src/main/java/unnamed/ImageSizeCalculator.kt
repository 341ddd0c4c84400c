/*
 * Computes image sampling and scaling factors using Coil's Scale: a power-of-two subsample factor,
 * a packed width and height capped by pixel limits, and a multiplier between source and
 * destination sizes. FILL picks the value that covers the destination and FIT the one that fits
 * inside it.
 */
package unnamed

import coil3.size.Scale
import kotlin.math.max
import kotlin.math.min

object ImageSizeCalculator {

    @JvmStatic
    fun calculateInSampleSize(width: Int, height: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Int {
        // Example: width 1000 and dstWidth 300 give 1000/300 = 3, and highestOneBit turns that
        // into 2. A zero destination side throws ArithmeticException.
        val widthRatio = Integer.highestOneBit(width / dstWidth)
        val heightRatio = Integer.highestOneBit(height / dstHeight)

        // With ratios 2 and 4, FILL gives 2 and FIT gives 4; a source smaller than the destination
        // gives 0, which is raised to 1.
        val sampleRatio = when (scale) {
            Scale.FILL -> min(widthRatio, heightRatio)
            Scale.FIT -> max(widthRatio, heightRatio)
        }
        return MathUtils.coerceAtLeast(sampleRatio, 1)
    }

    @JvmStatic
    fun calculateTargetSize(imageWidth: Int, imageHeight: Int, size: SizeRequest, scale: Scale, targetSize: SizeRequest): Long {
        var width = imageWidth
        var height = imageHeight

        // An unspecified size keeps the image's own dimensions; otherwise each side comes from
        // resolveDimension.
        if (!SizeValidator.isUnspecified(size)) {
            width = resolveDimension(size.width, scale)
            height = resolveDimension(size.height, scale)
        }

        // Caps a side only when the target gives pixels for it and UnboundedCheck does not flag
        // the current value.
        if (targetSize.width is SizeSpec.SizeSpecPixels && !UnboundedCheck.isUnbounded(width)) {
            width = MathUtils.coerceAtMost(width, (targetSize.width as SizeSpec.SizeSpecPixels).pixels)
        }

        if (targetSize.height is SizeSpec.SizeSpecPixels && !UnboundedCheck.isUnbounded(height)) {
            height = MathUtils.coerceAtMost(height, (targetSize.height as SizeSpec.SizeSpecPixels).pixels)
        }

        return PackingUtils.pack(width, height)
    }

    /**
     * A pixel dimension is used as is; any other becomes Int.MIN_VALUE under FILL or Int.MAX_VALUE
     * under FIT.
     */
    fun resolveDimension(dimen: SizeSpec, scale: Scale): Int {
        return when (dimen) {
            is SizeSpec.SizeSpecPixels -> dimen.pixels
            else -> when (scale) {
                Scale.FILL -> Int.MIN_VALUE
                Scale.FIT -> Int.MAX_VALUE
            }
        }
    }

    @JvmStatic
    fun calculateScaleForDoubles(srcWidth: Double, srcHeight: Double, dstWidth: Double, dstHeight: Double, scale: Scale): Double {
        // Example: 200x100 into 100x100 gives 0.5 and 1.0; FILL picks 1.0 so both sides cover, FIT
        // picks 0.5 so both fit.
        val widthPercent = dstWidth / srcWidth
        val heightPercent = dstHeight / srcHeight

        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    @JvmStatic
    fun calculateScaleForInts(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
        // Converting to Double first avoids integer division; a zero source side yields Infinity
        // instead of throwing.
        val widthPercent = dstWidth.toDouble() / srcWidth
        val heightPercent = dstHeight.toDouble() / srcHeight

        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }
}
