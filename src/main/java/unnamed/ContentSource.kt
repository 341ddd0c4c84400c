/*
 * Declares ContentSource as a type that adds no members to BaseSource.
 */
package unnamed

internal interface ContentSource : BaseSource
