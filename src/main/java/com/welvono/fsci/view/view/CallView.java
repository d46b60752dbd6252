/*
 * A full-screen call overlay whose visible content lives in a black FrameLayout, contentView,
 * wrapped in containerView, which is only attached to this layout when postInit runs. Every
 * addView overload on this class redirects into contentView, so subclasses build their screens
 * there, typically inside specificInit. A gesture detector receives every touch. A double tap, the
 * back key, or releasing after containerView has been moved up by more than a third of the screen
 * height each fire action 0 on the action manager. A shorter drag is animated back to rest on a
 * worker thread.
 */
package com.welvono.fsci.view.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.DimensionService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallContext;
import com.welvono.themekernel.ActionManagerInterface;
import com.welvono.themekernel.view.featurebar.FeatureBar;

public class CallView extends RelativeLayout implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	public CallContext callContext;

	/**
	 * Receives every child added through this class's addView overloads, whether before or after
	 * postInit attaches it.
	 */
	private FrameLayout contentView;
	/**
	 * Its translationY is what onTouchEvent checks on release and what animateTranslationY moves
	 * back to 0.
	 */
	private ViewGroup containerView;
	private GestureDetectorCompat gestureDetector;

	/**
	 * While null, double tap, back key and a release past the threshold do nothing.
	 */
	private ActionManagerInterface actionManager = null;
	private boolean touchDisabled;
	/**
	 * Only builds the two layouts. Nothing is attached to this view until postInit, so subclass
	 * constructors can already add children to contentView.
	 */
	public CallView(Context context, CallContext callContext) {
		super(context);
		this.callContext = callContext;

		containerView = new RelativeLayout(getContext());

		// Init Content View
		contentView = new FrameLayout(getContext());
		contentView.setBackgroundColor(Color.BLACK);

		// Set Gesture listener
        gestureDetector = new GestureDetectorCompat(context,this);
        gestureDetector.setOnDoubleTapListener(this);
        
        // Give focus to get keyEvent
        setFocusable(true);  
        setFocusableInTouchMode(true);      
        requestFocus();
	}

	private void addToContentView(View view, android.widget.RelativeLayout.LayoutParams params) {
		contentView.addView(view, params);
	}

	/**
	 * Empty hook that subclasses override to build their own layout.
	 */
	public void specificInit() {
	}

	/**
	 * Logs analytics for the call type, optionally inflates the feature bar into contentView, then
	 * attaches contentView inside containerView to this layout.
	 */
	public void postInit(boolean introduction) {

		
		// Tracking
		if (callContext != null) {
			// Both events must exist. A preview incoming call logs onPreview, while incoming,
			// outgoing and SMS events log only outside preview, so a previewed outgoing call logs
			// nothing.
			if (callContext.getCallEvent() != null && callContext.getCallPreEvent() != null) {
				if (callContext.getCallEvent().isIncomingCall() && callContext.getCallPreEvent().isPreview()) {
					FirebaseService.logAction(getContext(), "onPreview", "preview incoming call");
				}
				
				if (callContext.getCallEvent().isIncomingCall() && !callContext.getCallPreEvent().isPreview()) {
					FirebaseService.logAction(getContext(), "onIncomingCall", "incoming call");
				}
				
				if (callContext.getCallEvent().isOutgoing() && !callContext.getCallPreEvent().isPreview()) {
					FirebaseService.logAction(getContext(), "onOutgoingCall", "outgoing call");
				}
				
				if (callContext.getCallEvent().isSMS() && !callContext.getCallPreEvent().isPreview()) {
					FirebaseService.logAction(getContext(), "onSMS", "sms receveid");
				}
			}
			// Logged independently of the call event checks above.
			if (callContext.getMissedCallEvent() != null) {
				FirebaseService.logAction(getContext(), "onMissedCall", "missed call");
			}
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        
		// The bar defaults to shown. It is skipped in preview or when pDisplayFeatureBar is false,
		// and it is also stored on callContext through setFeatureBar.
		FeatureBar topBarView = null;
		
		// --- Feature Bar --- //
		if (prefs.getBoolean("pDisplayFeatureBar", true) && !getCallContext().isPreview()) {
			
			topBarView = (FeatureBar)LayoutInflater.from(getContext()).inflate(R.layout.feature_bar, null);
			topBarView.setActionManager(callContext.getActionManager());
			topBarView.init(introduction);
			
			callContext.setFeatureBar(topBarView);
		}
		
		// Add top Layout to contentView
		if (topBarView != null) {
			addToContentView(topBarView, new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		android.widget.RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Add view to contentView
		containerView.addView(contentView, containerLayoutParams);
		// Calls the superclass method so containerView is attached to this layout itself, not sent
		// through the addView overloads below that route into contentView.
		super.addView(containerView, params);
	}
	
	/**
	 * Marks the call event answered when one exists. Subclasses call this first, then update their
	 * own widgets.
	 */
	public void onCallAnswered() {
		if (callContext.getCallEvent() != null) {
			callContext.getCallEvent().setAnswered(true);	
		}
	}
	

	/**
	 * Converts density-independent pixels to pixels, truncating the fraction. At density 2.0,
	 * getDip(280) returns 560.
	 */
	public int getDip(int nb) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nb, getResources().getDisplayMetrics());
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    this.gestureDetector.onTouchEvent(event);
	    // On release, with a screen height of 1920 the threshold is -640: a translationY of -700
	    // fires action 0, while -300 is animated back to 0 over 350 ms.
	    if (event.getAction() == MotionEvent.ACTION_UP && !touchDisabled) {
	    	if (Tool.getSDKINT() >= Build.VERSION_CODES.HONEYCOMB) {
	    		if (getContainerView().getTranslationY() < -DimensionService.getHeight(getContext()) / 3) {
	    			if (actionManager != null) {
	    				actionManager.action(0);
	    			}
	    		} else {
	    			animateTranslationY(getContainerView().getTranslationY(), 0, 350);
	    		}
	    		
	    	}
			
	    }
	    
	    // Returning true for ACTION_DOWN keeps the following move and up events of the gesture
	    // coming to this view.
	    return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Scrolls are not consumed here; a subclass overrides this to react to drags.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	
	/**
	 * Logs the new size next to the default display's pixel size, then refreshes drawable state.
	 * Subclasses extend it to reload images once a size is known.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		LOG.d("ON SIZE CHANGED : %d,%d <=> %d,%d", w, h, dm.widthPixels, dm.heightPixels);

		refreshDrawableState();
	}	
	
	
    public CallContext getCallContext() {
    	return callContext;
    }
    
    private ViewGroup getContainerView() {
    	return containerView;
    }
	
	public FrameLayout getContentView() {
		return contentView;
	}

	/**
	 * These overloads send children into contentView. An index of 0 places a child beneath the
	 * existing ones, which subclasses use for backgrounds.
	 */
	public void addView(View child, android.widget.FrameLayout.LayoutParams params) {
		contentView.addView(child, params);
	}

	public void addView(View child, int index,
			android.widget.RelativeLayout.LayoutParams params) {
		contentView.addView(child, index, params);
	}

	@Override
	public void addView(View child, int index) {
		contentView.addView(child, index);
	}

	@Override
	public void addView(View child) {
		contentView.addView(child);
	}	
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	public void setActionManager(ActionManagerInterface actionManager) {
		this.actionManager = actionManager;		
	}

	/**
	 * Fires the same action 0 as the back key and a long upward drag, and always reports the tap
	 * as consumed.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		if (actionManager != null) {
			actionManager.action(0);
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Only the back key triggers action 0; every key event still reaches the superclass.
	 */
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (actionManager != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				actionManager.action(0);
			}
		}

		return super.onKeyUp(keyCode, event);
	}
	
	
	/**
	 * Runs a loop on a new thread that computes positions with a decelerate curve and posts each
	 * one to the view. From -300 to 0 over 350 ms, at t=175 the fraction is 0.5, the curve gives
	 * 0.75, and the posted value is -75.
	 */
	private void animateTranslationY(final float from, final float to, final int duration) {
		final DecelerateInterpolator sInterpolator = new DecelerateInterpolator();

		final long startTime = SystemClock.elapsedRealtime();
		final Handler handler = new Handler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				boolean tEnd = false;
				// The pass that first finds t past duration still posts a value, computed from a
				// fraction just above 1, so the last position lands very near to.
				while(!tEnd) {
					long t = SystemClock.elapsedRealtime() - startTime;
					if (t > duration) {
						tEnd = true;
					}
					float ft = (float)t / duration;
					float v = sInterpolator.getInterpolation(ft);
					final float value = from + v * (to - from);
					

					// Each value is posted to the handler created on the calling thread, because
					// setTranslationY must run on the thread that owns the view.
					if (Tool.getSDKINT() >= 11) {
						handler.post(new Runnable() {
							@Override
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							public void run() {
								getContainerView().setTranslationY(value);
							}
						});
					}
				}
	
			}

		};

		Thread t = new Thread(r);
		t.start();
	}	
	
	/**
	 * Resets system UI visibility, then removes this view from the given context's window manager.
	 * Any exception from removal is swallowed, so an unattached view only gets the visibility
	 * change.
	 */
	public void hideWithoutAnimation(Context _context) {
		if (Build.VERSION.SDK_INT >= 11) {
			setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		try {
			((WindowManager)_context.getSystemService(Context.WINDOW_SERVICE)).removeView(this);
		} catch (Exception e) {
		}
	}
}
