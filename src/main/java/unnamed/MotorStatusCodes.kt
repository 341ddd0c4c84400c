/*
 * Turns motor status bytes into state names and converts raw readings with integer math.
 */
package unnamed

class MotorStatusCodes {

    companion object {
        fun statusName(code: Byte): String {
            return when (code.toInt()) {
                0 -> "IDLE"
                1 -> "INIT"
                2 -> "CHARGE"
                3 -> "ALIGN"
                4 -> "OPEN_RUN"
                5 -> "DIR_CHECK"
                6 -> "POS_SEEK"
                7 -> "RUN"
                8 -> "STOP"
                9 -> "BRAKE"
                10 -> "WAIT"
                11 -> "FAULT"
                12 -> "SEEK_POS"
                13 -> "HALL_RUN"
                15 -> "HALL_START"
                16 -> "HALL_LEARN"
                17 -> "BEMF_CHECK"
                18 -> "BEMF_BRAKE"
                else -> "未知:${code.toInt()}"
            }
        }
        fun scaledValue(value: Short, scale: Short): Int {
            // Uses Int math that truncates toward zero: value 5000 with scale 300 gives 1500000 /
            // 10000 = 150.
            return (value * scale) / 10000
        }
        fun computeDistance(hallCount: Short): Int {
            // Integer division by 6 happens first: 600 gives 100, times 82.2 is 8220.0, over 1000
            // is 8.22, truncated to 8.
            return ((hallCount / 6) * 82.2 / 1000).toInt()
        }

    }
}
