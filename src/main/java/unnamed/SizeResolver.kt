package unnamed

/**
 * Reports whether a size is within bounds and carries a padding flag.
 */
internal interface SizeResolver {

    val subtractPadding: Boolean

    fun isSizeWithinBounds(size: coil.size.e): Boolean
}

/**
 * Wraps this value in a SizeHolder so it can be passed where a SizeResolver is expected.
 */
fun coil.size.e.toSizeResolver(): SizeResolver = SizeHolder(this)
