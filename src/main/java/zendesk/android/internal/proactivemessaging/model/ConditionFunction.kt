/*
 * Condition function model with AND as its only named function; its custom serializer gives a
 * fallback for other values.
 */
package zendesk.android.internal.proactivemessaging.model

import kotlinx.serialization.Serializable
import unnamed.FallbackEnumSerializer

@Serializable(with = ConditionFunction.Serializer::class)
internal enum class ConditionFunction {
    AND,
    /**
     * Must remain an entry because Serializer passes it as the fallback.
     */
    UNKNOWN,
    /**
     * Semicolon ends the entry list so the nested Serializer can follow.
     */
    ;

    /** Decodes unrecognised values as [UNKNOWN]. */
    object Serializer : FallbackEnumSerializer<ConditionFunction>(
        ConditionFunction.entries.toTypedArray(),
        ConditionFunction.UNKNOWN,
    )
}
