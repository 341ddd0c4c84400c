/*
 * Builds an Intent aimed at MessagingActivity. It sets credentials from a value computed from
 * zendeskConfig and adds the CONVERSATION_ID extra only when a conversation id is given.
 */
package unnamed

import android.content.Context
import android.content.Intent
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

internal class MessagingIntentBuilder(
    context: Context,
    zendeskConfig: zendesk.android.a,
    conversationId: String? = null,
) {

    internal var Intent.conversationId: String by CustomExtra.StringExtra("CONVERSATION_ID")

    val intent: Intent = Intent(context, MessagingActivity::class.java)

    init {
        intent.setCredentials(zendesk.android.a.b.c(zendeskConfig))
        if (conversationId != null) {
            intent.conversationId = conversationId
        }
    }

    /**
     * Assigns the flags instead of OR-ing them in, so any flags set earlier are replaced.
     */
    fun setFlags(intentFlags: Int): MessagingIntentBuilder = apply {
        intent.flags = intentFlags
    }

}
