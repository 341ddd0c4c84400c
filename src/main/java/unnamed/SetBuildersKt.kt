@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Collections
import java.util.TreeSet
import kotlin.collections.builders.SetBuilder

/**
 * Only accepts sets made by emptySetBuilder or sizedSetBuilder; any other Set throws
 * ClassCastException.
 */
fun <E> buildSet(builder: Set<E>): Set<E> {
    return (builder as SetBuilder<E>).build()
}

fun <E> emptySetBuilder(): Set<E> = SetBuilder()

/**
 * Capacity only presizes the builder.
 */
fun <E> sizedSetBuilder(capacity: Int): Set<E> = SetBuilder(capacity)

/**
 * Returns a new read-only set of the given element.
 */
fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

/**
 * Builds a new [TreeSet] with the specified elements.
 */
fun <T> treeSetOf(vararg elements: T): TreeSet<T> {
    return elements.toCollection(TreeSet())
}
