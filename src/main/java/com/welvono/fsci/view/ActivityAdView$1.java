/*
 * Handles clicks for an ActivityAdView by calling its billing helper's a() with the view's
 * activity and "premium". It does so only when both are set and the helper's c() and e() both
 * return true.
 */
package com.welvono.fsci.view;

import android.view.View;

public final class ActivityAdView$1 implements View.OnClickListener {

    final ActivityAdView adView;

    public ActivityAdView$1(ActivityAdView activityadview) {
        adView = activityadview;
    }

	@Override
    public final void onClick(View view) {
        if (adView.activity != null && adView.billingHelper != null && adView.billingHelper.c() && adView.billingHelper.e()) {
            adView.billingHelper.a(adView.activity, "premium");
        }
    }
}
