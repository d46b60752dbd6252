/*
 * Subclass of a_2 that links an e view to an ActivityAdView container and a placeholder view. Its
 * a() runs the parent's a(), attaches the e view to the container and hides the placeholder.
 */
package com.welvono.fsci.view;

import android.view.View;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.e;

public final class ActivityAdView$2 extends a_2
{

    final ActivityAdView container;
    final e adView;
    final View placeholder;

    public ActivityAdView$2(ActivityAdView activityadview, e e1, View view)
    {
        super();
        container = activityadview;
        adView = e1;
        placeholder = view;
    }

    /**
     * 
     * Adds the ad view to the container if needed and hides the placeholder
     * 
     * */
    @Override
    public final void a()
    {
        super.a();
        // A view can have only one parent and addView throws if it already has one, so this check
        // lets a() run more than once without failing.
        if (adView.getParent() == null)
            container.addView(adView);
        // 8 is View.GONE, so the placeholder also gives up its layout space.
        placeholder.setVisibility(8);
    }
}
