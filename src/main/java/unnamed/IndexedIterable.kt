/*
 * Every iterator() call wraps a fresh factory iterator in IndexedIterator, allowing repeated
 * passes.
 */
package unnamed

internal class IndexedIterable<out T>(private val iteratorFactory: Callback0<Iterator<T>>) : Iterable<IndexedEntry<T>> {
    override fun iterator(): Iterator<IndexedEntry<T>> = IndexedIterator(iteratorFactory())
}
