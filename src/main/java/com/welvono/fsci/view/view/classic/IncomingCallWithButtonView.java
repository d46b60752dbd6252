/*
 * An incoming-call screen with answer and ignore buttons placed at the bottom of the info column,
 * under the caller lines. specificInit must run first: it creates the buttons that onCallAnswered
 * later changes, starts the design animation on them, then adds the background image and the info
 * column. Pressing answer fires action 3 and dims the button. After the call is answered, only the
 * cancel button remains, relabelled.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.model.CallContext;

public class IncomingCallWithButtonView extends IncomingCallView {
	private Button answerButton;
	private Button cancelButton;
	/**
	 * Package-visible so a subclass can place the row elsewhere.
	 */
	LinearLayout buttonLayout;
	/**
	 * Guards onCallAnswered so the widget changes happen only once.
	 */
	private boolean answered = false;
	
	public IncomingCallWithButtonView(Context context, CallContext callContext) {
		super(context, callContext);
	}
	
	@Override
	public void specificInit() {
		createButtons(getContext());
		
		DesignService.getInstance(getContext()).startButtonAnimation(getContext(), answerButton, cancelButton, mainLayout);
		addStaticImageView(getContext());
		addInfoLayout();
		// Appended after the text lines, so the buttons sit below them.
		infoLayout.addView(buttonLayout);
	}		
	
	void createButtons(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		buttonLayout = new LinearLayout(context);
		answerButton = new Button(context);
		answerButton.setText(StringService.getInstance(context).getAnswerButton());
		DesignService.getInstance(context).applyDesignOnAnswerButton(answerButton);
		
		answerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button is disabled and darkened with a MULTIPLY colour filter right after
				// firing action 3, which blocks repeated answers.
				callContext.getActionManager().action(3);
				answerButton.setEnabled(false);
				answerButton.getBackground().setColorFilter(0x80808080, PorterDuff.Mode.MULTIPLY);
			}
		});
		
		
		cancelButton = new Button(context);
		cancelButton.setText(StringService.getInstance(context).getIgnoreButton());
		DesignService.getInstance(context).applyDesignOnCancelButton(cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A short press fires action 4; a long press fires action 29.
				callContext.getActionManager().action(4);
			}
		});
		cancelButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				callContext.getActionManager().action(29);
				return true;
			}
		});
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(getDip(4), getDip(4), getDip(4), getDip(4));
		// Both buttons have MATCH_PARENT width and weight 1, so in the horizontal row each takes
		// half.
		buttonLayoutParams.weight = 1.0f;
		
		// displayInvertButtons, off by default, puts the cancel button first.
		if (prefs.getBoolean("displayInvertButtons", false)) {
			buttonLayout.addView(cancelButton, buttonLayoutParams);
			buttonLayout.addView(answerButton, buttonLayoutParams);
			
		} else {
			buttonLayout.addView(answerButton, buttonLayoutParams);
			buttonLayout.addView(cancelButton, buttonLayoutParams);
		}
			
	}

	@Override
	public void onCallAnswered() {
		super.onCallAnswered();
		// Needs answerButton and cancelButton from createButtons, so it must follow specificInit.
		if (!answered) {
			answered = true;
			answerButton.setVisibility(GONE);
			cancelButton.setText(StringService.getInstance(getContext()).getCancelButton());
		}
	}

}
