@file:JvmName("z_2")

package app.focus

/**
 * Returns the [A_2] of the focus owner that [node] belongs to.
 */
fun a(node: FocusTargetNode): A_2 =
  C0.k_2.g(node).getFocusOwner().i()
