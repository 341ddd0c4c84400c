/*
 * Shared lambdas that match various callback signatures, ignore every argument and do nothing.
 * They can be passed where a callback is required but no reaction is wanted, so one instance is
 * reused instead of each caller building its own empty lambda.
 */
package unnamed

import zendesk.ui.android.conversation.form.DisplayedField

internal object NoOpCallbacks {

    val onVoid: (ActionEvent) -> Unit = { _ ->
    }

    val onRequestCompleted: () -> Unit =
        {
        }

    /**
     * Has the same parameter type as onUserChanged, so either fits a callback of that type.
     */
    val onBooleanChanged: (zendesk.conversationkit.android.model.h) -> Unit = { _ ->
    }

    val onUserChanged: (zendesk.conversationkit.android.model.h) -> Unit =
        { _ ->
        }

    val onConnectionChanged: (Boolean) -> Unit = { _ ->
    }

    val onMessagesUpdated: (List<zendesk.conversationkit.android.model.e>, ChatItem.FormMessageContainer) -> Unit =
        { _, _ ->
        }

    val onStringChanged: (String) -> Unit =
        { _ ->
        }

    val onStringPairChanged: (String, String) -> Unit =
        { _, _ ->
        }

    val onFieldChanged: (DisplayedField, String) -> Unit =
        { _, _ ->
        }

    val onConversationStatusChanged: (zendesk.conversationkit.android.model.i.f) -> Unit =
        { _ ->
        }
}
