/*
 * Shifts a view upward in proportion to how far a RecyclerView has scrolled, which gives a
 * parallax effect inside the given frame.
 */
package contact.list.adapters

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class ParallaxScrollListener(
    private val layout: FrameLayout,
    private val view: View,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val height: Float = layout.height.toFloat()
        val pos =
            recyclerView.computeVerticalScrollOffset() / recyclerView.height.toFloat()
        // Example: an offset of 500 in a list 1000 tall gives 0.5; with a 300-tall layout, scrollY
        // becomes -150. The clamp stops the shift at the full layout height.
        val pos2 = if ((pos > 1f)) 1f else pos
        view.scrollY = -(pos2 * height).toInt()
    }
}
