/*
 * Shows or hides a child group of the call view layout on each click, flipping its visibility
 * between the values 8 and 0.
 */
package app.welnevan;

import android.view.View;
import android.view.ViewGroup;

public final class CallViewToggleListener implements View.OnClickListener {
    public final /* synthetic */ CallIconButton owner;

    public /* synthetic */ CallViewToggleListener(CallIconButton callIconButton) {
        this.owner = callIconButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CallIconButton button = this.owner;
        ViewGroup viewGroup = (ViewGroup) button.getMyCallViewLayout().findViewById(2131362265);
        // Any visibility other than 8 is set to 8.
        if (viewGroup.getVisibility() == 8) {
            viewGroup.setVisibility(0);
        } else {
            viewGroup.setVisibility(8);
        }
    }
}
