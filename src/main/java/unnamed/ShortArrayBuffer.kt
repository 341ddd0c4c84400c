/*
 * A growable short array whose logical size starts at the length of the initial array. append adds
 * after the existing elements, and toArray copies out only the used part.
 */
package unnamed

import kotlin.math.max

internal class ShortArrayBuffer(data: ShortArray) : GrowableArray<ShortArray>() {
    private var data: ShortArray = data
    private var size: Int = this.data.size

    override fun setCapacity(capacity: Int) {
        if (data.size < capacity) {
            // Example: 10 slots asked to hold 11 grow to 20, because the array doubles instead of
            // growing by one.
            data = data.copyOf(max(capacity, data.size * 2))
        }
    }

    override val capacity: Int
        get() = size

    fun append(element: Short) {
        ensureCapacity()
        data[size++] = element
    }

    override fun toArray(): ShortArray = data.copyOf(size)

    init {
        setCapacity(10)
    }
}
