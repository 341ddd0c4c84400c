package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * 创建一个带接收者的协程（不启动），返回用于启动它的 [Continuation]
 * @param receiver the receiver of the extension function
 * @param completion the continuation that receives the result on completion
 */
public fun <R, T> (suspend R.() -> T).createCoroutineWithReceiver(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    SafeContinuation<Unit>(
        this.createCoroutineUnintercepted(receiver, completion).intercepted(),
        COROUTINE_SUSPENDED
    )

/**
 * 创建一个协程（不启动），返回用于启动它的 [Continuation]
 * @param completion the continuation that receives the result on completion
 */
public fun <T> (suspend () -> T).createCoroutine(completion: Continuation<T>): Continuation<Unit> =
    SafeContinuation<Unit>(
        this.createCoroutineUnintercepted(completion).intercepted(),
        COROUTINE_SUSPENDED
    )

/**
 * 创建一个协程，并启动它直到第一次暂停
 * @param receiver the receiver of the extension function
 * @param completion the continuation that receives the result on completion
 */
public fun <R , T > (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>){
    (this.createCoroutineUnintercepted(receiver, completion).intercepted()).resumeWith(Result.success(Unit))
}
