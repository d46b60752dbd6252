package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around each tile of the footage grid (4dp). */
class FootageItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converted once from dp to pixels, e.g. density 2.5 gives 10 px; neighbouring tiles end up 2
     * × space apart.
     */
    private val space = (4 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
