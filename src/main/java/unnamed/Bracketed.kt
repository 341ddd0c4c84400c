/*
 * Wraps a nullable string in angle brackets when printed, so null gives <null>.
 */
package unnamed

class Bracketed(val value: String?) {
    override fun toString(): String {
        return "<$value>"
    }
}
