/*
 * Stores one block of channel cells in a single atomic array, pairing each slot's element with its
 * waiter state. It also handles the cancellation of a waiter parked in a cell. onCancellation maps
 * the index to a slot, then loops over the waiter state. A live waiter is swapped for a
 * side-specific marker by compare-and-set, and then the element is cleared and the segment is
 * cleaned up. Marker states clear only the element; other known states retry or end the loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.BufferedChannelKt

@Suppress("UNCHECKED_CAST")
internal class ChannelSegment<E>(id: Long, prev: ChannelSegment<E>?, private val _channel: BufferedChannel<E>?, startingSlotsCount: Int) : Segment<ChannelSegment<E>>(id, prev, startingSlotsCount) {
    /**
     * Throws if the segment was built without a channel; cleanupSegment reaches the channel
     * through this.
     */
    val channel: BufferedChannel<E> get() = _channel!!
    override val maxSlots: Int get() = BufferedChannelKt.b
    // Each slot uses two cells: the element at i * 2 and the waiter state at i * 2 + 1.
    val data = AtomicReferenceArray<Any?>(BufferedChannelKt.b * 2)
    fun getWaiterFromData(i: Int): Any? = data[i * 2 + 1]
    /**
     * Reads the element and then clears its cell, so the array drops the reference once it is
     * taken.
     */
    fun retrieveElement(i: Int): E? {
        val elem = getElementFromData(i)
        cleanElement(i)
        return elem
    }
    fun getElementFromData(i: Int): E? = data[i * 2] as E?
    fun storeElement(i: Int, element: E?) { data[i * 2] = element }
    fun setElement(i: Int, element: E) { storeElement(i, element) }
    fun setWaiter(i: Int, waiter: Any?) { data[i * 2 + 1] = waiter }
    /**
     * Fails if another thread changed the cell after it was read, which lets onCancellation loop
     * and retry.
     */
    fun casWaiter(i: Int, expected: Any?, update: Any?): Boolean = data.compareAndSet(i * 2 + 1, expected, update)
    fun cleanElement(i: Int) { storeElement(i, null) }
    fun getAndSetWaiter(i: Int, waiter: Any?) = data.getAndSet(i * 2 + 1, waiter)
    fun cleanupSegment(i: Int, isIgnored: Boolean) {
        // For an ignored slot, passes the slot's global index to the channel; e.g. id 3 and i 5
        // give 3 * b + 5.
        if (isIgnored) channel.b1(id * BufferedChannelKt.b + i)
        removeSegment()
    }
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Indices at or above b belong to the receiver side; e.g. index b + 2 maps to receiver
        // slot 2.
        val isReceiver = index >= BufferedChannelKt.b
        // Indices of the second half are offset by the segment size.
        val i = if (isReceiver) index - BufferedChannelKt.b else index
        // Read before the loop so the element can still be passed to onUndeliveredElement after
        // its cell is cleared.
        val element = getElementFromData(i)
        while (true) {
            val state = getWaiterFromData(i)
            when {
                state is Waiter || state is WaiterEventBody -> {
                    // The marker depends on the side; if the race is lost, the state is read
                    // again.
                    if (!casWaiter(i, state, if (isReceiver) BufferedChannelKt.j() else BufferedChannelKt.i())) {
                        continue
                    }
                    cleanElement(i)
                    // isIgnored is true only on the sender side.
                    cleanupSegment(i, !isReceiver)
                    if (isReceiver) channel.onUndeliveredElement?.callUndeliveredElement(element, context)
                    return
                }
                // The cell already holds a marker, so only the element is cleared and the segment
                // is left as it is.
                state === BufferedChannelKt.j() || state === BufferedChannelKt.i() -> {
                    cleanElement(i)
                    if (isReceiver) channel.onUndeliveredElement?.callUndeliveredElement(element, context)
                    return
                }
                // Another party is resuming this cell; retry.
                state === BufferedChannelKt.p() || state === BufferedChannelKt.q() -> continue
                // These states end the handling without touching the cell.
                state === BufferedChannelKt.f() || state === BufferedChannelKt.d || state === BufferedChannelKt.z() -> return
                else -> error("unexpected state: $state")
            }
        }
    }
}
