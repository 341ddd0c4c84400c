package unnamed

import kotlin.reflect.KClass

/**
 *  Serialization annotations
 */

@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(value = AnnotationRetention.RUNTIME)
public annotation class SerializeWith(val with: KClass<out KSerializer<*>> = KSerializer::class)
