/*
 * NanoClock reading System.nanoTime, meaningful only as differences between readings.
 */
package unnamed

internal object SystemNanoClock : NanoClock() {
    override fun nanoTime() = System.nanoTime()
}
