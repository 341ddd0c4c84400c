package zendesk.messaging.android.internal.messagingscreen

import javax.inject.Inject
import unnamed.AppConfig2
import unnamed.ConversationRepository
import unnamed.Outcome

/**
 * Resolves whether the user should be taken back to the conversation list or exit the messaging screen
 * based on the current SDK state.
 *
 * **Navigation Rules:**
 * 1. If messaging is not initialized -> return [ScreenDestination.Exit]
 * 2. If loading the conversations fails -> return [ScreenDestination.Exit]
 * 3. If "keep back stack" flag is false -> return [ScreenDestination.Exit]
 * 4. If message log (conversation list) is enabled:
 *    - Go to conversation list screen
 * 5. If message log is disabled:
 *    - If there is only one conversation -> exit
 *    - If there are multiple conversations -> go to conversation list screen
 */

internal class BackNavigationResolver @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val messagingStatus: AppConfig2
) {

    /**
     * Resolves the destination screen based on the current SDK state.
     *
     * @return [ScreenDestination.ConversationList] if user should go to conversation list,
     *         [ScreenDestination.Exit] if messaging screen should be closed
     */
    suspend fun resolveBackNavigation(): ScreenDestination {
        // All three flags are read before the network load, so the result uses their values from
        // the start of the call.
        val isInitialised = messagingStatus.isInitialized()
        val keepBackStack = messagingStatus.shouldKeepBackStack()
        val isMessageLogEnabled = messagingStatus.isMessageLogEnabled()

        if (!isInitialised) {
            return ScreenDestination.Exit
        }

        // The load runs even when keepBackStack is false, so a failed refresh still ends in Exit
        // either way.
        return when (val conversationsResult = conversationRepository.loadConversations(forceRefresh = true)) {
            is Outcome.Success -> {
                val conversations = conversationsResult.value.conversations
                when {
                    // This is checked before the message log setting, so with keepBackStack off
                    // the log setting has no effect.
                    !keepBackStack -> ScreenDestination.Exit
                    isMessageLogEnabled -> ScreenDestination.ConversationList
                    // Only exactly one conversation exits. An empty list falls through to the else
                    // branch and opens the conversation list.
                    conversations.size == 1 -> ScreenDestination.Exit
                    else -> ScreenDestination.ConversationList
                }
            }

            is Outcome.Failure -> ScreenDestination.Exit
        }
    }

    /**
     * Determines if back navigation should go to the conversation list.
     * Helper method that returns a boolean for easier use in conditional flows.
     *
     * @return true if should go to conversation list, false if should exit
     */
    suspend fun shouldGoToConversationListScreen(): Boolean {
        return resolveBackNavigation() == ScreenDestination.ConversationList
    }
}
