/*
 * RelativeLayout that carries a public activity and billing helper for ActivityAdView$1 to read on
 * click. Its constructors and detach hook only defer to the superclass.
 */
package com.welvono.fsci.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.a.a.a.a.c;

public class ActivityAdView extends RelativeLayout {
	
	/**
	 * Both fields stay null until assigned from outside, and ActivityAdView$1 checks each for null
	 * before use.
	 */
	public Activity activity;
	public c billingHelper;

	public ActivityAdView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActivityAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActivityAdView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
}
