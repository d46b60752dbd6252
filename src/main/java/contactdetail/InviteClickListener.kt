package contactdetail

import android.content.Context
import android.view.View
import com.welvono.fsci.controller.service.InvitationService

/** The detail's invite row: shares the app's invitation link. */
class InviteClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is not used; sharing goes through the held context.
        InvitationService.shareDeepLink(context)
    }
}
