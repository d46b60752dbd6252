package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeButton

/** Views of item_detail_actions: picture, slideshow, video and theme buttons, and the preview button. */
class ActionsBinding(
    private val rootView: View,
    val pictureButton: ConstraintLayout,
    val slideShowButton: ConstraintLayout,
    val videoButton: ConstraintLayout,
    val themeButton: ConstraintLayout,
    val button: ThemeButton
) : ViewBinding {
    /**
     * The inflated layout root, the view to add to a parent when attach was false.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActionsBinding {
            val root = inflater.inflate(R.layout.item_detail_actions, parent, attach)
            // Each view must exist in item_detail_actions; a missing id throws
            // NullPointerException here at inflation rather than later, when the view is used.
            return ActionsBinding(root, root.findViewById(R.id.pictureButton)!!,
                root.findViewById(R.id.slideShowButton)!!, root.findViewById(R.id.videoButton)!!,
                root.findViewById(R.id.themeButton)!!, root.findViewById(R.id.button)!!)
        }
    }
}
