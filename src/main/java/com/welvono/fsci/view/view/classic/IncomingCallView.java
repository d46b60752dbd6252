/*
 * Shared base for incoming-call screens. The constructor builds a bottom-anchored mainLayout 280
 * dp tall plus an info column holding the caller name, phone and message, chosen from preferences.
 * The info column stays detached until a subclass calls addInfoLayout from its specificInit.
 * Subclasses may also add a background image behind everything, which is filled with the data
 * provider's bitmap on each size change.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.view.view.CallView;

public abstract class IncomingCallView extends CallView{
	/**
	 * Stays null unless addStaticImageView runs; onSizeChanged skips image loading while it is
	 * null.
	 */
	ImageView staticImageView;
	/**
	 * Built in the constructor but only shown once a subclass attaches it, usually through
	 * addInfoLayout.
	 */
	LinearLayout infoLayout;
	LinearLayout mainLayout;
	private TextView nameView;
	private TextView phoneView;
	private TextView messageView;
	
	IncomingCallView(Context context, CallContext callContext) {
		super(context, callContext);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		infoLayout.setGravity(Gravity.BOTTOM);
		
		DesignService.getInstance(context).applyDesignOnInfoLL(infoLayout);
		DesignService.getInstance(context).cacheParams();
		
		// Added at the bottom of contentView through the FrameLayout overload of addView.
		mainLayout = new LinearLayout(context);
		
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.BOTTOM);
		FrameLayout.LayoutParams ll1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDip(280));
		ll1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(mainLayout, ll1);

		
		// The phone line needs displayCallerPhone plus either an unidentified contact or
		// displayKnownCallerInfo. For a known contact with displayKnownCallerInfo false, neither
		// line appears.
		boolean displayLine2 = 
				prefs.getBoolean("displayCallerPhone", true) 
				&& (callContext.getCallEvent().isUnidentifiedContact(context) || prefs.getBoolean("displayKnownCallerInfo", true));
		
		// The name line follows the same rule, keyed on displayCallerName.
		boolean displayLine1 = 
				prefs.getBoolean("displayCallerName", true) 
				&& (callContext.getCallEvent().isUnidentifiedContact(context)  || prefs.getBoolean("displayKnownCallerInfo", true));
		
		boolean displayMessage = prefs.getBoolean("pDisplayMessage", true);
		
		// The message only shows when its preference is on and the text is non-null and non-empty.
		boolean hasMessage = callContext.getCallEvent().getMessage() != null && !callContext.getCallEvent().getMessage().equals("");
		displayMessage &= hasMessage;
		
		
		if (displayLine1 || displayLine2 || displayMessage) {
			
			if (displayLine1) {
                nameView = new TextView(context);
				DesignService.getInstance(context).applyDesignOnLigne1(nameView, getCallContext());
				nameView.setText(StringService.getInstance(context).getLigne1(callContext.getCallEvent()));
	            infoLayout.addView(nameView);
			}
	
			
			if (displayLine2) {
                phoneView = new TextView(context);
				DesignService.getInstance(context).applyDesignOnLigne2(phoneView, getCallContext());
				phoneView.setText(StringService.getInstance(context).getLigne2(callContext.getCallEvent()));
	            infoLayout.addView(phoneView);
			}
			
			if (displayMessage) {
				
				// Set on the message and on both caller lines, but only when a message is
				// displayed; each tap fires action 28.
				OnClickListener clicli = new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						LOG.s();
						callContext.getActionManager().action(28);
					}
				};
				
				// The line views are null when their line was not displayed.
				if (phoneView != null) phoneView.setOnClickListener(clicli);
				if (nameView != null) nameView.setOnClickListener(clicli);
				
	            messageView = new TextView(context);
				DesignService.getInstance(context).applyDesignOnLigne3(messageView, getCallContext());
				messageView.setText(StringService.getInstance(context).getLigne3(callContext.getCallEvent()));

				
				// Wrapping the message lets long text scroll inside the info column.
				ScrollView scrollView = new ScrollView(context);
				
				scrollView.setPadding(getDip(5), getDip(5), getDip(5), getDip(5));
				scrollView.addView(messageView);
				
				infoLayout.addView(scrollView);
				
				messageView.setOnClickListener(clicli);
				
			}
		}		
	}

	/**
	 * Puts infoLayout at the bottom of mainLayout. Calling it twice would add the same view twice.
	 */
	void addInfoLayout() {
		LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		if (infoLayout != null) {
	        mainLayout.addView(infoLayout, infoParam);
		}
	}
	
	void addStaticImageView(Context context) {
		addStaticImageView(context, null);
	}	
	
	/**
	 * Inserts the image at index 0 of contentView, or of toView, so it sits behind later children.
	 * Its bitmap arrives only in onSizeChanged.
	 */
	void addStaticImageView(Context context, ViewGroup toView) {
		LOG.i("addStaticImageView");
		staticImageView = new ImageView(context);
		staticImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (toView == null) {
			addView(staticImageView, 0);
		} else {
			toView.addView(staticImageView, 0);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		LOG.i("ON SIZE CHANGED " + w + "/" + h);
		super.onSizeChanged(w, h, oldw, oldh);
		// Reloads the bitmap on every size change, so the image is empty until the first layout
		// pass.
		if (staticImageView != null) staticImageView.setImageBitmap(callContext.getDataProvider().getBitmap());
			
	}
}
