/*
 * Keeps HeapNode items in an array-backed binary min-heap ordered by compareTo, where each node
 * stores its owning heap and array index so it can be removed from the middle. The size lives in a
 * volatile field changed through an atomic updater, so size and isEmpty read without a lock.
 * peekSynchronized, remove and poll lock on the heap instance; insert, removeAt and the sift
 * helpers take no lock themselves.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap<T> where T : HeapNode, T : Comparable<T> {

    @kotlin.jvm.Volatile
    private var `_size$volatile`: Int = 0

    @JvmField
    var heap: Array<T?>? = null


    fun isEmpty(): Boolean = size() == 0

    /**
     * Grows the array first, places the node at the old size, raises the size, then sifts the node
     * up to restore order.
     */
    fun insert(node: T) {
        node.heap = this
        val ensureCapacity = ensureCapacity()
        val size = size()
        setSize(size + 1)
        ensureCapacity[size] = node
        node.index = size
        siftUpFrom(size)
    }

    fun peek(): T? {
        val data = heap
        return data?.get(0)
    }

    fun peekSynchronized(): T? {
        val instance: Any = this
        synchronized(instance) {
            return peek()
        }
    }

    /**
     * Returns false for a node whose heap field is null, such as one already removed, because
     * removeAt clears that field.
     */
    fun remove(node: T): Boolean {
        val instance: Any = this
        synchronized(instance) {
            val owner = node.heap
            return if (owner == null) {
                false
            } else {
                removeAt(node.index)
                true
            }
        }
    }

    /**
     * Moves the last element into the vacated slot, then sifts it up or down. Example: removing
     * index 1 at size 5 swaps slots 1 and 4; if the moved node is smaller than slot 0 it goes up,
     * otherwise down. The removed node ends in the last slot, which is cleared along with its heap
     * link and index.
     */
    fun removeAt(index: Int): T {
        val data = heap!!
        setSize(size() - 1)
        if (index < size()) {
            swap(index, size())
            val parentIndex = (index - 1) / 2
            if (index <= 0) {
                siftDownFrom(index)
            } else if (data[index]!!.compareTo(data[parentIndex]!!) < 0) {
                swap(index, parentIndex)
                siftUpFrom(parentIndex)
            } else {
                siftDownFrom(index)
            }
        }
        val t = data[size()]!!
        t.heap = null
        t.index = -1
        data[size()] = null
        return t
    }

    fun poll(): T? {
        val instance: Any = this
        synchronized(instance) {
            return if (size() > 0) removeAt(0) else null
        }
    }

    /**
     * Starts with 4 slots and doubles when full, so the fifth insert grows the array from 4 to 8.
     */
    fun ensureCapacity(): Array<T?> {
        var data = heap
        if (data == null) {
            @Suppress("UNCHECKED_CAST")
            data = arrayOfNulls<HeapNode>(4) as Array<T?>
            heap = data
        } else if (size() >= data.size) {
            data = Arrays.copyOf(data, size() * 2)
            heap = data
        }
        return data
    }

    fun size(): Int = sizeUpdater.get(this)

    fun setSize(value: Int) {
        sizeUpdater.set(this, value)
    }

    fun siftDownFrom(index: Int) {
        var i = index

        while (true) {
            val leftChild = 2 * i + 1
            if (leftChild >= size()) {
                return
            }
            val data = heap!!
            var child = 2 * i + 2
            if (child < size()) {
                // Picks the smaller child; on a tie the left child wins.
                if (data[child]!!.compareTo(data[leftChild]!!) >= 0) {
                    child = leftChild
                }
            } else {
                child = leftChild
            }
            // Stops once the node is no greater than its smaller child, so the min-heap order
            // holds below it.
            if (data[i]!!.compareTo(data[child]!!) <= 0) {
                break
            }
            swap(i, child)
            i = child
        }
    }

    fun siftUpFrom(index: Int) {
        var i = index

        while (i > 0) {
            val data = heap!!
            val parentIndex = (i - 1) / 2
            val parent = data[parentIndex]!!
            val current = data[i]!!
            if (parent.compareTo(current) <= 0) {
                break
            }
            swap(i, parentIndex)
            i = parentIndex
        }
    }



    /**
     * Also updates each node's stored index so that later remove calls find the right slot.
     */
    fun swap(i: Int, j: Int) {
        val data = heap!!
        val b = data[j]!!
        val a = data[i]!!
        data[i] = b
        data[j] = a
        b.index = i
        a.index = j
    }

    companion object {
        /**
         * Binds to the volatile size field by its name, so renaming that field makes the lookup
         * fail when the class initializes.
         */
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<ThreadSafeHeap<*>> = AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size\$volatile")
    }

}
