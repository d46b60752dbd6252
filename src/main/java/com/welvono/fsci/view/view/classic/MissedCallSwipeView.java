/*
 * Draws a sideways-swipeable strip of missed-call images, holding bitmaps for the current call and
 * its two neighbours in the call context's missed-call list. Each frame, draw decays the fling
 * velocity and moves or snaps the offset. When the offset reaches a full width, draw steps the
 * list index, rotates the three bitmaps, loads the new neighbour and asks the owning
 * MissedCallView to refresh its texts. Touch input arrives through onScroll, onFling and setTouch.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.model.MissedCall;
import com.welvono.fsci.view.view.InterFloat;
import com.welvono.fsci.view.view.InterFloatCloseEnd;

public class MissedCallSwipeView extends MySurfaceView {
	/**
	 * Horizontal shift in pixels of the current bitmap: positive values reveal the previous call
	 * on the left, negative values the next call on the right.
	 */
	private InterFloat offset;
	private float velocity;
	/**
	 * Set by forcePreious: draw then skips the decay and keeps moving after arrival until the
	 * previous call is shown. Scrolling, flinging or releasing the touch clears it.
	 */
	private boolean forcingPrevious;

	private Paint bitmapPaint,backgroundPaint;
	
	private Bitmap currentBitmap;
	private Bitmap previousBitmap;
	private Bitmap nextBitmap;
	
	private boolean touching =  false;
	private final CallContext callContext;
	private MissedCallView parentView;
	
	public MissedCallSwipeView (MissedCallView parentView,Context context, CallContext callContext) {
		super(context);
		this.offset = new InterFloatCloseEnd(6, 5, 15);
		this.callContext = callContext;
		this.parentView = parentView;
		
		LOG.d("********************************** MissedCallSwipeView");
		
		backgroundPaint = new Paint();
		backgroundPaint.setARGB(0xFF, 0x0, 0x0, 0x0);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		
		//Forcing last index;
		callContext.getMissedCallEvent().setIndex(context,callContext.getMissedCallEvent().getLength()-1);
	}
	
	/*****************************************************
	 * Swipe Methods
	 *****************************************************/
	@Override
	public void draw(Canvas canvas,float interFrameTimeInS) {
		if (canvas == null) return;
		canvas.drawColor(0xFF000000);
		
		// Speed Reduce
		if (!forcingPrevious) velocity -= velocity*2.739f*interFrameTimeInS;
		
		// The decay above keeps velocity*(1-2.739*dt) each frame, about 95.6% of the speed at a 16
		// ms frame.
		offset.interpole(interFrameTimeInS);
		
		// Glides freely while faster than 5 px/s, touched or forced. Otherwise it snaps by the
		// half-width rule, e.g. with width 1080 an offset of 600 heads to 1080 and 400 back to 0;
		// exactly ±540 matches no branch and keeps its target.
		if (Math.abs(velocity) > 5 || touching || forcingPrevious) {
			offset.setValue(offset.v() + velocity*interFrameTimeInS);
			if (offset.isArrived() && !forcingPrevious) {
				velocity = 0;
			}
		} else {
			/*Threshold*/
			if (Math.abs(offset.v()) < width * 0.5f) {offset.goTo(0); velocity = 0;}
			/*Threashold*/
			if (offset.v() > width * 0.5f) {offset.goTo(width); velocity = 0;}
			/*Threashold*/
			if (offset.v() < - width * 0.5f) {offset.goTo(-width);velocity = 0;}

		}

		// A right swipe completes when the snap to width has arrived or the velocity carried it
		// past. The offset restarts at 0 because the previous bitmap becomes the current one.
		if ( (offset.isArrived() && offset.getDestination() == width) || offset.v() > width) {
			offset.setValue(0);
			
			showPrevious();
			if (forcingPrevious) {
				forcingPrevious = false;
				velocity = 0;
			}
		}
		
		if ( (offset.isArrived() && offset.getDestination() == -width) || offset.v() < - width) {
			offset.setValue(0);
			showNext();
		}
		
		
		//Recherche des limites (si on peut)
		if (offset.v() < 0 && (callContext.getMissedCallEvent().getIndex()+1)>=callContext.getMissedCallEvent().getLength()) offset.setValue(0);
		// With the check above, this pins the offset to 0 when no call exists in the direction
		// being revealed, so the first and last entries cannot be dragged away.
		if (offset.v() > 0 && (callContext.getMissedCallEvent().getIndex()-1)<0) offset.setValue(0);

		//Drawing
		if (offset.v() != 0) {
			// E.g. width 1080 and offset 300: current is drawn at x=300 and previous at x=-780,
			// covering the screen; a negative offset puts next at offset+width instead.
			float currentOffset = offset.v();
			// Affiche en fond celui d'avant
			if (currentOffset > 0 && canvas != null && currentBitmap != null && previousBitmap != null && !currentBitmap.isRecycled() && !previousBitmap.isRecycled()) {
				//Le "d'avant"
				canvas.drawBitmap(currentBitmap, currentOffset, 0, bitmapPaint);
				//Le "de derriere"
				canvas.drawBitmap(previousBitmap, currentOffset-width, 0, bitmapPaint);
			}
			
			if (offset.v() < 0 && canvas != null && currentBitmap != null && nextBitmap != null && !currentBitmap.isRecycled() && !nextBitmap.isRecycled()) {
				canvas.drawBitmap(currentBitmap, currentOffset, 0, bitmapPaint);
				canvas.drawBitmap(nextBitmap, currentOffset+width, 0, bitmapPaint);
			}
		} else {
			//Pas de swipe
			//Le "d'avant"
			if (canvas != null && currentBitmap != null && !currentBitmap.isRecycled()) canvas.drawBitmap(currentBitmap, 0, 0, bitmapPaint);
		}
		
	} // end DRAW
	
	private void refreshBitmaps() {
		currentBitmap = loadCallBitmap(callContext.getMissedCallEvent().getCurrentMissedCall());
		currentBitmap = BitmapService.renderBitmap(currentBitmap, getContext());	

		getGauche();
		getDroite();	
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh) {
		super.onSizeChanged(w,h,oldw,oldh);
		refreshBitmaps();	
	}
	
	private Bitmap loadCallBitmap(MissedCall missedCall) {
		CallEvent callEvent = ContactService.getCallEventFromPhone(getContext(),missedCall.getNumber());
		return ContactService.getInstance().getUpdateBitmap(getContext(), callEvent, callContext.getRect());
	}
	
	/**
	 * The list index must move before getGauche, which loads index-1 of the new position; the old
	 * current becomes next without reloading.
	 */
	private void showPrevious() {
		LOG.s();
		callContext.getMissedCallEvent().previous(getContext());
		
		nextBitmap = currentBitmap;
		currentBitmap = previousBitmap;
		
		this.getGauche();
		
		refreshText();
	}
	
	/**
	 * When no call exists left of the index, previousBitmap is left as is; a load failure sets it
	 * to null, and draw then skips it.
	 */
	private void getGauche() {
		if ((callContext.getMissedCallEvent().getIndex()-1) >=0) {
			try {
				previousBitmap = loadCallBitmap(callContext.getMissedCallEvent().getMissedCallAt(callContext.getMissedCallEvent().getIndex()-1));
				previousBitmap = BitmapService.renderBitmap(previousBitmap, getContext());
					
			} catch (Exception e) {previousBitmap = null;}
		}
	}
	
	private void showNext() {
		LOG.s();
		callContext.getMissedCallEvent().next(getContext());
		
		previousBitmap = currentBitmap;
		currentBitmap = nextBitmap;
		
		getDroite();
		refreshText();
	}
	
	private void refreshText() {
		parentView.sendUpdateText();
	}
	
	private void getDroite() {
		if ((callContext.getMissedCallEvent().getIndex()+1) < callContext.getMissedCallEvent().getLength()) {
			try {
				nextBitmap =  loadCallBitmap(callContext.getMissedCallEvent().getMissedCallAt(callContext.getMissedCallEvent().getIndex()+1));
				nextBitmap = BitmapService.renderBitmap(nextBitmap, getContext());
						
			} catch (Exception e) {nextBitmap = null;}
		}
	}
	
	/****************************************************
	 * Events
	 ****************************************************/
	public void onScroll(float distanceFactor,float velocityFactor) {
		// A drag moves the offset straight by the distance, so a positive distance moves it left,
		// and replaces any snap target so the image follows the finger.
		velocity = 0;
		offset.setCurrentValue(offset.v() + -1 * distanceFactor);
		offset.goTo(offset.v());
		forcingPrevious = false;
	}
	
	public void onFling(float distanceFactor,float velocityFactor) {
		forcingPrevious = false;
		velocity -= (-1) * distanceFactor * 1.087f;
	}

	public void setTouch(boolean value) {
		touching = value;
		if (!touching) forcingPrevious = false;
	}
	
	/**
	 * Starts an undecayed move to the previous call at 2000 px/s; with width 1080 it completes
	 * after about 0.54 s.
	 */
	public void forcePreious() {
		forcingPrevious = true;
		velocity = 2000f;
	}
	

	
}
