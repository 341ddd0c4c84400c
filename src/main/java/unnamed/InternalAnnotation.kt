package unnamed

/**
 *  Internal annotations
 */

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(value = AnnotationRetention.RUNTIME)
public annotation class InternalAnnotation
