package unnamed

/** An iterator whose [hasNext] check may suspend. */
interface SuspendIterator<E> {
  /**
   * Returns true if the iteration has more elements.
   */
  suspend operator fun hasNext(): Boolean

  /**
   * Returns the next element in the iteration.
   */
  operator fun next(): E
}
