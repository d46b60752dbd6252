/*
 * Creates a new RenderNode whose debug name marks it as an overscroll edge-effect node.
 */
package app.compat.render;

import android.graphics.RenderNode;

public final class RenderNodeFactory {

    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }
}
