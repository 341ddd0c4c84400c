/*
 * Answers every fetch with Success(Unit), ignoring params, cast to the requested result type.
 */
package unnamed

import zendesk.conversationkit.android.internal.a

@Suppress("UNCHECKED_CAST")
internal class EmptyRepository : ResultSource {
    override suspend fun <T> fetchData(params: a): ActionResult<T> = ActionResult.Success(Unit) as ActionResult<T>
}
