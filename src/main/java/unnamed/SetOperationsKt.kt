/*
 * Set minus and plus operations that return new LinkedHashSets, keeping the receiver's order and
 * placing added elements after it.
 */
package unnamed

public fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    // An iterable that is not a collection is copied to a list once, and empty input returns a
    // copy of this set.
    val other = if (elements is Collection) elements else elements.toList()
    if (other.isEmpty())
        return this.toSet()
    if (other is Set) {
        val list = LinkedHashSet<T>()
        for (e in this)
            if (!other.contains(e))
                list.add(e)
        return list
    } else {
        val list = LinkedHashSet(this)
        list.removeAll(other)
        return list
    }
}

/**
 * Drops only the first equal element, so {1, 2, 3} minus 2 gives {1, 3}.
 */
fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(z93.e(size))
    var removed = false
    return this.filterTo(result) {
        if (!removed && it == element) {
            removed = true
            false
        } else {
            true
        }
    }
}

public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // For the size hint, a 3-element set plus a 4-item list gives z93.e(7), while a non-collection
    // uses size * 2.
    val result = LinkedHashSet<T>(z93.e((elements as? Collection)?.let { size + it.size } ?: size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(z93.e(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
