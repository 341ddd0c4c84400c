package unnamed

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.loop
import kotlin.coroutines.CoroutineContext

// The pointers counter is kept in the upper bits, the number of cleaned slots in the lower ones.
private const val POINTERS_SHIFT = 16

@Suppress("PrivatePropertyName")
internal abstract class Segment2<S : Segment2<S>>(
        @JvmField val segmentId: Long,
        prev: S?,
        initialPointers: Int // == number of initially "started" pointers in this segment
) : Segment<S>(prev), Removable {
    /**
     * One pointer starts as 65536. Two pointers and three cleaned slots give 131075.
     */
    private val cleanedAndPointers = atomic(initialPointers shl POINTERS_SHIFT)

    /**
     * This must stay below 65536, or cleaned counts spill into the pointer bits.
     */
    abstract val maxSlots: Int

    /**
     * Removed only with zero pointers, all maxSlots cleaned, and not the tail.
     */
    override val isRemoved: Boolean
        get() = cleanedAndPointers.value == maxSlots && !isTail

    /**
     * Invoked when a slot in this segment turns into a cleaned state.
     * Once all [maxSlots] slots are cleaned, the segment is removed from the list.
     */
    fun onSlotCleaned() {
        // Only the increment that reaches maxSlots calls remove(), so removal runs once.
        if (cleanedAndPointers.incrementAndGet() == maxSlots) remove()
    }

    /**
     * Invoked when a continuation stored in this segment is cancelled.
     */
    abstract fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext)

    // Tries to increment pointers counter. Returns `true` on success and `false` if the segments is already removed.
    fun tryIncrementPointers(): Boolean {
        // Retries on CAS contention. Once removal has started, no pointer can be added back.
        cleanedAndPointers.loop { curState ->
            // If all the slots are cleaned, then someone else started the removal procedure.
            if (curState == maxSlots && !isTail) return false
            // Otherwise, try to increment the pointers counter.
            if (cleanedAndPointers.compareAndSet(curState, curState + (1 shl POINTERS_SHIFT))) return true
        }
    }

    // Decrements the logical pointers counter.
    // Returns `true` if the segment was removed as a result of this operation
    fun decrementPointers(): Boolean {
        // Check if all the slots in this segment are cleaned and no pointers are left,
        // while this segment is not the tail.
        return cleanedAndPointers.addAndGet(-(1 shl POINTERS_SHIFT)) == maxSlots && !isTail
    }

}
