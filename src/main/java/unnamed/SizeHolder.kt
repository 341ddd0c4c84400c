/*
 * Size resolver that returns the size it was given. Two holders are equal when their sizes are
 * equal, and the hash code follows the size.
 */
package unnamed

class SizeHolder(
    val size: coil.size.e
) : SizeResolver {
    override suspend fun resolveSize(): coil.size.e {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SizeHolder && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
