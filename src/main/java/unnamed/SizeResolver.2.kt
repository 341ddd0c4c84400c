package unnamed

/**
 * Wraps this value in a SizeHolder so it can be passed where a SizeResolver is expected.
 */
fun coil.size.e.toSizeResolver(): SizeResolver = SizeHolder(this)
