package unnamed

/**
 * Creates a [Json] instance from a [JsonBuilder] that starts with the settings of [from]
 * and is then configured by [builderAction].
 */
public fun Json(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
    val builder = JsonBuilder(from)
    // Settings changed in builderAction override those copied from the base instance.
    builder.builderAction()
    return JsonImpl(builder.build(), builder.serializersModule)
}
