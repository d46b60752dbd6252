/*
 * An incoming-call screen with a video behind the info area. Playback starts in the constructor
 * and loops unless pLoopVideo is false. The answer and ignore buttons are built directly in the
 * constructor into mainLayout, without margins, the invert option or a long press. Answering
 * pauses the video, hides the answer button and relabels the cancel button.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.model.CallContext;

public class IncomingCallWithVideoView extends IncomingCallView {
	private boolean answered = false;
	private VideoView videoView;
	private Button answerButton;
	private Button cancelButton;
	private LinearLayout buttonLayout;

	public IncomingCallWithVideoView(Context context, CallContext callContext) {
		super(context, callContext);
		
		videoView = new VideoView(getContext());
		
		// The video address comes from the call event through its getVideoFileName method.
		videoView.setVideoURI(Uri.parse(callContext.getCallEvent().getVideoFileName(context)));
			
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping can only be set once the MediaPlayer is prepared, so it is applied in
				// this callback.
				if (PreferenceService.getBoolean(getContext(), "pLoopVideo", true)) {
					mp.setLooping(true);	
				}
				
			}
		});
		videoView.requestFocus();
		videoView.start();
		

		// Add videobackground
		RelativeLayout videoBackground = new RelativeLayout(context);
		videoBackground.setBackgroundColor(Color.BLACK);
		videoBackground.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		videoBackground.addView(videoView);
		
		// Index 0 keeps the video under mainLayout, which the parent constructor has already
		// added.
		addView(videoBackground,0);
		
		buttonLayout = new LinearLayout(context);
		answerButton = new Button(context);
		answerButton.setText(StringService.getInstance(context).getAnswerButton());
		DesignService.getInstance(context).applyDesignOnAnswerButton(answerButton);
		
		answerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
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
				callContext.getActionManager().action(4);
			}
		});
		
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 1.0f;			
		buttonLayout.addView(answerButton, buttonLayoutParams);
		buttonLayout.addView(cancelButton, buttonLayoutParams);
		
	
		// Because the buttons are built here, they exist before onCallAnswered can run.
		mainLayout.addView(buttonLayout);
	}

	@Override
	public void onCallAnswered() {
		super.onCallAnswered();
		if (!answered) {
			answered = true;
			videoView.pause();
			answerButton.setVisibility(GONE);
			cancelButton.setText(StringService.getInstance(getContext()).getCancelButton());
		}
	}
}
