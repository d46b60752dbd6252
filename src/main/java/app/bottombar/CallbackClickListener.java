/*
 * Routes a click to one of two actions, chosen by an integer kind. Kind 0 treats the target as the
 * main activity and calls o() on the object c3.b_2.a returns for its main menu scroll view. Any
 * other kind treats the target as the call action view and flips the proximity speaker setting for
 * the current call.
 */
package app.bottombar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import welnevan.CallActionView;

import com.welvono.fsci.R;
import com.welvono.fsci.view.IncallActivity;
import com.welvono.fsci.view.main.MainActivity;

import app.incall.CallContext;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackClickListener implements View.OnClickListener {
    /**
     * Selects the branch: 0 for the main activity, any other value for the call action view. The
     * target must be of the class that branch casts to, or the click throws ClassCastException.
     */
    public final int kind;
    public final KeyEvent.Callback target;

    public CallbackClickListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) callback;
                MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                c3.b_2.a(mainActivity, R.id.mainMenuScrollView).o();
                return;
            default:
                CallActionView callActionView = (CallActionView) callback;
                int mode = CallActionView.mode;
                Intrinsics.checkNotNullParameter(callActionView, "this$0");
                CallContext callContext = callActionView.getCallContext();
                Context context = callActionView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                IncallActivity.Companion.getClass();
                // Passes the negation of the shared flag. A click while the flag is false asks for
                // true, and a click while it is true asks for false.
                callContext.updateProximitySpeaker(context, !IncallActivity.proximitySpeakerEnabled);
                return;
        }
    }
}
