/*
 * Models form fields as a sealed, serializable hierarchy in which each subclass passes its own
 * FieldType to the base constructor, so callers can branch on fieldType or on the subclass.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.conversationkit.android.model.Field")
sealed class Field2(val fieldType: FieldType) {

    abstract val id: String
    abstract val label: String

    /**
     * When serialized polymorphically, this name, not the Kotlin class name, marks the subclass in
     * the class discriminator.
     */
    @SerialName("email")
    @Serializable
    data class Email(
        override val id: String,
        val name: String,
        override val label: String,
        val placeholder: String,
        val email: String
    ) : Field2(FieldType.EMAIL)

    @SerialName("select")
    @Serializable
    data class Select(
        override val id: String,
        val name: String,
        override val label: String,
        val placeholder: String,
        val options: List<FieldOption>,
        val selectSize: Int,
        val select: List<FieldOption>
    ) : Field2(FieldType.SELECT)

    /**
     * minSize, maxSize and text are stored as given, with no checks at construction.
     */
    @SerialName("text")
    @Serializable
    data class Text(
        override val id: String,
        val name: String,
        override val label: String,
        val placeholder: String,
        val minSize: Int,
        val maxSize: Int,
        val text: String
    ) : Field2(FieldType.TEXT)
}
