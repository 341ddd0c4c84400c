package zendesk.conversationkit.android.model

/** The kind of a form field, by the type name the REST field carries. */
enum class FieldType(val value: String) {
    TEXT("text"),
    EMAIL("email"),
    SELECT("select");

    companion object {
        /** The type named [value], or null for a type this client doesn't know. */
        fun fromValue(value: String?): FieldType? = entries.firstOrNull { it.value == value }
    }
}
