/*
 * Tracks and updates the focus state of one focus-target modifier node. u1 reads the state from
 * the object returned by a(this), then falls back to P and then Inactive; y1 writes only into that
 * object. x1 sets up the first state when P is null: ActiveParent only if w1 and v1 both hold,
 * else Inactive. K0 re-runs x1 and reports any state change, and m1 clears the state and P. t1, v1
 * and w1 walk the node tree by bit masks to collect properties or find the nearest initialized
 * target above or below.
 */
package app.focus

import C.M_2
import C0.b0_2
import C0.c0_2
import kotlin.NoWhenBranchMatchedException

/**
 * Modifier node that holds the focus state of a focus target.
 */
class FocusTargetNode : d0.f_2.c_2(), C0.h_2, b0_2, B0.h_2 {

  @JvmField
  var N: Boolean = false

  @JvmField
  var O: Boolean = false

  /** Committed focus state; `null` until the node has been initialized. */
  @JvmField
  var P: x_2? = null

  /**
   * Returns the state held for this node by the current transaction, falling back to [P]
   * and then to [x_2.Inactive].
   */
  fun u1(): x_2 {
    // Each step is a safe call, so a missing owner or a null answer from b falls through to P.
    // When P is also null, Inactive is returned.
    val focusOwner = A_3.H_3?.L?.I?.getFocusOwner()
    return focusOwner?.i()?.a?.b(this) ?: P ?: x_2.Inactive
  }

  /** Stores [state] for this node in the current transaction. */
  fun y1(state: x_2) {
    // The state goes only into the object returned by a(this), not into P, so u1 sees it through
    // that object's b lookup.
    a(this).a.i(this, state)
  }

  /**
   * The state is read before and after x1, so A0.o_2.i is called only when initialization or the
   * property check changed what u1 reports.
   */
  override fun K0() {
    val previousFocusState = u1()
    x1()
    if (previousFocusState != u1()) {
      A0.o_2.i(this)
    }
  }

  override fun i1(): Boolean = false

  /**
   * When P is null, u1 falls back to Inactive, so it must be read before P is cleared at the end.
   */
  override fun m1() {
    when (u1().ordinal) {
      0, 2 -> {
        // For ordinals 0 and 2 the focus owner is called with k(8, true, false) and then m(this).
        // Ordinal 3 takes neither branch.
        C0.k_2.g(this).getFocusOwner().k(8, true, false)
        C0.k_2.g(this).getFocusOwner().m(this)
      }
      1 -> {
        // If flag c is already set, A_2.a runs on the object first. A_2.b runs in finally, so it
        // also runs if y1 throws.
        val transactions = a(this)
        try {
          if (transactions.c) {
            A_2.a(transactions)
          }
          transactions.c = true
          y1(x_2.Inactive)
        } finally {
          A_2.b(transactions)
        }
      }
    }
    // With P null, a later x1 call takes its initialization branch again.
    P = null
  }

  fun x1() {
    val state = P
    if (state == null) {
      check(state == null) { "Re-initializing focus target node." }
      val transactions = a(this)
      try {
        if (transactions.c) {
          A_2.a(transactions)
        }
        transactions.c = true
        // For example, if w1 finds an ancestor target at ordinal 1 and v1 finds a descendant
        // target at ordinal 0, the node starts as ActiveParent. If either check fails, it starts
        // as Inactive.
        y1(if (w1(this) && v1(this)) x_2.ActiveParent else x_2.Inactive)
      } finally {
        A_2.b(transactions)
      }
    }
    // For ordinal 0 or 2, the property collected by t1 is checked, and the focus owner's f() is
    // called when a() returns false.
    when (u1().ordinal) {
      0, 2 -> {
        lateinit var focusProperties: m_2
        c0_2.a(this) { focusProperties = t1() }
        if (!focusProperties.a()) {
          C0.k_2.g(this).getFocusOwner().f()
        }
      }
    }
  }

  /**
   * Collects the properties of the [p_2] nodes found between this node and the next focus
   * target among its ancestors.
   */
  fun t1(): n_2 {
    // The walk starts at this node itself, so its own 0x800 properties are included. Each layout
    // node's nodes are walked upward through E.
    val properties = n_2()
    val self = A_3
    check(self.M) { "visitAncestors called on an unattached node" }
    var layoutNode: C0.C_2? = C0.k_2.f(this)
    var current: d0.f_2.c_2? = self
    while (layoutNode != null) {
      // 0xc00 is 0x400 or 0x800, so a layout node is skipped unless its aggregate mask has at
      // least one of those two bits.
      if ((layoutNode.U.e.D and 0xc00) != 0) {
        while (current != null) {
          val kindSet = current.C_3
          if ((kindSet and 0xc00) != 0) {
            // Stop at the first focus target above this node.
            if (current !== self && (kindSet and 0x400) != 0) {
              // Properties gathered so far are returned, so any p_2 above the first other 0x400
              // node is never applied.
              return properties
            }
            if ((kindSet and 0x800) != 0) {
              var candidate: d0.f_2.c_2? = current
              var queue: T.b_2<d0.f_2.c_2>? = null
              while (candidate != null) {
                // For a delegating node, its O/F delegate chain is scanned. For example, if
                // delegates D1 and D3 carry 0x800 and D2 does not, D1 becomes the candidate, then
                // D3 makes the count 2. D1 and D3 are then queued and taken in turn from the
                // queue.
                if (candidate is p_2) {
                  candidate.Z(properties)
                } else if ((candidate.C_3 and 0x800) != 0 && candidate is C0.l_2) {
                  var delegate = candidate.O
                  var count = 0
                  while (delegate != null) {
                    if ((delegate.C_3 and 0x800) != 0) {
                      count++
                      if (count == 1) {
                        candidate = delegate
                      } else {
                        if (queue == null) {
                          queue = T.b_2(arrayOfNulls<d0.f_2.c_2>(16))
                        }
                        if (candidate != null) {
                          queue.c(candidate)
                          candidate = null
                        }
                        queue.c(delegate)
                      }
                    }
                    delegate = delegate.F
                  }
                  if (count == 1) {
                    // With exactly one matching delegate, it is visited next without using the
                    // queue.
                    continue
                  }
                }
                // The next candidate comes from the queue, which may still be null here.
                candidate = C0.k_2.b(queue)
              }
            }
          }
          current = current.E
        }
      }
      // The next layout node from v() is walked starting at its U.d node.
      layoutNode = layoutNode.v()
      current = layoutNode?.U?.d
    }
    return properties
  }

