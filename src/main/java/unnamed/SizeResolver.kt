package unnamed

/**
 * Reports whether a size is within bounds and carries a padding flag.
 */
internal interface SizeResolver {

    val subtractPadding: Boolean

    fun isSizeWithinBounds(size: coil.size.e): Boolean
}
