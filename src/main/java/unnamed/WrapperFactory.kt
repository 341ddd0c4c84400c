/*
 * Static entry point that wraps a jk5 in lu4 and returns it as a pk5.
 */
package unnamed

public object WrapperFactory {
    @JvmStatic
    public fun wrap(source: jk5): pk5 {
        return lu4(source)
    }
}
