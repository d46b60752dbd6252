/*
 * Contract for a modifier element that draws into a content draw scope.
 */
package app.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

interface DrawHandler : Modifier.Element {
    fun draw(contentDrawScope: ContentDrawScope)
}
