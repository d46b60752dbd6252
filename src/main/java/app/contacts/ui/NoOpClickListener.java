package app.contacts.ui;

import android.view.View;

/**
 * Click listener that has no effect.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Consumes the click without acting.
     */
    @Override
    public final void onClick(final View view) {
    }
}
