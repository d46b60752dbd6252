/*
 * Turns a declarative vector description into the mutable node tree a painter draws, and remembers
 * the result inside a composition. rememberVectorPainter creates an empty root group and lets
 * appendVectorNodes fill it by walking the source children recursively. It then converts the Dp
 * default size to pixels with the current density and sets size, mirroring, tint, viewport and
 * name on the returned VectorPainterState.
 */
package app.vector.tree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity

/**
 * Copies each source child into a new node at the same index under root. Paths become a
 * VectorPathNode with every drawing property copied, and groups become a VectorGroupNode with
 * their transform and clip before recursion descends into them. Children of any other kind match
 * neither branch and are skipped.
 */
fun appendVectorNodes(root: VectorGroupNode, source: VectorGroupSource) {
    val children = source.children
    for (index in children.indices) {
        val child = children.get(index)
        when (child) {
            is VectorPath -> {
                val path = VectorPathNode()
                path.pathData = child.children
                path.fillType = child.fillType
                path.name = child.name
                path.fill = child.fill
                path.fillAlpha = child.fillAlpha
                path.stroke = child.stroke
                path.strokeAlpha = child.strokeAlpha
                path.strokeWidth = child.strokeWidth
                path.strokeCap = child.strokeCap
                path.strokeJoin = child.strokeJoin
                path.strokeMiterLimit = child.strokeMiterLimit
                path.trimPathStart = child.trimPathStart
                path.trimPathEnd = child.trimPathEnd
                path.trimPathOffset = child.trimPathOffset
                root.insertAt(index, path)
            }
            is VectorGroupSource -> {
                val group = VectorGroupNode()
                group.name = child.name
                group.rotation = child.rotation
                group.pivotX = child.pivotX
                group.pivotY = child.pivotY
                group.scaleX = child.scaleX
                group.scaleY = child.scaleY
                group.translationX = child.translationX
                group.translationY = child.translationY
                group.clipPathData = child.clipPathData
                // The nested group is filled before it is attached to root, so root receives a
                // complete subtree.
                appendVectorNodes(group, child)
                root.insertAt(index, group)
            }
        }
    }
}

@Composable
fun rememberVectorPainter(config: VectorPainterConfig): VectorPainterState {
    val density = LocalDensity.current
    // The tree is rebuilt when the config, the screen density or the scale factor changes.
    return remember(config, density.density, config.scaleFactor) {
        val root = VectorGroupNode()
        // Only the children of config.root are copied; the root group itself takes none of that
        // source's name or transform.
        appendVectorNodes(root, config.root)
        // toPx multiplies by the density: a default width of 24.dp at density 2.0 gives 48 px,
        // which is also the viewport width when viewportWidth is NaN.
        val defaultWidth = with(density) { config.defaultWidth.toPx() }
        val defaultHeight = with(density) { config.defaultHeight.toPx() }
        // A NaN viewport dimension falls back to the default size
        val viewportWidth = if (config.viewportWidth.isNaN()) defaultWidth else config.viewportWidth
        val viewportHeight = if (config.viewportHeight.isNaN()) defaultHeight else config.viewportHeight

        VectorPainterState(root).apply {
            size = Size(defaultWidth, defaultHeight)
            autoMirror = config.autoMirror
            // Color.Unspecified means no tint and leaves the intrinsic filter null; any other
            // color builds a tint filter with the configured blend mode.
            vector.intrinsicColorFilter =
                if (config.tintColor != Color.Unspecified) {
                    ColorFilter.tint(color = config.tintColor, blendMode = config.tintBlendMode)
                } else {
                    null
                }
            vector.viewportSize = Size(width = viewportWidth, height = viewportHeight)
            vector.name = config.name
        }
    }
}
