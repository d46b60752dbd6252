/*
 * Click handler whose action depends on an integer kind. Kind 0 expects the dialer fragment and
 * triggers the activity's back press. Any other kind expects the floating answer/cancel button and
 * either calls a missed number back or answers the call, then disables and tints the button. A
 * target whose type does not match its kind throws ClassCastException on click.
 */
package app.dialer.listener;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;
import com.welvono.fsci.view.view.widgets.bottomappbar.AnswerCancelButtonFloating;

import app.incall.CallContext;

public final class BackOrCallClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackOrCallClickListener(int k, Object t) {
        this.kind = k;
        this.target = t;
    }
    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DialerFragment t = (DialerFragment) this.target;

                t.requireActivity().onBackPressed();
            } break;

            default: {
                AnswerCancelButtonFloating t = (AnswerCancelButtonFloating) this.target;
                // A missed call is called back using the button's own context; otherwise the call
                // context is answered.
                if (t.getCallContext().missed) {
                    CallContext callContext = t.getCallContext();
                    Context context = t.getContext();

                    callContext.callNumber(context);
                } else t.getCallContext().answer();

                // Disabling after either branch stops a second tap from repeating the action, and
                // the multiply colour filter tints the background to go with the disabled state.
                t.setEnabled(false);
                t.getBackground().setColorFilter(-2139062144, PorterDuff.Mode.MULTIPLY);
            } break;
        }
    }
}
