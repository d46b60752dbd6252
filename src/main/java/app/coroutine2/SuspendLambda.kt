/*
 * Intercepted suspend lambda with a fixed arity, whose toString uses LambdaRenderer when it has no
 * completion and the inherited text otherwise.
 */
package app.coroutine2

import coroutines.Continuation
import functions.FunctionWithArity
import functions.LambdaRenderer

abstract class SuspendLambda(
        final override val arity: Int,
        completion: Continuation<Any?>?) :
        InterceptedContinuation(completion), FunctionWithArity<Any?> {
    final override fun toString(): String = if (completion == null)
        LambdaRenderer.renderLambdaToString(this)
    else super.toString()
}
