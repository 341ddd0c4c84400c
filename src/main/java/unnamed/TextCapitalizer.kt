/*
 * Title-cases a char; when uppercasing expands it, e.g. 'ß' to "SS", the result is "Ss", but 'ŉ'
 * keeps its full uppercase form.
 */
package unnamed

fun Char.toTitleCase(): String =
    this
        .toString()
        .uppercase()
        .let {
            if (it.length > 1) {
                if (this == 'ŉ') {
                    it
                } else {
                    "${it[0]}${it.substring(1).lowercase()}"
                }
            } else {
                this.titlecaseChar().toString()
            }
        }
