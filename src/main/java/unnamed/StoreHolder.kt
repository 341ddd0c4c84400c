/*
 * Exposes a given ConversationKitStore as a StoreProvider, holding it unchanged.
 */
package unnamed

import zendesk.conversationkit.android.internal.ConversationKitStore

class StoreHolder(
    val store: ConversationKitStore
) : StoreProvider
