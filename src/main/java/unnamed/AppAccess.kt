/*
 * Data holder that pairs an AppActionProcessor with ConversationKitStorage as an ActionSource
 * named "AppAccess".
 */
package unnamed

import zendesk.conversationkit.android.internal.ConversationKitStorage
import zendesk.conversationkit.android.internal.app.AppActionProcessor

data class AppAccess(
    val appProcessor: AppActionProcessor,
    val conversationKitStorage: ConversationKitStorage
) : ActionSource("AppAccess")
