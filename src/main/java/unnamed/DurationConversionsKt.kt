/*
 * Converts amounts between Kotlin DurationUnits through TimeUnit, where Long results follow
 * TimeUnit.convert's truncation and saturation.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

public fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

public fun convertDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    val sourceTime = sourceUnit.toTimeUnit()
    val targetTime = targetUnit.toTimeUnit()
    // scale is how many target units one source unit holds. It is 0 for a coarser target, so the
    // reverse factor divides instead; 1500.0 milliseconds to seconds gives 1500.0 / 1000 = 1.5.
    val scale = targetTime.convert(1, sourceTime)
    return if (scale > 0)
        value * scale
    else {
        val scale2 = sourceTime.convert(1, targetTime)
        value / scale2
    }
}

public fun convertLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
