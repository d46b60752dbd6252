/*
 * Handles touches on an in-call dial key. A press plays the title's first character as a DTMF tone
 * and appends the title to a text view in the call layout. A release or cancel stops the tone. It
 * always returns false, so the touch is never consumed.
 */
package app.welnevan;

import android.telecom.Call;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvono.fsci.view.view.widgets.incall.IncallDialKey;

public final class DtmfTouchListener implements View.OnTouchListener {
    public final /* synthetic */ IncallDialKey dialKey;

    public /* synthetic */ DtmfTouchListener(IncallDialKey incallDialKey) {
        this.dialKey = incallDialKey;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int classConstant = IncallDialKey.CLASS_CONSTANT;
        IncallDialKey key = this.dialKey;
        try {
            // A logging failure is swallowed so it cannot stop tone handling.
            Log.i("FSCI", "onTouch Incalldialkey");
        } catch (Exception unused) {
        }
        int action = event.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP: the tone sounds while the key is pressed and
        // stops on release or on cancel (3 is ACTION_CANCEL); other actions are ignored.
        if (action == 0) {
            Call call = key.getCall();
            String str = key.getTitle();
            // An empty title skips the tone because charAt(0) would throw.
            if (call != null && !"".equals(str)) {
                Call toneCall = key.getCall();
                if (toneCall != null) {
                    toneCall.playDtmfTone(str.charAt(0));
                }
            }
            // The title is appended even without a call, so the display updates with no tone
            // played. For example, "5" after "12" gives "125".
            AppCompatTextView appCompatTextView = (AppCompatTextView) key.getMyCallViewLayout().findViewById(2131362085);
            appCompatTextView.setText(((Object) appCompatTextView.getText()) + str);
            return false;
        } else if (action != 1 && action != 3) {
            return false;
        } else {
            Call activeCall = key.getCall();
            if (activeCall == null) {
                return false;
            }
            // stopDtmfTone is sent on every release or cancel while a call exists, even if no tone
            // was started.
            activeCall.stopDtmfTone();
            return false;
        }
    }
}
