/*
 * Starts coroutines from a scope-like object. async and launch both build a context from the scope
 * plus the given context, pick a lazy coroutine class when the start mode is lazy and an eager one
 * otherwise, then start it and return it as the handle. withContext runs a block under a merged
 * context and takes one of three paths by comparing that context with the caller's: identical,
 * same interceptor, or different interceptor.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Job

/**
 * The coroutine object itself is returned as the DeferredResult; with a lazy start it does not run
 * until something starts it.
 */
fun <T> async(scope: CoroutineScopeLike, coroutineContext: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScopeLike.() -> T): DeferredResult<T> {
    val parent = CoroutineContextUtils.newContextFromScope(scope, coroutineContext)
    val coroutine: AsyncCoroutine<T> = if (start.isLazy) {
        LazyAsyncCoroutine(parent, block)
    } else {
        AsyncCoroutine(parent, true)
    }
    // The coroutine is passed as both receiver and completion, so the block's return value
    // completes this same coroutine.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Same flow as async, but the handle is a Job and no value is returned.
 */
fun launch(scope: CoroutineScopeLike, coroutineContext: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScopeLike.() -> Unit): Job {
    val parent = CoroutineContextUtils.newContextFromScope(scope, coroutineContext)
    val coroutine: AbstractCoroutine<Unit> = if (start.isLazy) {
        LazyLaunchCoroutine(parent, block)
    } else {
        UncaughtExceptionCoroutine(parent, true)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}

suspend fun <T> withContext(coroutineContext: CoroutineContext, block: suspend CoroutineScopeLike.() -> T): T {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val context = continuation.context
        val combined = CoroutineContextUtils.mergeContexts(context, coroutineContext)
        JobUtils.ensureActive(combined)
        if (combined === context) {
            // same context: run the block directly in this frame
            val coroutine = ScopedCoroutine(combined, continuation)
            UndispatchedStarter.startUndispatchedOrReturn(coroutine, coroutine, block)
        } else if (combined[ContinuationInterceptor] == context[ContinuationInterceptor]) {
            // same dispatcher: no dispatch needed, only the thread context changes
            val coroutine = UndispatchedScopeCoroutine(combined, continuation)
            // The thread context is switched only while the block runs undispatched here; the
            // finally restores it even when the block throws or suspends.
            val undispatchedContext = coroutine.context
            val oldState = ThreadContextUtils.updateThreadContext(undispatchedContext, null)
            try {
                UndispatchedStarter.startUndispatchedOrReturn(coroutine, coroutine, block)
            } finally {
                ThreadContextUtils.restoreThreadContext(undispatchedContext, oldState)
            }
        } else {
            // A different interceptor means the block must be dispatched; getResult yields the
            // value if it already finished or the suspension marker so the caller suspends.
            val coroutine = DispatchedCoroutine(combined, continuation)
            CancellableStarter.startCoroutineCancellable(block, coroutine, coroutine)
            coroutine.getResult()
        }
    }
}
