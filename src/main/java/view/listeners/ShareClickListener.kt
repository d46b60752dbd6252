package view.listeners

import android.view.View
import base.BaseFragment
import com.welvono.fsci.controller.service.InvitationService

/** The invitation row's share button: shares the link through the system chooser. */
class ShareClickListener(val type: Int, val fragment: BaseFragment) : View.OnClickListener {
    /**
     * requireContext throws if the fragment is detached when the tap arrives.
     */
    override fun onClick(v: View?) {
        InvitationService.shareDeepLink(fragment.requireContext())
    }
}
