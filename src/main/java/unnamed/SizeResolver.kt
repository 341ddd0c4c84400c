package unnamed

/**
 * Resolves a size, reports whether a size is within bounds and carries a padding flag.
 */
internal interface SizeResolver {

    suspend fun resolveSize(): coil.size.e

    val subtractPadding: Boolean

    fun isSizeWithinBounds(size: coil.size.e): Boolean
}

/**
 * Wraps this value in a SizeHolder so it can be passed where a SizeResolver is expected.
 */
internal fun coil.size.e.toSizeResolver(): SizeResolver = SizeHolder(this)
