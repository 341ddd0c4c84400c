/*
 * Read-only view over a window of another list, moved by setRange without copying. get shifts each
 * index by offset.
 */
package unnamed

import java.util.RandomAccess

internal class RandomAccessSubList<E>(
    private val list: List<E>,
) : AbstractReadOnlyList<E>(), RandomAccess {

    private var subSize: Int = 0
    private var offset: Int = 0

    /**
     * Size is 0 until this is called. For example, setRange(2, 5) exposes list[2] to list[4] with
     * size 3.
     */
    fun setRange(fromIndex: Int, toIndex: Int) {
        AbstractReadOnlyList.checkRangeIndexes(fromIndex, toIndex, list.size)
        offset = fromIndex
        subSize = toIndex - fromIndex
    }

    override val size: Int get() = subSize

    override fun get(index: Int): E {
        AbstractReadOnlyList.checkElementIndex(index, subSize)
        return list[index + offset]
    }
}
