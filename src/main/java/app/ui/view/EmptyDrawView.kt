/*
 * DrawView whose dispatchDraw is empty, so none of its child views get drawn.
 */
package app.ui.view

import android.content.Context
import android.graphics.Canvas

class EmptyDrawView protected constructor() : DrawView(null as Context?) {

   public override fun dispatchDraw(canvas: Canvas) {
   }
}
