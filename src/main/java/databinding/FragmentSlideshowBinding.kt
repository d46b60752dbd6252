package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R

/** Views of fragment_slideshow: the list of a contact's screen (slideshow, contact detail). */
class FragmentSlideshowBinding(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentSlideshowBinding {
            val root = inflater.inflate(R.layout.fragment_slideshow, parent, attach)
            // A fragment_slideshow without recyclerView fails here with a NullPointerException;
            // the view type is taken from the constructor parameter.
            return FragmentSlideshowBinding(root, root.findViewById(R.id.recyclerView)!!)
        }
    }
}
