/*
 * Composable body that draws the premium screen again. It keeps the fragment, the two Compose
 * states and the changed flags it was created with. Each invokeRender call passes the given
 * composer and those same saved values to PremiumFragment.PremiumScreen.
 */
package app.incall2;

import com.welvono.fsci.view.PremiumFragment;

import checks.NullChecks;
import composeutil.ComposeUtils;
import functions.ComposableLambdaBody2;
import lang.UnitValue;
import runtime.ComposeState;
import runtime.UiComposer;

public final class PremiumStateAction implements ComposableLambdaBody2 {
    public final PremiumFragment fragment;
    public final ComposeState readyState;
    public final ComposeState buttonText;
    public final int changed;

    public PremiumStateAction(PremiumFragment premiumFragment,
                              ComposeState readyState,
                              ComposeState buttonText,
                              int changed) {
        this.fragment = premiumFragment;
        this.readyState = readyState;
        this.buttonText = buttonText;
        this.changed = changed;
    }

    @Override
    public final Object invokeRender(Object composer, Object changedFlags) {
        UiComposer composer2 = (UiComposer) composer;
        ((Integer) changedFlags).intValue();
        int state = PremiumFragment.defaultState;

        PremiumFragment premiumFragment = fragment;
        NullChecks.checkParameterNotNull(premiumFragment, "$tmp0_rcvr");
        ComposeState readyState = this.readyState;
        NullChecks.checkParameterNotNull(readyState, "$readyState");
        ComposeState buttonText = this.buttonText;
        NullChecks.checkParameterNotNull(buttonText, "$buttonText");
        // Sets the lowest bit of the saved flags before ComposeUtils.updateChangedFlags sees them;
        // for example, saved flags 6 become 7.
        premiumFragment.PremiumScreen(readyState, buttonText, composer2, ComposeUtils.updateChangedFlags(changed | 1));

        return UnitValue.instance;
    }
}
