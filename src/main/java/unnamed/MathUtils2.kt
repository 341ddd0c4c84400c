package unnamed

open class MathUtils2 : MathUtilsBase() {
    companion object {
        /**
         * 最大值
         *
         * @param a 目标值
         * @param b 参照值
         * @return a 与 b 中的最大值
         */
        @JvmStatic
        fun maxFloat(a: Float, vararg b: Float): Float {
            // With no extra arguments the result is a; a NaN argument makes the result NaN, since
            // Math.max propagates it.
            var max = a
            for (item in b) {
                max = Math.max(max, item)
            }
            return max
        }

        @JvmStatic
        fun maxInt(a: Int, vararg b: Int): Int {
            // With no extra arguments the result is a.
            var max = a
            for (item in b) {
                max = Math.max(max, item)
            }
            return max
        }

        @JvmStatic
        fun <T : Comparable<T>> maxComparable(a: T, b: T): T {
            // On a tie a is returned.
            return if (a >= b) a else b
        }


        /**
         * 最小值
         *
         * @param a 目标值
         * @param b 参照值
         * @return a 与 b 中的最小值
         */
        @JvmStatic
        fun minFloat(a: Float, vararg b: Float): Float {
            // Same rules as maxFloat: no extra arguments return a, and any NaN yields NaN.
            var min = a
            for (item in b) {
                min = Math.min(min, item)
            }
            return min
        }
    }
}
