package zendesk.conversationkit.android.model

import java.time.LocalDateTime
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import unnamed.EssentialMessageData
import unnamed.toEpochMillis

/**
 * Representation of a message.
 *
 * Only relevant fields are compared and displayed by this class' equals and toString implementations
 * Specifically, see [toEqualityKey], which defines the fields which are relevant.
 */
@Serializable
public data class Message(
    /**
     * The ID of the message. For a message created on android side before it's been sent, this will
     * have the same value as [localId]
     */
    public val id: String,
    public val author: Author,
    public val status: MessageStatus,
    @Contextual public val created: LocalDateTime?,
    @Contextual public val received: LocalDateTime,
    public val beforeTimestamp: Double,
    public val content: MessageContent,
    public val metadata: Map<String, @Contextual Any>?,
    public val sourceId: String?,
    public val localId: String,
    public val payload: String?,
) {
    public companion object {
        public fun create(
            content: MessageContent,
            date: LocalDateTime = LocalDateTime.now(),
            metadata: Map<String, Any> = emptyMap(),
            payload: String? = null
        ): Message {
            // Until the server assigns an id, id and localId hold the same generated value.
            val localId = UUID.randomUUID().toString()
            // Converting to Double before dividing by 1000 keeps the fractional seconds of the
            // millisecond value, so 1,700,000,000,999 ms becomes 1700000000.999.
            return Message(
                id = localId,
                author = Author(),
                status = MessageStatus.Pending(),
                created = date,
                received = date,
                beforeTimestamp = date.toEpochMillis().toDouble().div(1000),
                content = content,
                metadata = metadata,
                sourceId = null,
                localId = localId,
                payload = payload
            )
        }
    }

    public fun toEqualityKey(): EssentialMessageData =
        EssentialMessageData(this)

    public fun isAuthoredBy(other: MessageUser?): Boolean =
        author.userId == other?.userId

    public fun getDisplayTime(): LocalDateTime {
        // The received time is the fallback when no creation time is present.
        return created ?: received
    }

    /**
     * Only fields captured by EssentialMessageData count, so messages differing elsewhere compare
     * equal. hashCode uses the same key to stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Message && this.toEqualityKey() == other.toEqualityKey()
    override fun hashCode(): Int = toEqualityKey().hashCode()
    override fun toString(): String =
        toEqualityKey().toString().replace("EssentialMessageData", "Message")
}
