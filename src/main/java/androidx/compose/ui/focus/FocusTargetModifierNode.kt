package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusStateImpl.Active
import androidx.compose.ui.focus.FocusStateImpl.ActiveParent
import androidx.compose.ui.focus.FocusStateImpl.Captured
import androidx.compose.ui.focus.FocusStateImpl.Inactive
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.ObserverNode
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.requireOwner
import d1.g_2
import o0.f_2

/**
 * A [focus node][Modifier.Node] that can be the target of a focus event.
 */
class FocusTargetModifierNode :
    Modifier.Node(), ObserverNode, g_2 {

    var focusState: FocusStateImpl = Inactive

    /**
     * Clears the focus held by this node, or schedules the focus event nodes above it
     * for invalidation.
     */
    override fun onReset() {
        // An active parent notifies the event nodes above it before it drops its own state. An
        // active or captured node is cleared through the owner with force, so even captured focus
        // is released.
        when (focusState) {
            ActiveParent -> {
                dispatchFocusEvents()
                focusState = Inactive
            }

            Active, Captured -> {
                requireOwner().focusOwner.clearFocus(force = true)
            }

            Inactive -> dispatchFocusEvents()
        }
    }

    /**
     * Collect custom focus properties from the focus properties modifiers above this node,
     * up to the nearest focus target.
     */
    fun collectFocusProperties(): FocusPropertiesImpl {
        val focusProperties = FocusPropertiesImpl()

        // Walk up the modifier chain, continuing with the tail of each parent layout node.
        check(node.isAttached)
        // The walk starts above this node, so this target is not taken as the stopping target.
        // Each later layout node is walked from its tail.
        var child: Modifier.Node? = node.parent
        var parent: LayoutNode? = requireLayoutNode()
        while (parent != null) {
            // 0xc00: focus target or focus properties nodes.
            if ((parent.nodes.head.aggregateChildKindSet and 0xc00) != 0) {
                while (child != null) {
                    val kindSet = child.kindSet
                    if ((kindSet and 0xc00) != 0) {
                        // 0x400: a focus target ends the search.
                        if ((kindSet and 0x400) != 0) return focusProperties
                        // A focus target has already returned, so any match left here must be a
                        // properties node.
                        check(child is FocusPropertiesModifierNode)
                        child.modifyFocusProperties(focusProperties)
                    }
                    child = child.parent
                }
            }
            parent = parent.parent
            child = parent?.nodes?.tail
        }
        // This is reached when there is no focus target above, so the properties of every ancestor
        // are applied.
        return focusProperties
    }

    fun validateFocusProperties() {
        if (focusState == Active || focusState == Captured) {
            lateinit var focusProperties: FocusProperties
            // Reads made while collecting are observed, so a later change to them calls
            // onObservedReadsChanged.
            observeReads { focusProperties = collectFocusProperties() }
            // A node that can no longer be focused while it holds focus is forced to give it up.
            if (!focusProperties.canFocus) {
                requireOwner().focusOwner.clearFocus(force = true)
            }
        }
    }

    fun dispatchFocusEvents() {
        check(node.isAttached)
        var child: Modifier.Node? = node.parent
        var parent: LayoutNode? = requireLayoutNode()

        while (parent != null) {
            // 0x1400: focus target or focus event nodes.
            if ((parent.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                while (child != null) {
                    val kindSet = child.kindSet
                    // Focus targets (0x400) are skipped.
                    if ((kindSet and 0x1400) != 0 && (kindSet and 0x400) == 0) {
                        check(child is FocusEventModifierNode)
                        requireOwner().focusOwner.scheduleInvalidation(child)
                    }
                    child = child.parent
                }
            }
            parent = parent.parent
            child = parent?.nodes?.tail
        }
    }

    /**
     * Re-checks the focus properties whenever an observed read changes.
     */
    override fun onObservedReadsChanged() {
        val previousFocusState = focusState

        validateFocusProperties()

        // Only an actual change of state is passed on, not every re-check.
        if (previousFocusState != focusState) {
            f_2.b(this)
        }
    }

    object FocusTargetModifierElement : ModifierNodeElement<FocusTargetModifierNode>() {
        override fun create() = FocusTargetModifierNode()
        /**
         * All instances compare equal, so an existing node is kept and never rebuilt with new
         * values.
         */
        override fun update(node: FocusTargetModifierNode) = node
        override fun hashCode() = 1739042953
        override fun equals(other: Any?) = other === FocusTargetModifierElement
    }
}
