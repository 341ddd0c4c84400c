/*
 * Receives SequenceEvent notifications through a single onCallback method.
 */
package unnamed

interface SequenceCallback : kotlinx.coroutines.g {
    fun onCallback(event: SequenceEvent)
}
