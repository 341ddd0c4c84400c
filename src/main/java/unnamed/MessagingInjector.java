/*
 * Static helpers that write dependencies straight into MessagingActivity fields, one field per
 * method, with no null check and no return value. Each call overwrites what the field held.
 */
package unnamed;

import javax.inject.Named;

import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;
import zendesk.messaging.android.internal.messagingscreen.MessagingNavigator;
import zendesk.messaging.android.internal.messagingscreen.MessagingScreenViewModelFactory;

public final class MessagingInjector {
    public static void injectNavigator(MessagingActivity instance, MessagingNavigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectViewModelFactory(MessagingActivity instance, MessagingScreenViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectMessagingHelper(MessagingActivity instance, AppConfig2 messagingHelper) {
        // The helper is stored in the activity's viewBounds field.
        instance.viewBounds = messagingHelper;
    }

    @Named
    public static void injectPrimaryImageLoader(MessagingActivity instance, ConversationDependencyC3 primaryImageLoader) {
        // Both @Named loaders share one type, and this one goes to resourceHelper while the other
        // goes to secondaryImageLoader, so swapped arguments still compile.
        instance.resourceHelper = primaryImageLoader;
    }

    @Named
    public static void injectSecondaryImageLoader(MessagingActivity instance, ConversationDependencyC3 secondaryImageLoader) {
        instance.secondaryImageLoader = secondaryImageLoader;
    }
}
