/*
 * Holds a payload string and options. The private constructor forces creation through builder(),
 * which uses KeyValue.builder().build() for options until setOptions replaces it.
 */
package unnamed

class ConfiguredRequest private constructor(
    val payload: String,
    val options: KeyValue,
) : RequestBase() {
    companion object {
        fun builder(payload: String): Builder = Builder(payload)
    }

    class Builder constructor(private val payload: String) {
        private var options: KeyValue = KeyValue.builder().build()
        fun setOptions(options: KeyValue) = apply { this.options = options }
        fun build(): ConfiguredRequest {
            return ConfiguredRequest(payload = payload, options = options)
        }
    }
}
