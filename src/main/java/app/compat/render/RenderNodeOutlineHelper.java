/*
 * Gives a RenderNode an Outline, which the node uses for its shadow and for outline clipping.
 */
package app.compat.render;

import android.graphics.Outline;
import android.graphics.RenderNode;

public final class RenderNodeOutlineHelper {

    public static void setOutline(RenderNode node, Outline outline) {
        node.setOutline(outline);
    }
}
