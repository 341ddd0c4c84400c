/*
 * Gives d() of the last j() item failing q(l()), else null.
 */
package unnamed

import zendesk.conversationkit.android.model.b
import zendesk.conversationkit.android.model.c

internal fun c?.findLastAuthor(): b? =
    this?.j()
        ?.lastOrNull {
            !it.q(this.l())
        }?.d()
