/*
 * Flips the mute state through the view's InCallService: a muted call is unmuted, an unmuted one
 * is muted, and nothing happens without a service.
 */
package app.welnevan;

import android.telecom.InCallService;
import android.view.View;

public final class MuteClickListener implements View.OnClickListener {
    public final /* synthetic */ MuteToggleView owner;

    public /* synthetic */ MuteClickListener(MuteToggleView muteToggleView) {
        this.owner = muteToggleView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MuteToggleView toggleView = this.owner;
        if (toggleView.getService() != null) {
            InCallService incallService = toggleView.getService();
            // The state is read from getCallAudioState on each click, so the toggle follows
            // changes made elsewhere.
            if (incallService.getCallAudioState().isMuted()) {
                InCallService unmuteService = toggleView.getService();
                unmuteService.setMuted(false);
                return;
            }
            InCallService muteService = toggleView.getService();
            muteService.setMuted(true);
        }
    }
}
