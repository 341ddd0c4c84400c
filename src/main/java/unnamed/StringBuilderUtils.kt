/*
 * Provides a clear extension that empties a StringBuilder in place and returns it for chaining.
 */
package unnamed

open class StringBuilderUtils :StringUtilsBase(){
    companion object {
        @JvmStatic
        fun StringBuilder.clear(): StringBuilder {
            setLength(0)
            return this
        }
    }
}
