/*
 * A graphics-layer block that copies a shadow element's elevation, shape, clipping and ambient and
 * spot colors onto the layer, converting the elevation to pixels with the scope's density.
 */
package app.draw

import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.graphics.GraphicsLayerScope

class ShadowLayerBlock(val shadowElement: ShadowGraphicsLayerElement) :
    (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            shadowElevation = shadowElement.elevation.toPx()
            shape = shadowElement.shape
            clip = shadowElement.clip
            ambientShadowColor = shadowElement.ambientColor
            spotShadowColor = shadowElement.spotColor
        }
    }
}
