/*
 * Base for observers that deliver values to a downstream Observer2 one caller at a time, using the
 * wip counter from ShareSupport and a queue. A caller that moves wip from 0 to 1 delivers its
 * value directly through accept. Other callers enqueue and increment wip, and whichever caller
 * holds the counter then calls vr4.c with the queue and this object. The cancelled, done and error
 * fields are exposed through the QueueDrain getters.
 */
package unnamed;

public abstract class QueuedEmitObserver<T, U, V> extends ShareSupport implements Observer2<T>, QueueDrain<U, V> {


    public final Observer2<? super V> downstream;
    public final hj5<U> queue;

    public volatile boolean cancelled;

    public volatile boolean done;
    public Throwable error;

    public QueuedEmitObserver(Observer2<? super V> actual, hj5<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    @Override
    public final Throwable getError() {
        return error;
    }

    @Override
    public void accept(Observer2<? super V> observer, U obj) {
        // ignored
    }

    @Override
    public final int addAndGetWip(int a) {
        return wip.addAndGet(a);
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    public final boolean enter() {
        // True only for the caller that raised wip from 0, and that caller then drains.
        return wip.getAndIncrement() == 0;
    }

    /**
     * 返回true代表可以直接下发下游
     * */
    public final boolean tryEnter(){
        // The plain get skips the compareAndSet when another emitter is already active.
        return wip.get() ==0
                &&wip.compareAndSet(0,1);
    }


    /**
     * 竞争成功直接下发，否则存入队列，再由进入者执行 drain
     */
    public final void emit(U agr,boolean delayError,lc1 d){
        final Observer2<? super V> observer = this.downstream;
        final hj5<U> queue = this.queue;

        if (tryEnter()) {
            /* we are the emitter now */
            accept(observer, agr);
            // Reaching 0 means nothing was queued in the meantime. Otherwise a racing caller
            // enqueued and incremented wip, so this caller must drain.
            if (addAndGetWip(-1) == 0) { //降为等于 0 return
                return;
            }
        }
        else {
            queue.offer(agr);
            // Only the caller that raised wip from 0 drains. The others leave their value in the
            // queue for it.
            if (!enter()) {
                return;
            }
        }
        vr4.c(queue, observer, delayError, d, this);
    }

    /**
     * 与 emit 相同，但队列非空时先入队以保持顺序
     */
    public final void emitWithQueue(U agr,boolean delayError,lc1 d){

        final Observer2<? super V> observer = this.downstream;
        final hj5<U> queue = this.queue;

        if (tryEnter()){
            /* we are the emitter now */
            if(!queue.isEmpty()){
                queue.offer(agr);
            }else {
                accept(observer, agr);
                if (addAndGetWip(-1) == 0) { //降为等于 0 return
                    return;
                }
            }
        }

        else {
            queue.offer(agr);
            if (!enter()) {
                return;
            }
        }
        vr4.c(queue, observer, delayError, d, this);
    }


}
