package unnamed

import android.graphics.drawable.Drawable

/** An [ImageState] that represents an unsuccessful request. */
class ErrorState(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageState() {
    /**
     * All three properties must match, so two errors differing only in throwable are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is ErrorState &&
            drawable == other.drawable &&
            request == other.request &&
            throwable == other.throwable
    }

    /**
     * Combines the same three properties that equals compares, so equal states hash alike.
     */
    override fun hashCode(): Int {
        // A null drawable contributes 0.
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
