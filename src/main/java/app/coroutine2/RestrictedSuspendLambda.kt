/*
 * Restricted-suspension lambda with a fixed arity; with no completion, toString renders it through
 * LambdaRenderer, otherwise it uses the inherited text.
 */
package app.coroutine2

import coroutines.Continuation
import functions.FunctionWithArity
import functions.LambdaRenderer

abstract class RestrictedSuspendLambda(
        final override val arity: Int,
        completion: Continuation<Any?>?) :
    RestrictedContinuation(completion), FunctionWithArity<Any?> {
    final override fun toString(): String = if (completion == null)
        LambdaRenderer.renderLambdaToString(this)
    else super.toString()
}
