/*
 * Empty generic marker interface, so an implementor fixes R but gains no members.
 */
package unnamed

interface ResultHolder<R>
