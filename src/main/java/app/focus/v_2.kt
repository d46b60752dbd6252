/*
 * Singleton function object B, with arity 1, that casts its argument to FocusTargetNode and
 * returns C_2.g of it.
 */
package app.focus

import kotlin.jvm.internal.Lambda

class v_2 : Lambda<Any?>(1), (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    // An argument that is not a FocusTargetNode throws ClassCastException.
    return C_2.g(p1 as FocusTargetNode)
  }

  companion object {
    @JvmField
    val B = v_2()
  }
}
