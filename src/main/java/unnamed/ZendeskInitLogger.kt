/*
 * An initializer that passes the tag "Zendesk", the NotInitialized error's message and the error
 * itself to Zendesk's Logger.c, leaving the context unused.
 */
package unnamed

import android.content.Context
import zendesk.android.internal.ZendeskError
import zendesk.logger.Logger

object ZendeskInitLogger: Initializer {
    override fun initialize(context: Context) {
        Logger.c("Zendesk", ZendeskError.NotInitialized.message, ZendeskError.NotInitialized)
    }

}
