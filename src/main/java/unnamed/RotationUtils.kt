/*
 * Any positive rotation counts as rotated; only 90 or 270 counts as landscape.
 */
package unnamed

internal fun UnreadBadge.isRotated(): Boolean = this.rotationDegrees() > 0
internal fun UnreadBadge.isLandscape(): Boolean = this.rotationDegrees() == 90 || this.rotationDegrees() == 270
