/*
 * Creates a ConversationExtensionViewModelFactory for the given SavedStateRegistryOwner, passing
 * defaultArgs through unchanged; each call returns a new factory.
 */
package unnamed

import android.os.Bundle

import androidx.savedstate.SavedStateRegistryOwner

import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionViewModelFactory

class ViewModelFactoryProvider {

    fun createViewModelFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
    ) = ConversationExtensionViewModelFactory(
        owner = owner,
        defaultArgs = defaultArgs,
    )
}
