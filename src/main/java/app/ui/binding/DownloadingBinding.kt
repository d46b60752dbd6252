package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeButton

/** Views of item_detail_downloading: the video feature's download progress and its cancel button. */
class DownloadingBinding(
    private val rootView: View,
    val button: ThemeButton,
    val progressBar: ContentLoadingProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DownloadingBinding {
            // When attach is true, inflate returns the parent, so the root and the lookups below
            // are the parent's.
            val root = inflater.inflate(R.layout.item_detail_downloading, parent, attach)
            // A missing id throws at once through !!.
            return DownloadingBinding(root, root.findViewById(R.id.button)!!, root.findViewById(R.id.progressBar)!!)
        }
    }
}
