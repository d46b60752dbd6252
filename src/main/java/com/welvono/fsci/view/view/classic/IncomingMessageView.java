/*
 * An incoming message screen: a background image and the info column, with the design animation
 * started on mainLayout only.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.model.CallContext;

public class IncomingMessageView extends IncomingCallView{

	public IncomingMessageView(Context context, CallContext callContext) {
		super(context, callContext);
	}

	@Override
	public void specificInit() {
		addStaticImageView(getContext());
		
		// Null buttons are passed because this screen has none.
		DesignService.getInstance(getContext()).startButtonAnimation(getContext(), null, null, mainLayout);
		addInfoLayout();
	}

}
