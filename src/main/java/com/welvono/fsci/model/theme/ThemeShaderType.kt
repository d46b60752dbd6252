/*
 * Four shader choices, Green, Red, Blue and Matrix, selected by the video settings.
 */
package com.welvono.fsci.model.theme

enum class ThemeShaderType {
    Green,
    Red,
    Blue,
    Matrix
}
