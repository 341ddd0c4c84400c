/*
 * Bundles a flow with a buffer capacity, an overflow policy and a coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

class BufferedFlow<T>(
    val flow: Flow<T>,
    val capacity: Int,
    val onBufferOverflow: BufferOverflow,
    val context: CoroutineContext
)
