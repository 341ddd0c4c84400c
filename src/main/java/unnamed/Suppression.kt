/*
 * Reaches Throwable.addSuppressed and getSuppressed through reflection. Both are looked up once,
 * when SuppressedMethods is first used. getRandom returns a new qv1.
 */
package unnamed

import java.lang.reflect.Method

import kotlin.random.Random

public class Suppression {
    public object SuppressedMethods {
        @JvmField
        public val addSuppressedMethod: Method?

        @JvmField
        public val getSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods
            // addSuppressed is matched by name and by fe.P0 of its parameter types being
            // Throwable.
            addSuppressedMethod = methods.firstOrNull { it.name == "addSuppressed" && fe.P0(it.parameterTypes) == Throwable::class.java }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    public fun addSuppressed(receiver: Throwable, that: Throwable) {
        // If the lookup found nothing, this call does nothing.
        SuppressedMethods.addSuppressedMethod?.invoke(receiver, that)
    }

    public fun getRandom(): Random {
        return qv1()
    }
}
