package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeMaterialButton
import com.welvono.fsci.view.theming.ThemeTextInputEditText

/** Views of item_app_invite: the link field, copy and share buttons. */
class AppInviteBinding(
    private val rootView: View,
    val inputText: ThemeTextInputEditText,
    val button: ThemeMaterialButton,
    val buttonShare: ThemeMaterialButton
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AppInviteBinding {
            val root = inflater.inflate(R.layout.item_app_invite, parent, attach)
            // Any of the three views missing from item_app_invite throws a NullPointerException
            // here, before the binding is used.
            return AppInviteBinding(root, root.findViewById<ThemeTextInputEditText>(R.id.inputText)!!,
                root.findViewById<ThemeMaterialButton>(R.id.button)!!, root.findViewById<ThemeMaterialButton>(R.id.buttonShare)!!)
        }
    }
}
