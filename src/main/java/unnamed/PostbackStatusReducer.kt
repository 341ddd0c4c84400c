/*
 * Updates a postback status map in place, returns that same map, and reports whether actions
 * should be cleared.
 */
package unnamed

import zendesk.messaging.android.internal.conversationscreen.ConversationScreenPostbackStatus

internal object PostbackStatusReducer {

    /**
     * Returns a pair with statusByPostbackId that should be used for updating state and if actions should be cleared
     */
    fun reduce(
        statusByPostbackId: MutableMap<String, ConversationScreenPostbackStatus>,
        actionClickedPayload: String?,
        status: ConversationScreenPostbackStatus,
    ): Pair<MutableMap<String, ConversationScreenPostbackStatus>, Boolean> {
        var shouldClearActions = false

        when (status) {
            // FAILED empties the whole map, not only the clicked postback, and is the only status
            // that returns true.
            ConversationScreenPostbackStatus.FAILED -> {
                shouldClearActions = true
                statusByPostbackId.clear()
            }
            // LOADING or SUCCESS overwrites the clicked payload's entry, so LOADING then SUCCESS
            // for p1 leaves p1 = SUCCESS; a null payload leaves the map untouched.
            ConversationScreenPostbackStatus.LOADING,
            ConversationScreenPostbackStatus.SUCCESS,
            -> actionClickedPayload?.let {
                statusByPostbackId[actionClickedPayload] = status
            }
        }

        return Pair(statusByPostbackId, shouldClearActions)
    }
}
