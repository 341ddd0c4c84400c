package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

/**
 * Represents a Field.Select option.
 */
@Serializable
public data class FieldOption(
    public val name: String,
    public val label: String
)
