/*
 * Joins a read-only list and CoroutineScopeLike into one type without adding members.
 */
package unnamed

interface PersistentListView<E> : ReadOnlyList<E>, CoroutineScopeLike
