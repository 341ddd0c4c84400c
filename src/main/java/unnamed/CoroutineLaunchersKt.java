/*
 * Forwards each coroutine builder call, unchanged, to CommonCoroutineBuilders, or to
 * BlockingCoroutineBuilders for runBlocking, and adds no logic of its own. Callers can therefore
 * reach async, launch, runBlocking and withContext through this one class. Each $default variant
 * passes its mask and marker unchanged to the matching $default delegate.
 */
package unnamed;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineLaunchersKt {
    public static AsyncResult async$default(Storage storage, kotlin.coroutines.CoroutineContext context, CoroutineStart coroutineStart, CoroutineBlock block, int mask, Object marker) {
        return CommonCoroutineBuilders.async$default(storage, context, coroutineStart, block, mask, marker);
    }

    public static final <T> AsyncResult<T> async(Storage $this$async, kotlin.coroutines.CoroutineContext context, CoroutineStart start, CoroutineBlock<? super Storage, ? super ResumeCallback<? super T>, ? extends Object> block) {
        return CommonCoroutineBuilders.async($this$async, context, start, block);
    }

    public static kotlinx.coroutines.Job launch$default(Storage storage, kotlin.coroutines.CoroutineContext context, CoroutineStart coroutineStart, CoroutineBlock block, int mask, Object marker) {
        return CommonCoroutineBuilders.launch$default(storage, context, coroutineStart, block, mask, marker);
    }

    /**
     * Declares InterruptedException because the delegate does. Nothing here catches it, so it
     * reaches the caller.
     */
    public static Object runBlocking$default(kotlin.coroutines.CoroutineContext context, CoroutineBlock block, int mask, Object marker) throws InterruptedException {
        return BlockingCoroutineBuilders.runBlocking$default(context, block, mask, marker);
    }

    /**
     * The block's callback is typed to VoidResult, so launched work yields no value. The Job
     * returned is whatever the delegate returns.
     */
    public static final kotlinx.coroutines.Job launch(Storage $this$launch, kotlin.coroutines.CoroutineContext context, CoroutineStart start, CoroutineBlock<? super Storage, ? super ResumeCallback<? super VoidResult>, ? extends Object> block) {
        return CommonCoroutineBuilders.launch($this$launch, context, start, block);
    }

    public static final <T> T runBlocking(kotlin.coroutines.CoroutineContext context, CoroutineBlock<? super Storage, ? super ResumeCallback<? super T>, ? extends Object> block) throws InterruptedException {
        return BlockingCoroutineBuilders.runBlocking(context, block);
    }

    /**
     * Returns Object rather than T, passing back whatever the delegate produces for the given
     * continuation.
     */
    public static final <T> Object withContext(kotlin.coroutines.CoroutineContext context, CoroutineBlock<? super Storage, ? super ResumeCallback<? super T>, ? extends Object> block, ResumeCallback<? super T> continuation) {
        return CommonCoroutineBuilders.withContext(context, block, continuation);
    }
}
