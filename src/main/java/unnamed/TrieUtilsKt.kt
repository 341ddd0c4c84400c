/*
 * Index helpers for a trie with 32-way nodes that backs a persistent list.
 */
package unnamed

@PublishedApi
internal fun indexAtShift(index: Int, shift: Int): Int = (index shr shift) and 0x01f

/**
 * Rounds size - 1 down to a multiple of 32, e.g. size 70 gives 69 and ~31 = 64.
 */
@PublishedApi
internal fun tailOffset(size: Int): Int = (size - 1) and 0x01f.inv()

@PublishedApi
internal fun <E> emptyPersistentList(): ImmutableVector<E> = PersistentList.empty()
