package unnamed

import javax.inject.Inject
import kotlinx.serialization.SerializationException
import okio.ByteString.Companion.decodeBase64
import zendesk.logger.Logger

internal class ProactiveMessageJwtDecoder @Inject constructor(private val json: vx2) {

    /**
     * Extracts the payload from JWT; returns null when it cannot be deserialized
     */
    fun decodeJwtPayload(jwt: String): ProactiveMessageJwtPayload? {
        val parts = jwt.split('.')
        // JWT payload is the token's second part
        val payload = parts.getOrNull(1) ?: return null
        val decoded = payload.decodeBase64()?.utf8()
        return try {
            // Invalid base64 continues as empty text rather than returning early.
            val text = decoded ?: ""
            json.a()
            json.b(ProactiveMessageJwtPayload.serializer(), text)
        } catch (e: SerializationException) {
            Logger.d("ProactiveMessageJwtDecoder", e.message)
            null
        }
    }

    companion object
}
