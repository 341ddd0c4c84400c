/*
 * Builds MessagingScreenViewModel with a SavedStateHandle from the owner's saved-state registry,
 * so saved conversation and notification ids reach it, and passes along the entry-point handler
 * and analytics processor it holds.
 */
package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor

internal class MessagingScreenViewModelFactory(
    private val entryPointHandler: MessagingEntryPointHandler,
    private val analyticsProcessor: AnalyticsProcessor,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * Key and modelClass are ignored: whatever class is requested, a MessagingScreenViewModel
     * starting in the Initial state is returned through an unchecked cast.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        @Suppress("UNCHECKED_CAST")
        return MessagingScreenViewModel(
            entryPointHandler = entryPointHandler,
            savedStateHandle = handle,
            analyticsProcessor = analyticsProcessor
        ) as T
    }
}
