package pictures

import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment

/**
 * Scroll listener of the slideshow list: the app bar lifts once the list is scrolled; the title
 * shows the contact once the header picture ([headerHeight] pixels) is scrolled away.
 */
class SlideshowListHelper(private val fragment: BaseFragment, private val headerHeight: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This runs on every scroll event and hands the list to the main activity each time.
        fragment.mainActivity.attachList(recyclerView)
    }
}
