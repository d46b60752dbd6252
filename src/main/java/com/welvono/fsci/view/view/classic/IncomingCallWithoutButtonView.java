/*
 * An incoming-call screen with no buttons. specificInit adds the background image and the info
 * column, then appends an empty row where the button row would go. Answering only updates the call
 * event and sets a local flag.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.welvono.fsci.model.CallContext;

public class IncomingCallWithoutButtonView extends IncomingCallView {
	private LinearLayout buttonLayout;
	private boolean answered = false;
	
	public IncomingCallWithoutButtonView(Context context, CallContext callContext) {
		super(context, callContext);
	}
	
	@Override
	public void specificInit() {
		createButtonLayout(getContext());
		addStaticImageView(getContext());
		addInfoLayout();
		// The row is empty; it only occupies the position a button row would take.
		infoLayout.addView(buttonLayout);
	}		
	
	private void createButtonLayout(Context context) {
		// The returned preferences are not kept.
		PreferenceManager.getDefaultSharedPreferences(getContext());
		
		buttonLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(getDip(4), getDip(4), getDip(4), getDip(4));
		buttonLayoutParams.weight = 1.0f;
		
	}

	@Override
	public void onCallAnswered() {
		super.onCallAnswered();
		// Records the answer once; nothing visible changes here.
		if (!answered) {
			answered = true;
		}
	}
}
