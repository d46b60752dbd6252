package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.welvono.fsci.model.CallContext;

/**
 * An incoming-call screen whose background is a SwipeView that receives every scroll distance from
 * the gesture detector. The info column is shown over it, and answering switches the swipe view to
 * its calling state.
 */
public class IncomingCallWithSwipe extends IncomingCallView {
	private SwipeView swipeView;
	
	public IncomingCallWithSwipe(Context context, CallContext callContext) {
		super(context, callContext);
	}

	@Override
	public void specificInit() {
		swipeView = new SwipeView(getContext(),callContext);
		addView(swipeView, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addInfoLayout();		
	}
	
	@Override
	public void onCallAnswered() {
		super.onCallAnswered();
		// swipeView only exists after specificInit, so this must not run before it.
		swipeView.goCalling();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returning true marks the scroll as consumed.
		swipeView.onScroll(distanceX, distanceY);
		return true;
	}	
	
}
