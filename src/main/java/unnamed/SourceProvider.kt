/*
 * Exposes one ContentSource to code that needs to read from it.
 */
package unnamed

internal interface SourceProvider {
    val source: ContentSource
}
