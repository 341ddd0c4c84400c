package unnamed

/**
 * Distance ridden, summed from timed speed samples of the Pika 2 run log: each sample adds its
 * speed (km/h) over the time since the previous one. Returns the total in metres.
 */
object DistanceCalculator {
    private var lastTime = 0L
    private var totalMeters = 0.0

    @Synchronized
    fun calculate(timeMs: Long, speedKmh: Int): Double {
        if (lastTime in 1..timeMs) {
            totalMeters += speedKmh / 3.6 * (timeMs - lastTime) / 1000.0
        }
        lastTime = timeMs
        return totalMeters
    }

    /** Starts a new run log's total, so neither the earlier log nor the time between them counts. */
    @Synchronized
    fun reset() {
        lastTime = 0L
        totalMeters = 0.0
    }
}
