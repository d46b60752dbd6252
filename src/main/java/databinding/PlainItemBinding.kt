package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R

/** item_separator: a row with no data (the divider line). */
class PlainItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PlainItemBinding =
            PlainItemBinding(inflater.inflate(R.layout.item_separator, parent, attach))
    }
}
