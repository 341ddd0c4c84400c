/*
 * Builds the view-model factory for the conversation screen by handing fourteen dependencies, from
 * the hosting activity, saved-state owner and bundle to storage, session, logging and analytics,
 * to ConversationScreenModule. Nothing is cached, so each call asks the module afresh.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistryOwner;

import zendesk.core.ui.android.internal.app.ProcessLifecycleEventObserver;
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor;
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRepository;
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenViewModelFactory;
import zendesk.messaging.android.internal.conversationscreen.MessageLogEntryMapper;

public final class ConversationScreenFactory implements Factory<ConversationScreenViewModelFactory> {

  /**
   * Static and stateless: every argument is forwarded unchanged and none is checked here, so a
   * null input reaches the module as it is.
   */
  public static ConversationScreenViewModelFactory create(ConversationScreenModule factory, AppConfig2 appConfig,
      MessageLogEntryMapper messageLogEntryMapper,
      ConversationTimestampTracker conversationTimestampTracker, AppCompatActivity appCompatActivity,
      SavedStateRegistryOwner savedStateRegistryOwner, Bundle bundle, Storage zendeskStorage,
      ZendeskConversationFactory zendeskConversationFactory,
      ConversationScreenRepository conversationScreenRepository,
      ConversationAccessibilityLabels conversationAccessibilityLabels,
      UserSession conversationKitUserSession, Logger logger,
      ProcessLifecycleEventObserver processLifecycleEventObserver,
      AnalyticsProcessor analyticsProcessor) {
    // The module's result goes through Preconditions.checkNotNull before being returned, so a null
    // factory is not passed on without that check running first.
    return Preconditions.checkNotNull(factory.provideConversationScreenViewModelFactory(appConfig, messageLogEntryMapper,
        conversationTimestampTracker, appCompatActivity, savedStateRegistryOwner, bundle, zendeskStorage,
        zendeskConversationFactory, conversationScreenRepository, conversationAccessibilityLabels,
        conversationKitUserSession, logger, processLifecycleEventObserver, analyticsProcessor));
  }
}
