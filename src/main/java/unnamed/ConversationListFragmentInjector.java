/*
 * Injects dependencies into a ConversationListFragment, one static method per field, each writing
 * its argument straight into the instance without checks. The methods do not depend on each other,
 * so they can be called in any order, and a null argument is stored as is.
 */
package unnamed;

import javax.inject.Named;

import zendesk.messaging.android.internal.conversationslistscreen.ConversationListFragment;
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListScreenViewModelFactory;
import zendesk.messaging.android.internal.messagingscreen.MessagingNavigator;

public final class ConversationListFragmentInjector {
  
  public static void injectViewModelFactory(ConversationListFragment instance,
      ConversationsListScreenViewModelFactory factory) {
    instance.a_4 = factory;
  }
  
  public static void injectConversationDependency(ConversationListFragment instance,
      ConversationDependency dep1) {
    instance.e_3 = dep1;
  }
  
  public static void injectMessagingNavigator(ConversationListFragment instance,
      MessagingNavigator navigator) {
    instance.f_3 = navigator;
  }
  
  public static void injectAppConfig(ConversationListFragment instance, AppConfig2 config) {
    instance.b_3 = config;
  }
  
  /**
   * This method and the next take the same type but fill separate fields, so swapping their
   * arguments still compiles.
   */
  @Named
  public static void injectNamedDependencyC(ConversationListFragment instance,
      ConversationDependencyC3 dep2) {
    instance.c_3 = dep2;
  }
  
  @Named
  public static void injectNamedDependencyD(ConversationListFragment instance,
      ConversationDependencyC3 dep3) {
    instance.d_3 = dep3;
  }
}
