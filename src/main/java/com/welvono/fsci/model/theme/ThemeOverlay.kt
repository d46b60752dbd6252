/*
 * Overlay pairing a required position with a source file name, both mutable.
 */
package com.welvono.fsci.model.theme

class ThemeOverlay(var position: ThemePosition, var srcFile: String)
