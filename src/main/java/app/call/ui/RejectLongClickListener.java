package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.bottomappbar.AnswerCancelButtonFloating;

/**
 * Long press on the floating answer/cancel button while it cancels: the canned text replies.
 */
public final class RejectLongClickListener implements View.OnLongClickListener {
    public final AnswerCancelButtonFloating button;

    public RejectLongClickListener(AnswerCancelButtonFloating button) {
        this.button = button;
    }

    @Override
    public boolean onLongClick(View view) {
        button.getCallContext().showCannedResponses();
        // Returning true consumes the press, so the tap listener's hang-up does not also run.
        return true;
    }
}
