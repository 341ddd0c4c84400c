/*
 * Turns ISO and short duration unit designators into a DurationUnit, throwing
 * IllegalArgumentException for any other input.
 */
package unnamed

import kotlin.time.DurationUnit

/**
 * Before the time part only 'D' is valid, and after it H, M and S are valid, so 'M' gives MINUTES
 * only when isTime is true.
 */
fun parseIsoUnit(unitChar: Char, isTime: Boolean): DurationUnit = if (!isTime) {
    when (unitChar) {
        'D' -> DurationUnit.DAYS
        else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
    }
} else {
    when (unitChar) {
        'H' -> DurationUnit.HOURS
        'M' -> DurationUnit.MINUTES
        'S' -> DurationUnit.SECONDS
        else -> {
            throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
        }
    }
}


/**
 * Matching is exact and case-sensitive, so "ms" gives milliseconds while "MS" throws.
 */
fun parseShortUnit(unit: String): DurationUnit = when (unit) {
    "d" -> DurationUnit.DAYS
    "h" -> DurationUnit.HOURS
    "m" -> DurationUnit.MINUTES
    "s" -> DurationUnit.SECONDS
    "ms" -> DurationUnit.MILLISECONDS
    "us" -> DurationUnit.MICROSECONDS
    "ns" -> DurationUnit.NANOSECONDS
    else -> throw IllegalArgumentException("Unknown duration unit short name: $unit")
}
