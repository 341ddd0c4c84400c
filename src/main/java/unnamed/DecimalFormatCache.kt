/*
 * Holds four per-thread DecimalFormat slots, each null until a thread sets it.
 */
package unnamed

import java.text.DecimalFormat

object DecimalFormatCache {

    const val DEBUG: Boolean = false

    val formatCache = Array<ThreadLocal<DecimalFormat?>>(4) {
        ThreadLocal()
    }
}
