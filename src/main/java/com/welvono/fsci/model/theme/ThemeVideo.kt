/*
 * Video settings: source, position, shader and matrix start null, loop starts false and accuracy
 * starts at 0.0.
 */
package com.welvono.fsci.model.theme

class ThemeVideo {
    var srcFile: String? = null
    var position: ThemePosition? = null
    var loop: Boolean = false
    var shader: ThemeShaderType? = null
    var shaderMatrix: FloatArray? = null
    var shaderAccuracy: Double = 0.0
}
