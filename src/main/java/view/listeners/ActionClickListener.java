/*
 * Click handler whose action code chooses what happens: 0 treats the target as a BaseFragment and
 * opens the main activity's drawer, and any other value treats it as a CallHoldButton and
 * minimizes the call screen through that button's call context.
 */
package view.listeners;

import android.content.Context;
import android.view.View;

import app.welnevan.CallHoldButton;

import app.incall.CallContext;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cast depends on action, so pairing action 0 with a button, or any other code with a
        // fragment, throws ClassCastException on click.
        switch (this.action) {
            case 0:
                BaseFragment baseFragment = (BaseFragment) this.target;
                Intrinsics.checkNotNullParameter(baseFragment, "$fragment");
                baseFragment.getMainActivity().openDrawer();
                return;
            default:
                CallHoldButton callHoldButton = (CallHoldButton) this.target;
                int viewId = CallHoldButton.viewId;
                Intrinsics.checkNotNullParameter(callHoldButton, "this$0");
                CallContext callContext = callHoldButton.getCallContext();
                Context context = callHoldButton.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // minimize is called statically, with the call context and the button's context
                // passed in explicitly.
                CallContext.minimize(callContext, context);
                return;
        }
    }
}
