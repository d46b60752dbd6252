/*
 * A Compose draw node that hands all drawing to a swappable block, which must call drawContent
 * itself for the content to appear.
 */
package app.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

class ContentDrawModifier(
    var drawBlock: (ContentDrawScope) -> Unit
) : Modifier.Node(), DrawModifierNode {

    override fun ContentDrawScope.draw() {
        drawBlock(this)
    }
}
