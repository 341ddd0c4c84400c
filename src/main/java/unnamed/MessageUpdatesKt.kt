/*
 * Rewrites a message from its text with a mapper. Content other than k.f text, or a null mapper
 * result, returns the message unchanged.
 */
package unnamed

import zendesk.conversationkit.android.model.h
import zendesk.conversationkit.android.model.k

internal fun h.mapMessageText(mapper: (String) -> h?): h =
    mapMessageTextWith(mapper)

internal fun h.mapMessageTextWith(mapper: (String) -> h?): h {
    val currentContent = f()
    return if (currentContent is k.f) {
        // h.c copies this message, taking d, g and m from the mapper's result.
        mapper(currentContent.j())?.let { override ->
            h.c(
                this,
                null,
                override.d(),
                null,
                override.g(),
                override.m(),
                0.0,
                null,
                null,
                null,
                null,
                null,
                2021,
                null
            )
        } ?: this
    } else {
        this
    }
}
