/*
 * Base for restricted suspension: construction rejects any completion whose context is not
 * EmptyCoroutineContext, and its own context is always that empty context.
 */
package app.coroutine2

import coroutines.Continuation
import coroutines.CoroutineContext
import coroutines.EmptyCoroutineContext

abstract class RestrictedContinuation(
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }
    final override val context: CoroutineContext
        get() = EmptyCoroutineContext

}
