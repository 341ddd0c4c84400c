/*
 * Android Context helpers for sizing memory budgets from ActivityManager, loading drawables and
 * finding a Lifecycle. Both drawable loaders report an invalid resource ID through Errors.report
 * and return null instead of throwing. loadDrawableFromXml first scans the resource's XML for a
 * start tag, then inflates the drawable by ID with the context's theme through getThemedDrawable.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.getSystemService
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Returns the fraction of memory to use, which is lower on low-RAM devices.
 */
internal fun getRamFraction(context: Context) =
    try {
        // The !! makes a missing service throw, so the catch returns the default 0.2.
        val activityService = context.getSystemService<ActivityManager>()!!
        val ramFraction = if (activityService.isLowRamDevice) 0.15 else 0.2
        ramFraction
    } catch (e: Exception) {
        0.2
    }

internal val Context.appContext get() = this.applicationContext

internal fun Context.getDrawableById(
    @DrawableRes resId: Int,
): Drawable? =
    AppCompatResources.getDrawable(this, resId) ?: run {
        Errors.report("Invalid resource ID: ", resId)
        null
    }

internal fun Resources.getThemedDrawable(
    @DrawableRes id: Int,
    theme: Resources.Theme?,
): Drawable? =
    ResourcesCompat.getDrawable(this, id, theme) ?: run {
        Errors.report("Invalid resource ID: ", id)
        null
    }

internal fun Context.findLifecycle(): Lifecycle? {
    var context: Context? = this
    // Follows baseContext links until it reaches a LifecycleOwner; a context that is neither an
    // owner nor a wrapper ends the walk with null.
    while (context !is LifecycleOwner) {
        if (context !is ContextWrapper) {
            return null
        }
        context = context.baseContext
    }
    return context.lifecycle
}

@Throws(IOException::class, XmlPullParserException::class)
internal fun Context.loadDrawableFromXml(
    resources: Resources,
    adaptiveIconResource: Int,
): Drawable? {
    val parser = resources.getXml(adaptiveIconResource)
    var type: Int
    // Advances the parser until the first start tag or the end of the document.
    while (parser.next().also { type = it } != XmlPullParser.START_TAG &&
        type != XmlPullParser.END_DOCUMENT
    ) {
        // do nothing
    }

    if (type != XmlPullParser.START_TAG) {
        throw XmlPullParserException("No start tag found.")
    }

    return resources.getThemedDrawable(adaptiveIconResource, this.theme)
}

internal fun Context.getMemoryClassBytes(): Long {
    try {
        val isLargeHeap =
            ((applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0)
        val activityService = getSystemService<ActivityManager>()!!
        // Converts the memory class from megabytes to bytes, e.g. 192 gives 201,326,592; apps
        // flagged for a large heap use largeMemoryClass instead.
        val memoryClassBytes =
            (
                if (isLargeHeap) {
                    activityService.largeMemoryClass
                } else {
                    activityService.memoryClass
                }
            ) * 1024L * 1024L

        return memoryClassBytes
    } catch (e: Exception) {
        // Any failure falls back to 256 MiB.
        return 256L * 1024L * 1024L
    }
}
