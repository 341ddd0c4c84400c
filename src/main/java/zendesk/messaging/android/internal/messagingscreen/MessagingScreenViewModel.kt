/*
 * Holds the messaging screen's navigation state as a StateFlow, choosing between opening one
 * conversation and asking the entry-point handler where to start. Construction reads a
 * conversation id and a notification id from the SavedStateHandle; if either is set the
 * conversation opens at once, otherwise the entry screen is resolved in a coroutine. The UI sends
 * MessagingScreenAction values to onAction, where Back resets the state to Initial and clears the
 * saved notification id.
 */
package zendesk.messaging.android.internal.messagingscreen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.fragmentName
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsEvent
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor

internal class MessagingScreenViewModel(
    private val entryPointHandler: MessagingEntryPointHandler,
    initialState: MessagingScreenState = MessagingScreenState.Initial,
    private val savedStateHandle: SavedStateHandle,
    private val analyticsProcessor: AnalyticsProcessor
) : ViewModel() {

    /**
     * Read once at construction as a plain value, not observed; only OpenConversation changes it
     * later, and that change stays in this field.
     */
    private var conversationId: String? = savedStateHandle.getLiveData<String?>(CONVERSATION_ID_KEY).value
    /**
     * Falls back to -1 when nothing is saved; the LiveData is tied to the handle, so Back writing
     * -1 under the same key also changes this value.
     */
    private val notificationId: MutableLiveData<Int?> = savedStateHandle.getLiveData(NOTIFICATION_ID_KEY, INVALID_NOTIFICATION_ID)
    private val mutableState: MutableStateFlow<MessagingScreenState> =
        MutableStateFlow(initialState)
    private val uiState: StateFlow<MessagingScreenState> = mutableState.asStateFlow()

    init {
        if (isConversationActive()) {
            openConversation(
                conversationId = conversationId,
                notificationId = notificationId.value
            )
        } else {
            resolveEntryScreen()
        }
        sendInternalAnalyticsEvent(AnalyticsEvent.ConversationListOpened)
    }

    internal fun getUiState() = uiState

    /**
     * For example a null id with notification id -1 gives false, while a non-null id or a
     * notification id such as 7 gives true.
     */
    internal fun isConversationActive(): Boolean = conversationId != null || notificationId.value != INVALID_NOTIFICATION_ID

    fun openConversation(conversationId: String?, notificationId: Int?) {
        // Both updates run synchronously, so a collector, which sees only the latest StateFlow
        // value, may never observe Loading.
        mutableState.update { MessagingScreenState.Loading }
        // -1 becomes null so the destination carries no notification; any other value, including
        // null, passes through unchanged.
        val validNotificationId = notificationId?.let {
            if (it == INVALID_NOTIFICATION_ID) {
                null
            } else {
                it
            }
        }
        mutableState.update {
            MessagingScreenState.Loaded(
                destination = ScreenDestination.Conversation(
                    conversationId = conversationId,
                    notificationId = validNotificationId
                ),
                keepBackStack = true
            )
        }
        // Tested on the raw argument, so -1 records ConversationOpened while 7 records
        // NotificationConversationOpened.
        if (notificationId != INVALID_NOTIFICATION_ID) {
            sendInternalAnalyticsEvent(AnalyticsEvent.ConversationScreen.NotificationConversationOpened)
        } else {
            sendInternalAnalyticsEvent(AnalyticsEvent.ConversationScreen.ConversationOpened)
        }
    }

    internal fun onAction(action: MessagingScreenAction) {
        when (action) {
            is MessagingScreenAction.Initialize -> resolveEntryScreen()
            is MessagingScreenAction.OpenConversation -> {
                conversationId = action.conversationId
                openConversation(
                    conversationId = action.conversationId,
                    notificationId = notificationId.value
                )
            }
            MessagingScreenAction.Back -> {
                // BackPressed needs a Loaded ConversationFragment destination with keepBackStack
                // false; openConversation always sets keepBackStack true, so its states never send
                // it.
                val loadedResult = (mutableState.value as? MessagingScreenState.Loaded)
                loadedResult?.let {
                    if(loadedResult.destination.fragmentName() == "ConversationFragment" && loadedResult.keepBackStack.not()){
                        sendInternalAnalyticsEvent(AnalyticsEvent.ConversationScreen.BackPressed)
                    }
                }
                mutableState.update { MessagingScreenState.Initial }
                // After this, isConversationActive and later openConversation calls no longer see
                // a notification launch.
                savedStateHandle[NOTIFICATION_ID_KEY] = INVALID_NOTIFICATION_ID
            }
        }
    }

    fun resolveEntryScreen() {
        mutableState.update { MessagingScreenState.Loading }

        viewModelScope.launch {
            val destination = entryPointHandler.resolveEntryPoint()
            mutableState.update {
                // Error destinations become an Error state; any other destination is Loaded with
                // the default keepBackStack.
                if (destination is ScreenDestination.Error) {
                    MessagingScreenState.Error(destination.error)
                } else {
                    MessagingScreenState.Loaded(
                        destination = destination
                    )
                }
            }
        }
    }

    private fun sendInternalAnalyticsEvent(event: AnalyticsEvent) {
        viewModelScope.launch {
            analyticsProcessor.process(event)
        }
    }

    companion object {
        private const val CONVERSATION_ID_KEY = "CONVERSATION_ID"
        private const val NOTIFICATION_ID_KEY = "NOTIFICATION_ID"
        private const val INVALID_NOTIFICATION_ID = -1
    }
}
