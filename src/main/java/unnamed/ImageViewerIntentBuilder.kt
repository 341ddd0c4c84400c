/*
 * Builds an Intent that starts ImageViewerActivity. The conversation id is written into it at
 * construction, and chained setters add allow-save and authorization-token values to the same
 * Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

class ImageViewerIntentBuilder(
    context: Context,
    conversationId: String,
    extraConversationId: String?,
) {
    /**
     * Extension property on Intent, delegated to IntentExtra.StringExtra under the
     * ARG_CONVERSATION_ID key.
     */
    var Intent.conversationId: String by IntentExtra.StringExtra("ConversationFragment.ARG_CONVERSATION_ID")

    val intent: Intent = Intent(context, ImageViewerActivity::class.java).also {
        it.setConversationId(conversationId)
        // Written after setConversationId, and only when a non-null value is given.
        if (extraConversationId != null) {
            it.conversationId = extraConversationId
        }
    }

    fun setAllowSave(allowSave: Boolean): ImageViewerIntentBuilder {
        intent.setAllowSave(allowSave)
        return this
    }

    fun setAuthorizationToken(authorizationToken: String): ImageViewerIntentBuilder {
        intent.setAuthorizationToken(authorizationToken)
        return this
    }
}
