/*
 * Holds everything one conversation row shows: texts, avatar, unread count, colours, click
 * callback and accessibility title. The Builder keeps one instance and swaps in a new one on each
 * update.
 */
package unnamed

/**
 * Data class for holding the conversation row cell state.
 * Use [Builder] to create a new instance.
 */
internal data class ConversationCellState(
    val participants: String = "",
    val conversationTitle: String = "",
    val lastMessage: String = "",
    val lastMessageOwner: String? = null,
    val avatarImageState: AvatarImageState? = null,
    val dateTimeStamp: String = "",
    val unreadMessagesCount: Int = 0,
    val clickListener: Callback0<Unit> = Callback0 { },
    val accessibilityTitle: String = "",
    val unreadMessagesCountColor: Int = 0,
    val dateTimestampTextColor: Int = 0,
    val lastMessageTextColor: Int = 0,
    val conversationParticipantsTextColor: Int = 0,
    val conversationTitleTextColor: Int = 0
) {
    // Holds an all-default state until update is first called, so build before any update yields
    // empty strings, zero counts and colours, and a no-op click listener.
    internal class Builder {
        private var state: ConversationCellState = ConversationCellState()

        /**
         * Each call replaces the whole state rather than merging. Any argument left out goes back
         * to its default. For example, update(lastMessage = "hi") after an earlier
         * update(participants = "Ann") leaves participants as "". Callers must therefore pass
         * every field they want kept. Returns this builder through apply, so build can be chained.
         */
        fun update(
            participants: String = "",
            conversationTitle: String = "",
            lastMessage: String = "",
            lastMessageOwner: String? = null,
            avatarImageState: AvatarImageState? = null,
            dateTimeStamp: String = "",
            unreadMessagesCount: Int = 0,
            unreadMessagesCountColor: Int = 0,
            dateTimestampTextColor: Int = 0,
            lastMessageTextColor: Int = 0,
            conversationParticipantsTextColor: Int = 0,
            conversationTitleTextColor: Int = 0,
            clickListener: Callback0<Unit> = Callback0 { },
            accessibilityTitle: String = ""
        ) = apply {
            state = ConversationCellState(
                participants = participants,
                conversationTitle = conversationTitle,
                lastMessage = lastMessage,
                lastMessageOwner = lastMessageOwner,
                avatarImageState = avatarImageState,
                dateTimeStamp = dateTimeStamp,
                unreadMessagesCount = unreadMessagesCount,
                clickListener = clickListener,
                accessibilityTitle = accessibilityTitle,
                unreadMessagesCountColor = unreadMessagesCountColor,
                dateTimestampTextColor = dateTimestampTextColor,
                lastMessageTextColor = lastMessageTextColor,
                conversationParticipantsTextColor = conversationParticipantsTextColor,
                conversationTitleTextColor = conversationTitleTextColor
            )
        }
        /**
         * Returns the stored instance as it is; being a data class, later updates replace it
         * rather than change it.
         */
        fun build(): ConversationCellState = state
    }
}
