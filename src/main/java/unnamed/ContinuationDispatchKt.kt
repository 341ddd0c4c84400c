/*
 * Resumes an ll0 with a Result in one of three ways: dispatching it, queuing it on the current
 * event loop, or running it in place. Only a bc1 takes these paths, and anything else gets a
 * direct resumeWith. When ll.d reports that dispatch is needed, the value is stored and handed to
 * ll.d.dispatch. When it runs in place, the loop is marked with f0 and released with a0 in
 * finally, and queued work is drained through k0 before returning.
 */
package unnamed

import kotlinx.coroutines.Job

val UNDEFINED = at5("UNDEFINED")
val REUSABLE_CLAIMED = at5("REUSABLE_CLAIMED")

fun <T> resumeDispatched(ll: ll0<T>, result: Result<T>) {

    if (ll is bc1<T>) {
        val value = tg0.b(result)
        if (ll.d.isDispatchNeeded(ll.context)) {
            ll.f = value
            ll.c = 1
            ll.d.dispatch(ll.context, ll)
        } else {
            val eventLoop = qy5.a.b()
            if (eventLoop.h0()) {
                ll.f = value
                ll.c = 1
                eventLoop.d0(ll)
            } else {
                eventLoop.f0(true)
                try {
                    val job = ll.context.get(Job)
                    // A job that is no longer active wins over the given result, and the resume
                    // carries its cancellation exception instead.
                    if (job != null && !job.isActive) {
                        val cancellationException = job.getCancellationException()
                        ll.b(value, cancellationException)
                        ll.resumeWith(Result.failure(cancellationException))
                    } else {
                        val cont = ll.e
                        val countOrElement = ll.g
                        val context = cont.context
                        val tmp0 = py5.f(context, countOrElement)
                        val prev = if (tmp0 !== py5.a) {
                            ov0.j(cont, context, tmp0)
                        } else {
                            null
                        }
                        try {
                            ll.e.resumeWith(result)
                        } finally {
                            // The context state set up by py5.f is restored unless ov0.j returned
                            // an object whose L0 is false.
                            if (prev == null || prev.L0()) {
                                py5.d(context, tmp0)
                            }
                        }
                    }
                    while (eventLoop.k0()) {
                    }
                } catch (e: Throwable) {
                    // Exceptions thrown while running in place are passed to ll.h instead of
                    // propagating to the caller.
                    ll.h(e)
                } finally {
                    eventLoop.a0(true)
                }
            }
        }
    } else {
        ll.resumeWith(result)
    }
}

/**
 * Returns true only when bc was queued on the event loop. It returns false when i0 holds or when
 * bc ran in place.
 */
public fun resumeUnconfined(bc: bc1<Unit>): Boolean {
    val result = Unit
    var undispatchedResult = false
    val eventLoop = qy5.a.b()
    if (eventLoop.i0()) return false
    if (eventLoop.h0()) {
        bc.f = result
        bc.c = 1
        eventLoop.d0(bc)
        undispatchedResult = true
    } else {
        eventLoop.f0(true)
        try {
            bc.run()
            while (eventLoop.k0()) { }
        } catch (e: Throwable) {
            bc.h(e)
        } finally {
            eventLoop.a0(true)
        }
    }
    return undispatchedResult
}
