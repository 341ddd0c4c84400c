/*
 * Wraps a SuspendedWaiter so it prints as "WaiterEB(...)" around the waiter's own text.
 */
package unnamed

internal class WaiterEventBody(
    private val waiter: SuspendedWaiter
) {
    override fun toString(): String {
        return "WaiterEB($waiter)"
    }
}
