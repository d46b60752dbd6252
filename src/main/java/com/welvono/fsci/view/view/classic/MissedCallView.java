/*
 * Builds the missed-call screen: a swipe view fills the background, with name, phone and date
 * texts above callback and ignore buttons at the bottom. The texts come from the call context's
 * data provider. They are refreshed whenever the swipe view moves to another missed call. Each
 * refresh also stores the newest missed-call time shown so far. specificInit creates both the
 * texts and the handler that refreshes use.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.view.view.CallView;

public class MissedCallView extends CallView {

	// Bottom View
	private LinearLayout bottomLayout;
	
	// SwipeView
	private MissedCallSwipeView swipeView;
	
	// Info View
	private LinearLayout infoLayout;
	
	private TextView nameText, phoneText;
	private TextView dateText;
	
	// Buttons View
	private LinearLayout buttonLayout;
	private Button callbackButton;
	private Button ignoreButton;
	
	// Handler
	private Handler handler;
	
	public MissedCallView(Context context,CallContext callContext) {
		super(context,callContext);
	}
	
	@Override
	public void specificInit() {
		DesignService.getInstance(getContext()).cacheParams();
		
		bottomLayout = new LinearLayout(getContext());
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setGravity(Gravity.BOTTOM);
		FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addView(bottomLayout, bottomLayoutParams);
		
		// Info View
		infoLayout =  new LinearLayout(getContext());
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		infoLayout.setGravity(Gravity.BOTTOM);
		DesignService.getInstance(getContext()).applyDesignOnInfoLL(infoLayout);
		
	    nameText = new TextView(getContext());
		DesignService.getInstance(getContext()).applyDesignOnLigne1(nameText,getCallContext());
		
		infoLayout.addView(nameText);
			
		phoneText = new TextView(getContext());
		DesignService.getInstance(getContext()).applyDesignOnLigne2(phoneText,getCallContext());

	    infoLayout.addView(phoneText);

	    dateText = new TextView(getContext());
		DesignService.getInstance(getContext()).applyDesignOnLigne3(dateText,getCallContext());
		dateText.setGravity(Gravity.CENTER_HORIZONTAL);
	    infoLayout.addView(dateText);
	    
		// infoLayout holds the texts and later the buttons, and is the only child of the
		// bottom-aligned bottomLayout.
		bottomLayout.addView(infoLayout,params);
		
		buttonLayout = new LinearLayout(getContext());
		callbackButton = new Button(getContext());
		callbackButton.setText(StringService.getInstance(getContext()).getCallbackButton());
		DesignService.getInstance(getContext()).applyDesignOnAnswerButton(callbackButton);
		callbackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				callContext.getActionManager().action(20);
			}
		});
		
		ignoreButton = new Button(getContext());
		ignoreButton.setText(StringService.getInstance(getContext()).getIgnoreButton());
		DesignService.getInstance(getContext()).applyDesignOnCancelButton(ignoreButton);
		ignoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// When the data provider reports an earlier missed call, ignoring animates the
				// swipe view to it instead of passing action 0 to the action manager.
				if (callContext.getDataProvider().getBoolean("BOOLEAN_HAS_PREVIOUS_MISSED_CALL")) swipeView.forcePreious();
				else callContext.getActionManager().action(0);
				}
			});

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(getDip(4), getDip(4), getDip(4), getDip(4));
		// Both buttons use FILL_PARENT with equal weight 1, so they split the row evenly whatever
		// their order.
		params2.weight = 1; //Width of the Button
		
		//invertButton
	    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	    // The preference only swaps the order of the two buttons; when missing it defaults to
	    // callback first.
	    boolean invertButton = mSharedPreferences.getBoolean("displayInvertButtons", false);
	    if (invertButton) {
	    	buttonLayout.addView(ignoreButton, params2);
	    	buttonLayout.addView(callbackButton,params2);
	    } else {
	    	buttonLayout.addView(callbackButton,params2);
	    	buttonLayout.addView(ignoreButton, params2);
	    }
		
		// The button row goes inside infoLayout, below the date text.
		infoLayout.addView(buttonLayout);
		
		//SwipeView
		swipeView = new MissedCallSwipeView(this,getContext(),callContext);
	    // Index 0 puts the swipe view first in drawing order, so it sits behind the bottom layout.
	    addView(swipeView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		
	    // Fills the texts for the starting call and, through updateTexts, runs saveLastIgnoredCall
	    // once.
	    updateTexts();
	    
	    DesignService.getInstance(getContext()).startButtonAnimation(getContext(),callbackButton,ignoreButton,bottomLayout);
	    
	    // sendUpdateText posts through this handler, so text updates from the swipe view rely on
	    // specificInit having finished.
	    handler = new Handler();
	}
	
	/**
	 * Keeps in preferences the largest date in milliseconds of any missed call shown: e.g. stored
	 * 0 and a call at 5000 writes 5000, while later showing an older call leaves it unchanged.
	 */
	private void saveLastIgnoredCall() {
		SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        long lastIgnored = lSharedPreferences.getLong("pLastIgnoredMissedCall",0);
        if (callContext.getMissedCallEvent().getCurrentMissedCall().getDate().getTime() > lastIgnored) {
        	SharedPreferences.Editor edit = lSharedPreferences.edit();
        	edit.putLong("pLastIgnoredMissedCall", callContext.getMissedCallEvent().getCurrentMissedCall().getDate().getTime());
        	// commit writes to storage before returning.
        	edit.commit();
        }
	}
	
	private void updateTexts() {
		nameText.setText(callContext.getDataProvider().getString("STRING_NAME"));
		phoneText.setText(callContext.getDataProvider().getString("STRING_PHONE"));
		dateText.setText(callContext.getDataProvider().getString("STRING_DATE"));
		
		saveLastIgnoredCall();
	}
	
	/**
	 * Posts the refresh to the thread that created the handler in specificInit, rather than
	 * touching the TextViews from the caller's thread.
	 */
	public void sendUpdateText() {
		handler.post(new Runnable() {
			public void run() {
				updateTexts();
			}
		});
	}
	
}
