/*
 * Serializable record of three color ints, each of which may be null.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
internal data class UserColorsPersistence(
    val onMessage: Int?,
    val onAction: Int?,
    val onPrimary: Int?,
)
