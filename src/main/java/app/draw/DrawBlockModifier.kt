/*
 * A Compose draw node that runs a swappable block first and then draws the content, so the block's
 * drawing appears behind the content.
 */
package app.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.DrawModifierNode

class DrawBlockModifier(
    var drawBlock: (DrawScope) -> Unit
) : Modifier.Node(), DrawModifierNode {

    override fun ContentDrawScope.draw() {
        drawBlock(this)
        drawContent()
    }
}
