/*
 * Declares a marker interface that only extends SourceProvider and adds no members of its own.
 */
package unnamed

interface CommandMarker : SourceProvider
