/*
 * Contract for a draw node that adds an invalidate operation.
 */
package app.draw

import androidx.compose.ui.node.DrawModifierNode

interface DrawInvalidator : DrawModifierNode {
    fun invalidate()
}
