/*
 * Condition type model where CALL is the only named kind; any other decoded value becomes UNKNOWN.
 */
package zendesk.android.internal.proactivemessaging.model

import kotlinx.serialization.Serializable
import unnamed.FallbackEnumSerializer

@Serializable(with = ConditionType.Serializer::class)
internal enum class ConditionType {
    CALL,
    /**
     * Referenced by Serializer as its fallback, so it cannot be removed.
     */
    UNKNOWN,
    ;

    /** Decodes unrecognised values as [UNKNOWN]. */
    object Serializer : FallbackEnumSerializer<ConditionType>(
        ConditionType.entries.toTypedArray(),
        ConditionType.UNKNOWN,
    )
}
