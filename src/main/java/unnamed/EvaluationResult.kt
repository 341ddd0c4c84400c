/*
 * Holds a campaign, its successful paths and the event; every field is a reassignable var.
 */
package unnamed

internal data class EvaluationResult(
    var campaign: zendesk.android.internal.proactivemessaging.model.a,
    var successfulPaths: List<zendesk.android.internal.proactivemessaging.model.e>,
    var event: ProactiveMessagingEvent
)
