/*
 * Holds an immutable snapshot of everything the conversation screen renders, and the defaults
 * describe an empty, idle screen before a conversation loads. The fields cover theme, header and
 * accessibility text, the message log, input and attachment capabilities, forms and postback
 * progress keyed by string, banners, and single-use flags for scrolling and announcements.
 */
package unnamed

import zendesk.conversationkit.android.ConnectionStatus
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenPostbackStatus
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenStatus
import zendesk.messaging.android.internal.model.LoadMoreStatus

/**
 * Changes are made by copying with new values; both map defaults are linkedMapOf, so they iterate
 * in insertion order. Gallery and camera default to supported, while attachments default to
 * disabled.
 */
data class ConversationScreenState(
    val messagingTheme: MessagingTheme = MessagingTheme.default(),
    val title: String = "",
    val description: String = "",
    val toolbarImageUrl: String = "",
    val messageLog: List<ChatItem> = emptyList(),
    val conversation: zendesk.conversationkit.android.model.c? = null,
    val blockChatInput: Boolean = false,
    val connectionStatus: ConnectionStatus? = null,
    val gallerySupported: Boolean = true,
    val cameraSupported: Boolean = true,
    val composerText: String = "",
    val mapOfDisplayedForms: Map<String, ConversationDisplayMetadata> = linkedMapOf(),
    val typingUser: UserEvent = UserEvent.Empty,
    val showDeniedPermission: Boolean = false,
    val loadMoreStatus: LoadMoreStatus = LoadMoreStatus.NONE,
    val shouldAnnounceMessage: Boolean = false,
    val shouldSeeLatestViewVisible: Boolean = false,
    val isAttachmentsEnabled: Boolean = false,
    val status: ConversationScreenStatus = ConversationScreenStatus.IDLE,
    val scrollToTheBottom: Boolean = false,
    val mapOfDisplayedPostbackStatuses: Map<String, ConversationScreenPostbackStatus> = linkedMapOf(),
    val showPostbackErrorBanner: Boolean = false,
    val postbackErrorText: String = "",
    val restoredUris: List<String> = listOf(),
    val authorizationToken: String? = null,
    val waitTimeBannerType: zendesk.ui.android.conversation.waittimebanner.d =
        zendesk.ui.android.conversation.waittimebanner.d.b,
    val isFormFocused: Boolean = false,
    val accessibilityTitle: String = ""
)
