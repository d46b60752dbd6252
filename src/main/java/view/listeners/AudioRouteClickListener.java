/*
 * Click handler with two modes chosen by the action code. Mode 0 toggles the router held by an
 * AudioRouteHost. Any other value treats the target as an AudioRouteButton. It switches off the
 * proximity speaker and then flips the call between speaker and the earpiece or wired routes
 * through the button's InCallService.
 */
package view.listeners;

import android.content.Context;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.view.View;

import app.welnevan.AudioRouteButton;

import app.incall.CallContext;

import kotlin.jvm.internal.Intrinsics;

public final class AudioRouteClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AudioRouteClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target is cast by action code, so a mismatched action and target pair throws
        // ClassCastException on click.
        switch (this.action) {
            case 0:
                AudioRouteHost audioRouteHost = (AudioRouteHost) this.target;
                Intrinsics.checkNotNullParameter(audioRouteHost, "this$0");
                audioRouteHost.router.toggle();
                return;
            default:
                AudioRouteButton audioRouteButton = (AudioRouteButton) this.target;
                int viewId = AudioRouteButton.viewId;
                Intrinsics.checkNotNullParameter(audioRouteButton, "this$0");
                CallContext callContext = audioRouteButton.getCallContext();
                Context context = audioRouteButton.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // This runs before the service check, so the proximity speaker is switched off
                // even when no InCallService is attached.
                callContext.enableProximitySpeaker(context, false);
                // With no service, the click only does the proximity step above.
                if (audioRouteButton.getService() != null) {
                    InCallService service = audioRouteButton.getService();
                    // The route is read once into this snapshot, and both checks below test it.
                    // Speaker (8) matches only the first check and 1, 4 or 5 match only the
                    // second, so one click changes the route at most once. A Bluetooth route (2)
                    // matches neither and is left unchanged.
                    CallAudioState callAudioState = service != null ? service.getCallAudioState() : null;
                    // Speaker (8) goes back to wired headset or earpiece (5)
                    if (callAudioState != null && callAudioState.getRoute() == 8) {
                        InCallService speakerService = audioRouteButton.getService();
                        if (speakerService != null) {
                            // The service is fetched again here and null-checked, because
                            // getService is called anew each time.
                            speakerService.setAudioRoute(5);
                        }
                    }
                    // Earpiece (1), wired headset or earpiece (5) and wired headset (4) go to speaker (8)
                    if ((callAudioState != null && callAudioState.getRoute() == 1)
                            || (callAudioState != null && callAudioState.getRoute() == 5)
                            || (callAudioState != null && callAudioState.getRoute() == 4)) {
                        InCallService earpieceService = audioRouteButton.getService();
                        if (earpieceService != null) {
                            earpieceService.setAudioRoute(8);
                        }
                    }
                }
                return;
        }
    }
}
