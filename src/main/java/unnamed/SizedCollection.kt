/*
 * An abstract mutable collection on java.util.AbstractCollection that requires subclasses to
 * supply size and add.
 */
package unnamed

import java.util.AbstractCollection

abstract class SizedCollection<E> : AbstractCollection<E>(), MutableCollection<E> {

    abstract override val size: Int

    override abstract fun add(element: E): Boolean
}
