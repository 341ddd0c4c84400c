/*
 * Annotation carrying a discriminator string on a class, kept at runtime so reflection can read
 * it.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
public annotation class SerialDiscriminator(val discriminator: String)
