/*
 * Holds raw dashboard readings and derives scaled values and error flags from them on each access,
 * with no cached state.
 */
package unnamed

import kotlin.math.abs

/**
 * 表盘数据
 */
data class PikaDashboardData(
    val motorStatus: Int,
    val rideMode: Int,
    val assistLevel: Int,
    val bleBoardError: Int,
    val motorErrorCode: Int,
    val voltageRaw: Int,
    val currentRaw: Int,
    val motorRpm: Int,
    val tripMeters: Long,
    val slopeDeg: Int,
    val tiltDeg: Int,
    val driverBoardError: Int
) {
    /**
     * For example, voltageRaw 480 and currentRaw 200 give 480 * 200 / 10000 = 9.6.
     */
    val power: Float get() = voltageRaw.toFloat() * currentRaw / 10000f
    val slope: Float get() = slopeDeg / 10f
    /**
     * For example, motorRpm 2000 gives 2 * 13.753 = 27.506.
     */
    val speed: Float get() = motorRpm / 1000f * WHEEL_PERIMETER
    val tripDistance: Float get() = tripMeters / 1000f

    val hasMotorFault: Boolean get() = motorStatus == 0x0B
    val hasDriverBoardError: Boolean get() = driverBoardError != 0
    val hasBleBoardError: Boolean get() = (bleBoardError and 0x08) != 0
    /**
     * The absolute value makes the check symmetric, so -61 exceeds the threshold while 60 does
     * not.
     */
    val isTiltExceeded: Boolean get() = abs(tiltDeg) > TILT_THRESHOLD
    /**
     * True when any one of the four flags above holds.
     */
    val hasAnyError: Boolean get() = hasMotorFault || hasDriverBoardError || hasBleBoardError || isTiltExceeded

    private companion object {
        const val TILT_THRESHOLD = 60
        const val WHEEL_PERIMETER = 13.753f
    }
}
