/*
 * A SharingStarted strategy that starts sharing immediately, whatever the number of subscribers.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

class EagerSharingStarted : SharingStarted {
    /**
     * Emits a single START and then completes, so subscriptionCount is never read and no STOP is
     * ever sent, even with zero subscribers.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        flowOf(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
