package app.call.ui;

import android.view.View;

/**
 * Long press on the floating answer/cancel button while it answers: consumed, nothing else happens.
 */
public final class AnswerLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the press, so no click follows the long press.
        return true;
    }
}
