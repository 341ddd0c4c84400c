/*
 * Set builders matching the standard library; orderedSetOf presizes a LinkedHashSet so insertion
 * order is kept.
 */
package unnamed

import java.util.LinkedHashSet

public fun <T> setOf(vararg elements: T): Set<T> = elements.toSet()
public fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()
public fun <T> orderedSetOf(vararg elements: T): Set<T> =
    elements.toCollection(LinkedHashSet<T>(z93.e(elements.size)))
/**
 * A set of zero or one elements is replaced by the standard empty or singleton set; larger sets
 * are returned as they are.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptySet()
    1 -> kotlin.collections.setOf(iterator().next())
    else -> this
}
