/*
 * Sealed success-or-failure result; Failure exposes its cause's message, or empty text if none.
 */
package unnamed

/**
 * 该类表示操作的结果，可以是[Success]，也可以是[Failure]。
 */
sealed class Outcome<out T>{
    data class Success<T>(val value: T) : Outcome<T>()

    data class Failure(val cause: Throwable) : Outcome<Nothing>(){
        val message: String = cause.message ?: ""
    }
}
