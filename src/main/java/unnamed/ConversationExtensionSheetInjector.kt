/*
 * Supplies dependencies to a conversation extension bottom sheet fragment; a Factory builds the
 * injector from a saved-state owner and an arguments Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionBottomSheetFragment

interface ConversationExtensionSheetInjector {

    fun inject(sheetFragment: ConversationExtensionBottomSheetFragment)

    fun interface Factory {
        // Returns a nullable injector, so callers must handle a null result for these arguments.
        fun create(
            conversationScreenDependenciesOwner: SavedStateRegistryOwner,
            arguments: Bundle
        ): ConversationExtensionSheetInjector?
    }
}
