/*
 * Toggles hold on a status view's call: a call in state 3 is unheld, a call in any other state is
 * put on hold, and nothing happens without a call.
 */
package app.welnevan;

import android.telecom.Call;
import android.view.View;

public final class HoldClickListener implements View.OnClickListener {
    public final /* synthetic */ CallStatusIconView owner;

    public /* synthetic */ HoldClickListener(CallStatusIconView callStatusIconView) {
        this.owner = callStatusIconView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CallStatusIconView statusView = this.owner;
        Call call = statusView.getCall();
        if (call != null) {
            // getCall is read again before each action, and both the unhold and hold branches
            // check their own result for null.
            Call currentCall = statusView.getCall();
            // State 3 is STATE_HOLDING
            if (currentCall.getState() == 3) {
                Call heldCall = statusView.getCall();
                if (heldCall != null) {
                    heldCall.unhold();
                    return;
                }
                return;
            }
            Call activeCall = statusView.getCall();
            if (activeCall != null) {
                activeCall.hold();
            }
        }
    }
}
