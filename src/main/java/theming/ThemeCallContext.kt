package theming

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.view.view.CallViewLayout

/**
 * What a file theme decorates: the call view layout and the file theme of its call context.
 * Views put "above the contact" go on top of the contact photo area (R.id.contactView).
 */
class ThemeCallContext(val callViewLayout: CallViewLayout) {
    val theme: FileFSCITheme
        get() = callViewLayout.callContext.theme as FileFSCITheme

    fun addAboveContact(view: View) {
        // When R.id.contactView is not a ViewGroup, the view goes onto the whole layout instead.
        val contactArea = callViewLayout.findViewById<View>(R.id.contactView) as? ViewGroup ?: callViewLayout
        // The RelativeLayout params make the view fill its parent.
        contactArea.addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
