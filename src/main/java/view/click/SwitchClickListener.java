/*
 * One click listener type serves two targets, chosen by kind. Kind 0 treats the target as a
 * CropFragment and triggers the activity's back action. Any other kind treats it as a CancelButton
 * and hangs up its call context.
 */
package view.click;

import android.content.Context;
import android.view.View;

import base.BaseFragment;
import app.incall.CallContext;

import com.welvono.fsci.view.main.crop.CropFragment;
import com.welvono.fsci.view.view.widgets.CancelButton;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must match the target's actual type, or the cast there
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                BaseFragment cropFragment = (CropFragment) obj;
                int fragmentStability = CropFragment.STABILITY;
                cropFragment.requireActivity().onBackPressed();
                return;
            default:
                CancelButton cancelButton = (CancelButton) obj;
                CallContext callContext = cancelButton.getCallContext();
                Context context = cancelButton.getContext();
                callContext.hangUp(context);
                return;
        }
    }

    public SwitchClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }
}
