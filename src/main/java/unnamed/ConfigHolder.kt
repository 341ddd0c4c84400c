/*
 * Holds a single KeyValue config, built through Builder, whose config starts as a KeyValue built
 * with that builder's defaults.
 */
package unnamed

internal class ConfigHolder private constructor(
  val config: KeyValue,
) : RequestBase() {
  companion object {
    fun builder() = Builder()
  }

  class Builder {
    var config = KeyValue.builder().build()

    fun build() = ConfigHolder(
      config,
    )
  }
}
