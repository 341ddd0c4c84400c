/*
 * Holds one shared coil3.c.c_2 instance per image-request setting, each created with its default
 * value. The accessor functions pair one of these fields with either an ImageRequestBuilder2,
 * through coil3.d.a, or a RequestOptions, through coil3.d.b. Because the same field object is used
 * at both stages, the builder lookups and the options lookups refer to the same setting.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import coil3.target.ImageViewTarget

object ImageRequestDefaults {

    val transformations = coil3.c.c_2<List<Transformation2>>(emptyList())

    val precision = coil3.c.c_2(SizeSpec.Precision.DEFAULT)

    /**
     * The default comes from coil3.util.c.a(), evaluated once when this object is first
     * initialized; colorSpace below is set the same way from coil3.util.c.c().
     */
    val bitmapConfig = coil3.c.c_2<Bitmap.Config>(coil3.util.c.a())

    val colorSpace = coil3.c.c_2<ColorSpace?>(coil3.util.c.c())

    val allowHardware = coil3.c.c_2(true)

    val lifecycle = coil3.c.c_2<Lifecycle?>(null)

    val allowConversionToBitmap = coil3.c.c_2(true)

    val premultipliedAlpha = coil3.c.c_2(true)

    /**
     * This defaults to false, unlike the other boolean settings here, which default to true.
     */
    val allowRgb565 = coil3.c.c_2(false)

    fun allowsConversionToBitmap(request: ImageRequestBuilder2) =
        coil3.d.a(request, allowConversionToBitmap)

    fun premultipliedAlphaOf(request: ImageRequestBuilder2) =
        coil3.d.a(request, premultipliedAlpha)

    /**
     * The companion argument is ignored; the call always returns the allowRgb565 field, and
     * bitmapConfigKey does the same for bitmapConfig.
     */
    fun allowRgb565Key(companion: coil3.c.c_2.a) = allowRgb565

    fun allowRgb565Of(request: ImageRequestBuilder2) =
        coil3.d.a(request, allowRgb565)

    fun allowRgb565Of(options: RequestOptions) =
        coil3.d.b(options, allowRgb565)

    fun bitmapConfigOf(request: ImageRequestBuilder2) =
        coil3.d.a(request, bitmapConfig)

    fun bitmapConfigOf(options: RequestOptions) =
        coil3.d.b(options, bitmapConfig)

    fun bitmapConfigKey(companion: coil3.c.c_2.a) = bitmapConfig

    fun colorSpaceOf(options: RequestOptions) =
        coil3.d.b(options, colorSpace)

    fun lifecycleOf(request: ImageRequestBuilder2) =
        coil3.d.a(request, lifecycle)

    fun allowHardwareOf(options: RequestOptions) =
        coil3.d.b(options, allowHardware)

    fun transformationsOf(request: ImageRequestBuilder2) =
        coil3.d.a(request, transformations)

    fun precisionOf(request: ImageRequestBuilder2) =
        coil3.d.a(request, precision)

    /**
     * Wraps the view in an ImageViewTarget and returns whatever builder.target returns.
     */
    fun target(builder: ImageRequestBuilder2.Builder, view: ImageView) =
        builder.target(ImageViewTarget(view))
}
