/*
 * Holds the drawing properties of one vector path (its path commands plus fill, stroke and trim
 * settings) as an immutable node of the vector tree, and appendVectorNodes copies each of them
 * into a VectorPathNode. Equality is by value over all fourteen constructor properties, and
 * hashCode mixes the same fourteen, so two instances built from equal arguments compare equal and
 * hash alike.
 */
package app.vector.tree

import androidx.compose.ui.graphics.Brush

class VectorPath(
    val name: String,
    val children: List<PathNode>,
    val fillType: Int,
    val fill: Brush?,
    val fillAlpha: Float,
    val stroke: Brush?,
    val strokeAlpha: Float,
    val strokeWidth: Float,
    val strokeCap: Int,
    val strokeJoin: Int,
    val strokeMiterLimit: Float,
    val trimPathStart: Float,
    val trimPathEnd: Float,
    val trimPathOffset: Float,
) : VectorNode() {

    /**
     * Children are compared last because the list comparison walks every element, so a mismatch in
     * a scalar property returns early. The float properties use IEEE comparison, so a NaN value
     * never equals itself here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other class returns false before the cast below.
        if (other == null || javaClass != other.javaClass) return false
        other as VectorPath
        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeCap != other.strokeCap) return false
        if (strokeJoin != other.strokeJoin) return false
        if (strokeMiterLimit != other.strokeMiterLimit) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (fillType != other.fillType) return false
        if (children != other.children) return false
        return true
    }

    /**
     * Folds each property in a fixed order with the usual 31 multiplier, and a null fill or stroke
     * counts as 0. Every property compared in equals is included, so equal instances always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + (stroke?.hashCode() ?: 0)
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + strokeCap.hashCode()
        result = 31 * result + strokeJoin.hashCode()
        result = 31 * result + strokeMiterLimit.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + fillType.hashCode()
        return result
    }
}
