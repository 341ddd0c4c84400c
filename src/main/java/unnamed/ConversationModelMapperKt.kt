/*
 * Builds an o from the fields of x, using 0 when d() is null.
 */
package unnamed

import zendesk.conversationkit.android.internal.rest.model.x
import zendesk.conversationkit.android.model.o

fun x.toConversationModel() = o(
    this.b(),
    this.a(),
    this.d() ?: 0,
    this.c().l()
)
