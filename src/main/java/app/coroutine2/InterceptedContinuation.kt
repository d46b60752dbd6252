/*
 * Base continuation that keeps an optional context and the continuation an interceptor produced;
 * releasing hands that continuation back to the interceptor and then marks the field released.
 */
package app.coroutine2

import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContext

abstract class InterceptedContinuation(
    completion: Continuation<Any?>?,
    val _context: CoroutineContext?
) : BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val current = intercepted
        // Release is skipped when nothing was intercepted or when the interceptor returned this
        // same object.
        if (current != null && current !== this) {
            context[ContinuationInterceptor.Key]!!.release(current)
        }
        intercepted = ReleasedContinuation
    }

}
