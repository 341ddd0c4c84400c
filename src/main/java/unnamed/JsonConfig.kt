/*
 * Builds the app's kotlinx.serialization Json instance. configureJson sets the decoding options on
 * a builder and registers contextual serializers for dates and Any. createJson applies those
 * settings to a new Json.
 */
package unnamed

import java.time.LocalDateTime
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule

object JsonConfig {

    fun configureJson(builder: JsonBuilder) {
        builder.run {
            // Polymorphic values are written as a two-element array holding the type name and the
            // value, instead of as a discriminator field.
            useArrayPolymorphism = true
            // Keys that match no property are skipped instead of failing the decode.
            ignoreUnknownKeys = true
            prettyPrint = false
            isLenient = true
        }
        val module =
            SerializersModule {
                this.contextual(LocalDateTime::class, LocalDateTimeSerializer)
                this.contextual(Date::class, DateSerializer)
                this.contextual(Any::class, AnySerializer)
            }
        builder.serializersModule = module
    }

    fun createJson(): Json {
        return Json {
            configureJson(this)
        }
    }
}
