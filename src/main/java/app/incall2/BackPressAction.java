/*
 * Compose action holding a PremiumFragment. When run, it sends a back press to the fragment's host
 * activity and returns the shared unit value.
 */
package app.incall2;

import com.welvono.fsci.view.PremiumFragment;

import checks.NullChecks;
import functions.ComposeSupplier;
import lang.UnitValue;
import base.BaseFragment;

public final class BackPressAction implements ComposeSupplier {
    public final PremiumFragment premiumFragment;

    public BackPressAction(PremiumFragment premiumFragment) {
        this.premiumFragment = premiumFragment;
    }

    @Override
    public final Object invokeAction() {
        BaseFragment fragment = this.premiumFragment;
        // Fails at once on a null fragment, before the activity is looked up.
        NullChecks.checkParameterNotNull(fragment, "this$0");
        fragment.requireActivity().onBackPressed();
        return UnitValue.instance;
    }
}
