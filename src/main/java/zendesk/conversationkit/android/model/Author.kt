/*
 * Serializable author record; a default-constructed author is a USER with a random UUID id, no
 * subtypes, blank display name and no avatar.
 */
package zendesk.conversationkit.android.model

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val userId: String = UUID.randomUUID().toString(),
    val type: AuthorType = AuthorType.USER,
    val subtypes: List<AuthorSubtype> = emptyList(),
    val displayName: String = "",
    val avatarUrl: String? = null
)
