/*
 * Outgoing-call variant that puts the image and info layout in one frame, with the cancel button
 * below it, all inside a vertical scroll view. It replaces the parent's setup entirely, so no
 * button animation is started.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welvono.fsci.model.CallContext;

public class OutgoingCallWithOffScreenButtonView extends
		OutgoingCallWithButtonView {
	
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	
	public OutgoingCallWithOffScreenButtonView(Context context,
			CallContext callContext) {
		super(context, callContext);
	}

	@Override
	public void specificInit() {
		scrollView = new ScrollView(getContext());
		contentLayout =  new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout layout = new FrameLayout(getContext());
		
		addStaticImageView(getContext(),layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		
		// This setup never creates infoLayout, so it is added only if it already exists; otherwise
		// the frame shows just the image.
		if (infoLayout != null) {
			infoLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			layout.addView(infoLayout,params);	
		}
		createCancelButton();
		contentLayout.addView(layout);
		contentLayout.addView(cancelButton);
		
		scrollView.addView(contentLayout);
		this.addView(scrollView);
	}

}