  companion object {
    /**
     * Whether the nearest initialized focus target below [node] has a state with ordinal
     * 0, 1 or 2.
     */
    @JvmStatic
    fun v1(node: FocusTargetNode): Boolean {
      // Depth-first search through a stack: the last branch is popped each time, and C0.k_2.a
      // pushes more branches after each one. A branch's sibling chain is walked through F only
      // when its aggregate D has 0x400.
      val root = node.A_3
      if (!root.M) {
        M_2.j("visitSubtreeIf called on an unattached node")
      }
      val branches = T.b_2(arrayOfNulls<d0.f_2.c_2>(16))
      val child = root.F
      if (child == null) {
        C0.k_2.a(branches, root)
      } else {
        branches.c(child)
      }
      while (branches.p()) {
        val branch = branches.r(branches.C - 1)
        if ((branch.D and 0x400) != 0) {
          var current: d0.f_2.c_2? = branch
          while (current != null) {
            if ((current.C_3 and 0x400) != 0) {
              var candidate: d0.f_2.c_2? = current
              var queue: T.b_2<d0.f_2.c_2>? = null
              while (candidate != null) {
                if (candidate is FocusTargetNode) {
                  // Targets whose P is null are skipped, so the search goes on past targets that
                  // are not initialized. The result is false if no initialized target is found.
                  if (candidate.P != null) {
                    return when (candidate.u1().ordinal) {
                      0, 1, 2 -> true
                      3 -> false
                      else -> throw NoWhenBranchMatchedException()
                    }
                  }
                } else if ((candidate.C_3 and 0x400) != 0 && candidate is C0.l_2) {
                  var delegate = candidate.O
                  var count = 0
                  while (delegate != null) {
                    if ((delegate.C_3 and 0x400) != 0) {
                      count++
                      if (count == 1) {
                        candidate = delegate
                      } else {
                        if (queue == null) {
                          queue = T.b_2(arrayOfNulls<d0.f_2.c_2>(16))
                        }
                        if (candidate != null) {
                          queue.c(candidate)
                          candidate = null
                        }
                        queue.c(delegate)
                      }
                    }
                    delegate = delegate.F
                  }
                  if (count == 1) {
                    continue
                  }
                }
                candidate = C0.k_2.b(queue)
              }
            }
            current = current.F
          }
        }
        C0.k_2.a(branches, branch)
      }
      return false
    }

    /**
     * Whether the nearest initialized focus target above [node] has the state with ordinal 1.
     */
    @JvmStatic
    fun w1(node: FocusTargetNode): Boolean {
      // The search starts at self.E, so this node's own state never decides the result. Only
      // ordinal 1 gives true.
      val self = node.A_3
      check(self.M) { "visitAncestors called on an unattached node" }
      var current: d0.f_2.c_2? = self.E
      var layoutNode: C0.C_2? = C0.k_2.f(node)
      while (layoutNode != null) {
        if ((layoutNode.U.e.D and 0x400) != 0) {
          while (current != null) {
            if ((current.C_3 and 0x400) != 0) {
              var candidate: d0.f_2.c_2? = current
              var queue: T.b_2<d0.f_2.c_2>? = null
              while (candidate != null) {
                if (candidate is FocusTargetNode) {
                  if (candidate.P != null) {
                    return when (candidate.u1().ordinal) {
                      1 -> true
                      0, 2, 3 -> false
                      else -> throw NoWhenBranchMatchedException()
                    }
                  }
                } else if ((candidate.C_3 and 0x400) != 0 && candidate is C0.l_2) {
                  var delegate = candidate.O
                  var count = 0
                  while (delegate != null) {
                    if ((delegate.C_3 and 0x400) != 0) {
                      count++
                      if (count == 1) {
                        candidate = delegate
                      } else {
                        if (queue == null) {
                          queue = T.b_2(arrayOfNulls<d0.f_2.c_2>(16))
                        }
                        if (candidate != null) {
                          queue.c(candidate)
                          candidate = null
                        }
                        queue.c(delegate)
                      }
                    }
                    delegate = delegate.F
                  }
                  if (count == 1) {
                    continue
                  }
                }
                candidate = C0.k_2.b(queue)
              }
            }
            current = current.E
          }
        }
        layoutNode = layoutNode.v()
        current = layoutNode?.U?.d
      }
      return false
    }
  }
}
