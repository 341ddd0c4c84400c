package unnamed

import android.graphics.Bitmap

/**
 * A visual transformation to apply to an image.
 */
abstract class Transformation2 {

    /**
     * The string that uniquely identifies this transformation. Two transformations with the same
     * key are considered equal.
     */
    abstract val cacheKey: String

    /**
     * Apply a transformation on the passed bitmap.
     */
    abstract suspend fun transform(
        input: Bitmap,
        size: SizeRequest
    ): Bitmap

    /**
     * Equality depends only on cacheKey, so distinct transformations sharing a key are treated as
     * one, including in hash-based collections.
     */
    override fun equals(other: Any?): Boolean = this === other ||
            other is Transformation2 &&
            cacheKey == other.cacheKey

    /**
     * Hashes the same key that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun toString(): String =
        "Transformation(cacheKey=$cacheKey)"
}
