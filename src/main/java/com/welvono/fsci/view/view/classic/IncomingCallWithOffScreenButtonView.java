/*
 * A variant of the button screen that stacks a full-size image, with the caller info laid over its
 * bottom, above the button row inside a ScrollView, so the buttons are reached by scrolling.
 * specificInit replaces the parent's version entirely: mainLayout stays empty and no button
 * animation is started.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welvono.fsci.model.CallContext;

public class IncomingCallWithOffScreenButtonView extends
		IncomingCallWithButtonView {
	private ScrollView scrollView;
	private LinearLayout contentLayout;

	public IncomingCallWithOffScreenButtonView(Context context,
			CallContext callContext) {
		super(context, callContext);
	}
	
	@Override
	public void specificInit() {
		scrollView = new ScrollView(getContext());
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout imgLayout = new FrameLayout(getContext());
		
		// The image is added to imgLayout rather than contentView, so infoLayout, added next,
		// draws over it.
		addStaticImageView(getContext(), imgLayout);
		
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		if (infoLayout != null) {
			infoLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			imgLayout.addView(infoLayout, layoutParams);		
		}
		
		
		// Reuses the parent's button creation and click handling, so onCallAnswered still finds
		// both buttons.
		createButtons(getContext());
		
	
		contentLayout.addView(imgLayout);
		contentLayout.addView(buttonLayout);
		scrollView.addView(contentLayout);
		addView(scrollView);
	}

}
