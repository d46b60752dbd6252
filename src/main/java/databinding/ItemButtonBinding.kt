package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSettingsImageView

/** Views of item_setting_button: the row, its icon and label. */
class ItemButtonBinding(
    val constraintLayout: ConstraintLayout,
    val imageView: ThemeSettingsImageView,
    val textView: ThemeAppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = constraintLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemButtonBinding {
            val root = inflater.inflate(R.layout.item_setting_button, parent, attach) as ConstraintLayout
            // The !! make a layout lacking imageView or textView fail here with a
            // NullPointerException, not later at first use.
            return ItemButtonBinding(root, root.findViewById<ThemeSettingsImageView>(R.id.imageView)!!, root.findViewById<ThemeAppCompatTextView>(R.id.textView)!!)
        }
    }
}
