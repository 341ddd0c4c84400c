/*
 * Runtime-visible annotation for classes, carrying a single string value.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class TypeName(val value: String)
