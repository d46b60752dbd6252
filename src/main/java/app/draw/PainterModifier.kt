/*
 * A Compose node that sizes a Painter and draws it behind its content. During measurement it
 * either makes the child fill the maximum constraints or, when sizing to intrinsics, derives a
 * size from the painter's intrinsic size, scaled by contentScale and clamped to the constraints.
 * During drawing it scales the painter to the node's size, aligns it, draws it and then draws the
 * content on top. Its properties are mutable, and automatic invalidation is off, so this node does
 * not redraw by itself when they change.
 */
package app.draw

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

class PainterModifier(
    var painter: Painter,
    var sizeToIntrinsics: Boolean,
    var alignment: Alignment,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: ColorFilter?
) : Modifier.Node(), LayoutModifierNode, DrawModifierNode {

    override val shouldAutoInvalidate: Boolean = false

    /**
     * Intrinsic sizing applies only when it is requested and the painter reports an intrinsic size
     * at all.
     */
    private val useIntrinsicSize: Boolean
        get() = sizeToIntrinsics && painter.intrinsicSize != Size.Unspecified

    private fun Size.hasSpecifiedAndFiniteWidth(): Boolean =
        this != Size.Unspecified && width.isFinite()

    private fun Size.hasSpecifiedAndFiniteHeight(): Boolean =
        this != Size.Unspecified && height.isFinite()

    // Unknown intrinsic dimensions are taken from the destination before scaling
    private fun calculateScaledSize(dstSize: Size): Size {
        val intrinsicSize = painter.intrinsicSize
        val srcSize = Size(
            if (!intrinsicSize.hasSpecifiedAndFiniteWidth()) dstSize.width else intrinsicSize.width,
            if (!intrinsicSize.hasSpecifiedAndFiniteHeight()) dstSize.height else intrinsicSize.height
        )
        // A destination with zero width or zero height gives Size.Zero instead of being scaled.
        // Example: a 100x50 painter in a 200x200 destination with ContentScale.Fit gets the factor
        // min(2, 4) = 2, which gives 200x100.
        return if (dstSize.width != 0f && dstSize.height != 0f) {
            srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
        } else {
            Size.Zero
        }
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val hasBoundedDimensions = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val hasFixedDimensions = constraints.hasFixedWidth && constraints.hasFixedHeight

        // This reads as (!useIntrinsicSize && bounded) || fixed. Fixed constraints, or bounded
        // ones when intrinsics are not used, make the child exactly the maximum size.
        val finalConstraints: Constraints = if (!useIntrinsicSize && hasBoundedDimensions || hasFixedDimensions) {
            constraints.copy(
                minWidth = constraints.maxWidth,
                minHeight = constraints.maxHeight
            )
        } else {
            val intrinsicSize = painter.intrinsicSize

            // A missing or infinite intrinsic dimension falls back to the minimum constraint.
            val baseWidth = if (intrinsicSize.hasSpecifiedAndFiniteWidth()) {
                Math.round(intrinsicSize.width)
            } else {
                constraints.minWidth
            }

            val baseHeight = if (intrinsicSize.hasSpecifiedAndFiniteHeight()) {
                Math.round(intrinsicSize.height)
            } else {
                constraints.minHeight
            }

            // Example: an intrinsic size of 300x300 under maximums of 200x400 is clamped to
            // 200x300 before scaling.
            val baseSize = Size(
                constraints.constrainWidth(baseWidth).toFloat(),
                constraints.constrainHeight(baseHeight).toFloat()
            )

            val finalSize = if (useIntrinsicSize) {
                calculateScaledSize(baseSize)
            } else {
                baseSize
            }

            // Only the minimums are raised to the computed size, so the child may still grow up to
            // the original maximums.
            constraints.copy(
                minWidth = constraints.constrainWidth(Math.round(finalSize.width)),
                minHeight = constraints.constrainHeight(Math.round(finalSize.height))
            )
        }

        val placeable = measurable.measure(finalConstraints)

        // The node reports the child's measured size and places the child at the origin.
        return layout(
            placeable.width,
            placeable.height,
            emptyMap()
        ) {
            placeable.place(0, 0)
        }
    }

    override fun ContentDrawScope.draw() {
        // The painter is scaled to the node's current size, and the alignment then offsets it
        // within that size, with both sizes rounded to whole pixels. Example: a scaled 200x100
        // painter centered in 200x200 gets the offset (0, 50).
        val scaledSize = calculateScaledSize(size)

        val offset = alignment.align(
            IntSize(
                Math.round(scaledSize.width),
                Math.round(scaledSize.height)
            ),
            IntSize(
                Math.round(size.width),
                Math.round(size.height)
            ),
            layoutDirection
        )

        val dx = offset.x
        val dy = offset.y
        translate(left = dx.toFloat(), top = dy.toFloat()) {
            with(painter) {
                draw(scaledSize, alpha, colorFilter)
            }
        }
        drawContent()
    }

    override fun toString(): String {
        return "PainterModifier(" +
                "painter=$painter, " +
                "sizeToIntrinsics=$sizeToIntrinsics, " +
                "alignment=$alignment, " +
                "alpha=$alpha, " +
                "colorFilter=$colorFilter)"
    }
}
