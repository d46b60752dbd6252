/*
 * Makes a RenderNode render through its own compositing layer, with no Paint for the layer.
 */
package app.compat.render;

import android.graphics.RenderNode;

public final class RenderNodeLayerHelper {

    public static void enableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(true, null);
    }
}
