package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.bottomappbar.AnswerCancelButtonFloating;

/**
 * Tap on the floating answer/cancel button while it cancels: hangs up its call.
 */
public final class RejectClickListener implements View.OnClickListener {
    public final AnswerCancelButtonFloating button;

    public RejectClickListener(AnswerCancelButtonFloating button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Uses the button's own context, not the clicked view's.
        button.getCallContext().hangUp(button.getContext());
    }
}
