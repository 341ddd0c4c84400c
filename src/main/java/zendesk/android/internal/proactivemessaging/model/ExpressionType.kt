/*
 * Expression type model that names only CALL and relies on a fallback serializer for everything
 * else.
 */
package zendesk.android.internal.proactivemessaging.model

import kotlinx.serialization.Serializable
import unnamed.FallbackEnumSerializer

@Serializable(with = ExpressionType.Serializer::class)
internal enum class ExpressionType {
    CALL,
    /**
     * Fallback entry that Serializer receives; removing it breaks the object below.
     */
    UNKNOWN,
    ;

    /** Decodes unrecognised values as [UNKNOWN]. */
    object Serializer : FallbackEnumSerializer<ExpressionType>(
        ExpressionType.entries.toTypedArray(),
        ExpressionType.UNKNOWN,
    )
}
