/*
 * Status model in which LIVE is the only named state; any other decoded value becomes UNKNOWN.
 */
package zendesk.android.internal.proactivemessaging.model

import kotlinx.serialization.Serializable
import unnamed.FallbackEnumSerializer

@Serializable(with = Status.Serializer::class)
internal enum class Status {
    LIVE,
    UNKNOWN,
    ;

    /** Decodes unrecognised values as [UNKNOWN]. */
    object Serializer : FallbackEnumSerializer<Status>(
        Status.entries.toTypedArray(),
        Status.UNKNOWN,
    )
}
