package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R

/** Views of widget_slideshow: the grid of a contact's pictures. */
class WidgetSlideshowBinding(private val rootView: View, val slideShowRecyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): WidgetSlideshowBinding =
            WidgetSlideshowBinding(root, root.findViewById(R.id.slideShowRecyclerView)!!)
    }
}
