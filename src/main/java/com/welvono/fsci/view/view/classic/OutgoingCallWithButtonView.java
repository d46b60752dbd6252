/*
 * Outgoing-call screen that replaces the parent's setup with a center-cropped image behind the
 * inherited info layout and a single cancel button appended to that layout.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.model.CallContext;

public class OutgoingCallWithButtonView extends IncomingCallView {
	Button cancelButton;
	
	public OutgoingCallWithButtonView(Context context, CallContext callContext) {
		super(context,callContext);
	}

	@Override
	public void specificInit() {
		//Image
		staticImageView = new ImageView(getContext());
		staticImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    // Index 0 puts the image first in drawing order, behind the info layout.
	    addView(staticImageView, 0);
	    
	    addInfoLayout();
		
		createCancelButton();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(getDip(4), getDip(4), getDip(4), getDip(4));
		infoLayout.addView(cancelButton, params);
		
		DesignService.getInstance(getContext()).startButtonAnimation(getContext(), null, cancelButton,mainLayout);
	}
	
	/**
	 * Package-private so the scrolling subclass can build the same button; a click passes action
	 * code 4 to the action manager.
	 */
	void createCancelButton() {
		cancelButton = new Button(getContext());
		cancelButton.setText(StringService.getInstance(getContext()).getCancelButton());
		DesignService.getInstance(getContext()).applyDesignOnCancelButton(cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callContext.getActionManager().action(4);
			}
		});
	}

}
