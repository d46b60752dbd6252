package view.listeners

import android.view.View
import base.BaseFragment
import com.welvono.fsci.controller.service.InvitationService
import com.welvono.fsci.view.main2.settings.ItemAppInvite

/** The invitation row's copy button copies the link, like tapping the field. */
class InviteButtonClickListener(
    val item: ItemAppInvite,
    val fragment: BaseFragment,
    val holder: SettingsAdapter.InviteViewHolder
) : View.OnClickListener {
    /**
     * requireContext throws IllegalStateException if the fragment has been detached by the time
     * the click arrives.
     */
    override fun onClick(v: View?) {
        InvitationService.copyLink(fragment.requireContext(), holder.inputText)
    }
}
