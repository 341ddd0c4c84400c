/*
 * Wraps construction of the conversations list view model factory so callers pass only config,
 * client, repository, analytics and activity.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListScreenViewModelFactory
import zendesk.messaging.android.internal.conversationslistscreen.conversation.ConversationsListRepository

internal class ConversationsListViewModelFactoryProvider {

    /**
     * Forwards the arguments in the factory's own order, adds the shared EntryRegistry object
     * between repository and messaging config, and moves the activity to the last position.
     */
    fun createConversationsListViewModelFactory(
        appConfig: AppConfig2,
        conversationsClient: ConversationsClient,
        activity: AppCompatActivity,
        repository: ConversationsListRepository,
        messagingConfig: MessagingConfig,
        processor: AnalyticsProcessor
    ) = ConversationsListScreenViewModelFactory(
        appConfig,
        conversationsClient,
        repository,
        EntryRegistry,
        messagingConfig,
        processor,
        activity
    )
}
