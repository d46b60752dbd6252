package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeMaterialButton

/** Views of item_app_info: version, changelog link, unlock button. */
class AppInfoBinding(
    private val rootView: View,
    val textViewVersion: ThemeAppCompatTextView,
    val textViewChangelog: ThemeAppCompatTextView,
    val buttonUnlock: ThemeMaterialButton
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AppInfoBinding {
            val root = inflater.inflate(R.layout.item_app_info, parent, attach)
            // The !! make a layout lacking any of these ids fail here with a NullPointerException,
            // not later at first use.
            return AppInfoBinding(root, root.findViewById<ThemeAppCompatTextView>(R.id.textViewVersion)!!,
                root.findViewById<ThemeAppCompatTextView>(R.id.textViewChangelog)!!, root.findViewById<ThemeMaterialButton>(R.id.buttonUnlock)!!)
        }
    }
}
