/*
 * Toggles the call audio route on each click: route 2 switches to 5, and any other route or a null
 * state switches to 2. enableProximitySpeaker(context, false) is called first on every click.
 */
package app.welnevan;

import android.content.Context;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.view.View;

public final class AudioRouteClickListener implements View.OnClickListener {
    public final /* synthetic */ AudioRouteButton owner;

    public /* synthetic */ AudioRouteClickListener(AudioRouteButton audioRouteButton) {
        this.owner = audioRouteButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioRouteButton button = this.owner;
        Context context = button.getContext();
        // This runs before the service check, so it happens even when getService returns null.
        button.getCallContext().enableProximitySpeaker(context, false);
        if (button.getService() != null) {
            CallAudioState audioState = null;
            InCallService incallService = button.getService();
            if (incallService != null) {
                audioState = incallService.getCallAudioState();
            }
            // Toggle between speaker (2) and earpiece/wired headset (5)
            if (audioState != null && audioState.getRoute() == 2) {
                // getService is read again before each use and each result is null-checked.
                InCallService speakerService = button.getService();
                if (speakerService != null) {
                    speakerService.setAudioRoute(5);
                    return;
                }
                return;
            }
            InCallService earpieceService = button.getService();
            if (earpieceService != null) {
                earpieceService.setAudioRoute(2);
            }
        }
    }
}
