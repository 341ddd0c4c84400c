package unnamed

/**
 * Contains mathematical helper methods for signs and rounding.
 */
object MathHelpers {
    /** Returns the sign of a 32-bit integer. */
    @Suppress("NOTHING_TO_INLINE")
    inline fun signInt(value: Int): Int {
        return Integer.signum(value)
    }

    /** Returns the sign of a 64-bit integer. */
    @Suppress("NOTHING_TO_INLINE")
    inline fun signLong(value: Long): Int {
        return java.lang.Long.signum(value)
    }

    /** Rounds a double to the nearest int, clamping to the int range. */
    fun roundDoubleToInt(value: Double): Int {
        if (!value.isNaN()) {
            // Clamp first: Math.round(Double) returns a Long, and toInt would wrap values beyond
            // the Int range instead of saturating.
            if (value > Int.MAX_VALUE) {
                return Int.MAX_VALUE
            } else if (value < Int.MIN_VALUE) {
                return Int.MIN_VALUE
            }
            return Math.round(value).toInt()
        } else {
            // The return below is reached only if throwIllegalArgument returns.
            ThrowHelper2.throwIllegalArgument("Cannot round NaN value.")
            return 0
        }
    }

    /** Rounds a float to the nearest int. */
    fun roundFloatToInt(value: Float): Int {
        if (!value.isNaN()) {
            // Math.round(Float) already saturates at the Int range, so no clamp is needed.
            return Math.round(value)
        } else {
            ThrowHelper2.throwIllegalArgument("Cannot round NaN value.")
            return 0
        }
    }

    /** Rounds a double to the nearest long. */
    fun roundDoubleToLong(value: Double): Long {
        if (!value.isNaN()) {
            // Math.round(Double) saturates at the Long range.
            return Math.round(value)
        } else {
            ThrowHelper2.throwIllegalArgument("Cannot round NaN value.")
            return 0L
        }
    }

    /** Rounds a float to the nearest long. */
    fun roundFloatToLong(value: Float): Long {
        // Widening to Double is exact, so NaN is still rejected by roundDoubleToLong.
        return roundDoubleToLong(value.toDouble())
    }
}
