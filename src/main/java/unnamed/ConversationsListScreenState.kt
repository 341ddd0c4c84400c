/*
 * Holds, as one immutable value, everything the conversations list screen renders: theme, header
 * text, the paged conversations, connection and permission flags, creation and loading states,
 * pagination position and a received-message notice. Every field has a default, so the no-argument
 * constructor gives an empty, idle screen, and changes are made by copying with new values.
 */
package unnamed

import zendesk.conversationkit.android.ConnectionStatus
import zendesk.core.ui.android.internal.model.ConversationEntry
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListState
import zendesk.messaging.android.internal.conversationslistscreen.CreateConversationState

internal data class ConversationsListScreenState(
    val messagingTheme: MessagingTheme = MessagingTheme.createDefault(),
    val title: String = "",
    val description: String = "",
    val logoUrl: String = "",
    val isMultiConvoEnabled: Boolean = false,
    val canUserCreateMoreConversations: Boolean = false,
    val conversations: PagedConversations<ConversationEntry> = emptyPagedConversations(),
    val connectionStatus: ConnectionStatus? = null,
    val showDeniedPermission: Boolean = false,
    val createConversationState: CreateConversationState = CreateConversationState.IDLE,
    val conversationsListState: ConversationsListState = ConversationsListState.IDLE,
    val shouldLoadMore: Boolean = false,
    val currentPaginationOffset: Int = 0,
    val loadMoreStatus: ConversationEntry.LoadMoreStatus = ConversationEntry.LoadMoreStatus.NONE,
    val receivedMessageAuthor: String? = null,
    val receivedMessageUnreadCount: Int = 0,
)
