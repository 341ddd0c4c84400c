package unnamed

/**
 * Records the Pika 2 dashboard packets as CSV while the dashboard's log switch is on: one row per
 * packet, the time first, then the raw packet and its decoded values in the order the parser
 * passes them. The text stays in memory until reset; the dashboard exports it.
 */
object CsvRecorder {
    private const val HEADER = "time,packet,motorStatus,rideMode,assistLevel,bleBoardError,motorErrorCode," +
        "batVoltageRaw,batCurrentRaw,powerWatt,rpp,deviceSpeedKmh,gpsSpeedKmh,speedSource,tripMeters," +
        "slopeRad,sideTiltRad,driverBoardError,battery\n"

    private val rows = StringBuilder()

    @Volatile
    private var recording = false

    /** Everything recorded since the last reset, with the header; empty when nothing was recorded. */
    val csv: String
        @Synchronized get() = if (rows.isEmpty()) "" else HEADER + rows

    fun start() {
        recording = true
    }

    fun stop() {
        recording = false
    }

    @Synchronized
    fun reset() {
        recording = false
        rows.setLength(0)
    }

    /** Adds a row while recording; otherwise does nothing. */
    @Synchronized
    fun record(packet: String, vararg values: Any?) {
        if (!recording) return
        rows.append(System.currentTimeMillis()).append(',').append(packet)
        for (v in values) rows.append(',').append(v ?: "")
        rows.append('\n')
    }
}
