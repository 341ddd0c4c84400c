/*
 * Persistent list backed by one flat array that the init check limits to 32 elements. Reads,
 * searches and iteration go directly to that array. addAll copies into a larger array while the
 * combined size stays within 32. Otherwise it moves to a PersistentVectorBuilder seeded with this
 * buffer. A single empty instance is shared by every element type.
 */
package unnamed

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder

class SmallPersistentList<E>(private val buffer: Array<Any?>) : AbstractReadOnlyList<E>(), PagedConversations<E> {

    init {
        checkInvariant(buffer.size <= 32)
    }

    override val size: Int
        get() = buffer.size

    override fun addAll(collection: Collection<E>): PersistentList<E> {
        // With 30 elements, adding 2 gives 32, which stays in this array form; adding 3 gives 33,
        // which goes through the builder instead.
        return if (this.size + collection.size <= 32) {
            val newBuffer = buffer.copyOf(this.size + collection.size)
            var j = this.size
            for (element in collection) {
                newBuffer[j++] = element
            }
            SmallPersistentList(newBuffer)
        } else {
            val builder = builder()
            builder.addAll(collection)
            builder.build()
        }
    }

    override fun builder(): PersistentList.Builder<E> {
        return PersistentVectorBuilder(this, null, buffer, 0)
    }

    override fun get(index: Int): E {
        checkElementIndex(index, size)
        return buffer[index] as E
    }

    override fun indexOf(element: E): Int {
        return buffer.indexOf(element)
    }

    override fun lastIndexOf(element: E): Int {
        return buffer.lastIndexOf(element)
    }

    override fun listIterator(index: Int): ListIterator<E> {
        checkPositionIndex(index, size)
        return BufferListIterator(
            array = buffer as Array<out E>,
            index = index,
            size = size
        )
    }

    companion object {
        /**
         * Because it holds no elements, empty() can cast this one instance to any element type
         * without checks.
         */
        private val EMPTY = SmallPersistentList<Any?>(arrayOf<Any?>())

        fun <E> empty(): SmallPersistentList<E> {
            return EMPTY as SmallPersistentList<E>
        }
    }
}
