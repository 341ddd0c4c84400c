/*
 * Holder whose single static method asks the module for a view-model factory bound to the given
 * saved-state owner and default arguments, passing the result through Preconditions.checkNotNull.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryOwner;

import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionViewModelFactory;

public final class ConversationExtensionFactoryProvider implements Factory<ConversationExtensionViewModelFactory> {

  public static ConversationExtensionViewModelFactory createExtension(ConversationExtensionModule instance,
      SavedStateRegistryOwner owner, Bundle defaultArgs) {
    return Preconditions.checkNotNull(instance.createViewModelFactory(owner, defaultArgs));
  }
}
