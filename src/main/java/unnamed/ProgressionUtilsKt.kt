/*
 * Integer helpers that find the last value a stepped progression reaches without passing its end,
 * in Int and Long versions. The coerce functions compute the distance from start to end modulo the
 * step size with wrappedDiff, which depends on modPositive for a remainder that is never negative.
 * The three layers call each other only downward and keep no state.
 */
package unnamed

/** (a - b) 对 modulus 取非负模 */
fun wrappedDiffInt(a: Int, b: Int, modulus: Int): Int {
    // Each operand is reduced first, so the subtraction stays strictly between -modulus and
    // modulus and cannot overflow as a raw a - b could. For example, a=10, b=0, modulus=3 gives (1
    // - 0) mod 3 = 1.
    return modPositiveInt(modPositiveInt(a, modulus) - modPositiveInt(b, modulus), modulus)
}

/** (a - b) 对 modulus 取非负模 */
fun wrappedDiffLong(a: Long, b: Long, modulus: Long): Long {
    return modPositiveLong(modPositiveLong(a, modulus) - modPositiveLong(b, modulus), modulus)
}

/** 从 start 按 step 前进且不越过 end 的最后一个值 */
fun coerceProgressionInt(start: Int, end: Int, step: Int): Int {
    return if (step > 0) {
        if (start < end) {
            // Moves back from end by the part of the range that a whole step cannot cover. For
            // example, start=0, end=10, step=3 gives 10 - 1 = 9, matching 0, 3, 6, 9.
            end - wrappedDiffInt(end, start, step)
        } else {
            end
        }
    } else if (step < 0) {
        if (start > end) {
            // Mirrors the rising case. For example, start=10, end=0, step=-3 gives 0 + 1 = 1,
            // matching 10, 7, 4, 1.
            end + wrappedDiffInt(start, end, -step)
        } else {
            end
        }
    } else {
        // The trailing 0 only gives this branch a value of the right type.
        ThrowHelper2.throwIllegalArgument("Step is zero.")
        0
    }
}

/** 从 start 按 step 前进且不越过 end 的最后一个值 */
fun coerceProgressionLong(start: Long, end: Long, step: Long): Long {
    return if (step > 0L) {
        if (start < end) {
            end - wrappedDiffLong(end, start, step)
        } else {
            end
        }
    } else if (step < 0L) {
        if (start > end) {
            end + wrappedDiffLong(start, end, -step)
        } else {
            end
        }
    } else {
        ThrowHelper2.throwIllegalArgument("Step is zero.")
        0L
    }
}

/** 非负取模 */
fun modPositiveInt(value: Int, modulus: Int): Int {
    // Kotlin's % keeps the sign of the dividend, so -7 % 3 is -1 and is shifted to 2 here.
    val rem = value % modulus
    return if (rem >= 0) rem else rem + modulus
}

/** 非负取模 */
fun modPositiveLong(value: Long, modulus: Long): Long {
    val rem = value % modulus
    return if (rem >= 0L) rem else rem + modulus
}
