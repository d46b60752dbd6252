/*
 * Click handler with two modes chosen by the action code. Action 0 opens the store page through
 * RatingActions, using the fragment's context. Any other value treats the target as an SmsButton:
 * it minimizes the call screen and then, unless the call context reports hidden, opens an SMS view
 * for the call's phone number.
 */
package view.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.welnevan.SmsButton;

import rating.RatingActions;

import app.incall.CallContext;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SmsOrRateClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SmsOrRateClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseFragment baseFragment = (BaseFragment) this.target;
                Intrinsics.checkNotNullParameter(baseFragment, "$fragment");
                // requireContext throws IllegalStateException if the fragment is not attached.
                RatingActions.openStore(baseFragment.requireContext());
                return;
            default:
                SmsButton smsButton = (SmsButton) this.target;
                int viewId = SmsButton.viewId;
                Intrinsics.checkNotNullParameter(smsButton, "this$0");
                CallContext callContext = smsButton.getCallContext();
                Context context = smsButton.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Throws NullPointerException here if getCallContext returned null.
                callContext.getClass();
                // The call screen is minimized before the hidden check, so a hidden call is still
                // minimized.
                CallContext.minimize(callContext, context);
                // When the call context is hidden, the click ends after minimizing and no SMS
                // screen opens.
                if (!callContext.getHidden()) {
                    // Uri.fromParts encodes the number as the scheme-specific part, so characters
                    // such as '#' are escaped instead of being read as a fragment.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", callContext.phoneNumber, null));
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when
                    // the view's context is not an Activity.
                    intent.addFlags(268435456);
                    context.startActivity(intent, null);
                    return;
                }
                return;
        }
    }
}
