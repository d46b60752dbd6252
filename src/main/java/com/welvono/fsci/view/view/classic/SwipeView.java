/*
 * Shows one call bitmap that is dragged sideways to act on the call. Each frame, draw decays the
 * velocity, moves or snaps the offset, fires an action at a full width and paints in a style
 * chosen by preference. A full right swipe passes action 3 for an unanswered incoming call and 4
 * for an outgoing or answered one. A full left swipe always passes 4, and the drag tint matches
 * the action.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.view.view.InterFloat;
import com.welvono.fsci.view.view.InterFloatCloseEnd;

public class SwipeView extends MySurfaceView {

	private InterFloat offset;
	private float velocity;
	private boolean touching =  false;

	private Paint bitmapPaint,backgroundPaint,hintPaint,overlayPaint;
	/**
	 * Lighting filters multiply the bitmap's colors by the design's answer or cancel color, giving
	 * the tinted copy drawn during a drag.
	 */
	private ColorFilter answerFilter,cancelFilter;
	
	private Bitmap bitmap;
	private final CallContext callContext;
	private int swipeMode;
	private boolean showHint;
	
	public SwipeView (Context context, CallContext callContext) {
		super(context);
		this.offset = new InterFloatCloseEnd(6, 0.1f, 5);
		this.callContext = callContext;
		
		backgroundPaint = new Paint();
		backgroundPaint.setARGB(0xFF, 0x0, 0x0, 0x0);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		
		hintPaint = new Paint();
		overlayPaint = new Paint();
		
		answerFilter = new LightingColorFilter(DesignService.getInstance(context).getDesignAnswerButtonColor(), 1);
		cancelFilter = new LightingColorFilter(DesignService.getInstance(context).getDesignCancelButtonColor(), 1);
		
		swipeMode = 0;
		SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// The preference is stored as a string; when missing or not a number, parseInt throws
			// and the mode stays 0, the sliding style.
			swipeMode = Integer.parseInt(lSharedPreferences.getString("modeSwipe", null));
		} catch (Exception e) {}
		
		showHint = lSharedPreferences.getBoolean("pShowAnswerHint", false);
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh) {
		super.onSizeChanged(w,h,oldw,oldh);
		loadBitmap();
	}
	
	/**
	 * Without a call event or data provider the bitmap stays null, and both draw styles then paint
	 * only black.
	 */
	private void loadBitmap() {
		 if (callContext.getCallEvent() != null && callContext.getDataProvider() != null)
				bitmap = callContext.getDataProvider().getBitmap();
	}

	/*****************************************************
	 * Swipe Methods
	 *****************************************************/
	
	private void drawStandardSwipe(Canvas canvas) {
		float currentOffset = offset.v();
		
		canvas.drawColor(0xFF000000);
		if (bitmap != null) {
			// The main bitmap fades as the offset grows while the tint rises 1.3 times faster:
			// with width 1080 and offset 540 the alphas are 127 and 165, and the tint is fully
			// opaque from about 831 px.
			bitmapPaint.setARGB((int) (255-(Math.abs(currentOffset)/width)*255), 255, 255, 255);
			overlayPaint.setARGB(Math.min(255, (int) (Math.abs(currentOffset)*1.3/width*255.0)), 255, 255, 255); //OverlayColor
			if (currentOffset > 0) {
				//Positive
				//Drawing the background after the Drag (action will be done on that colored rectangle)
				
				canvas.drawRect(currentOffset-width, 0, currentOffset+width, height, backgroundPaint);
				
				//The bitmap after the color
				canvas.drawBitmap(bitmap, currentOffset, 0, bitmapPaint);
				//Display the value in color
				
				if (callContext.getCallEvent().isOutgoing() || callContext.getCallEvent().isAnswered()) {
					overlayPaint.setColorFilter(cancelFilter); 
				} else {
					overlayPaint.setColorFilter(answerFilter);
				}
				
				// The tinted copy trails one width left of the sliding bitmap, filling the gap
				// being revealed.
				canvas.drawBitmap(bitmap, currentOffset-width, 0, overlayPaint);

			} else {
				//Negative
				canvas.drawRect(currentOffset, 0, width+currentOffset+width, height, backgroundPaint);

				canvas.drawBitmap(bitmap, currentOffset, 0, bitmapPaint);
				
				// Drawing the background color
				overlayPaint.setColorFilter(cancelFilter);
				// Leftward drags always reveal a cancel-tinted copy from the right, matching the
				// action passed on a full left swipe.
				canvas.drawBitmap(bitmap, width+currentOffset, 0, overlayPaint);

			} //End Drawing Negative
			
			//Hint
			if (showHint) {
				int color;
				if (callContext.getCallEvent().isOutgoing() || callContext.getCallEvent().isAnswered()) {
					color = DesignService.getInstance(getContext()).getDesignCancelButtonColor();
				} else {
					color = DesignService.getInstance(getContext()).getDesignAnswerButtonColor();
					
				}
				hintPaint.setARGB(150,
						Color.red(color),
						Color.green(color),
						Color.blue(color));
				
				// Bars of 6, 3 and 1 px at alpha 150 overlap, so the outermost pixel is most
				// opaque. The left edge takes the right-swipe color and the right edge the cancel
				// color, both moving with the bitmap.
				canvas.drawRect(currentOffset, 0, 6+currentOffset, height, hintPaint);
				canvas.drawRect(currentOffset, 0, 3+currentOffset, height, hintPaint);
				canvas.drawRect(currentOffset, 0, 1+currentOffset, height, hintPaint);
				
				color = DesignService.getInstance(getContext()).getDesignCancelButtonColor();
				hintPaint.setARGB(150,
						Color.red(color),
						Color.green(color),
						Color.blue(color));
				canvas.drawRect(width-6+currentOffset, 0, width+currentOffset, height, hintPaint);
				canvas.drawRect(width-3+currentOffset, 0, width+currentOffset, height, hintPaint);
				canvas.drawRect(width-1+currentOffset, 0, width+currentOffset, height, hintPaint);
			}
		} // End bitmap != null
	}
	
	/**
	 * Keeps the bitmap in place, fading it while a direction-tinted copy fades in at the same
	 * rate: offset 540 of width 1080 gives alpha 127 for both.
	 */
	private void drawSimpleSwipe(Canvas canvas) {
		float currentOffset = offset.v();
		canvas.drawColor(0xFF000000);
		if (bitmap != null) {
			
			bitmapPaint.setARGB((int) (255-(Math.abs(currentOffset)/width)*255), 255, 255, 255);
			overlayPaint.setARGB(Math.min(255, (int) (Math.abs(currentOffset)/width*255)), 255, 255, 255); //OverlayColor
			if (currentOffset > 0) {
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
				if (callContext.getCallEvent().isOutgoing() || callContext.getCallEvent().isAnswered()) {
					overlayPaint.setColorFilter(cancelFilter); 
				} else {
					overlayPaint.setColorFilter(answerFilter);
				}
				canvas.drawBitmap(bitmap, 0, 0, overlayPaint);
			} else {
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
				overlayPaint.setColorFilter(cancelFilter);
				canvas.drawBitmap(bitmap, 0, 0, overlayPaint);
			}
			
			//Hint
			if (showHint) {
				int color;
				if (callContext.getCallEvent().isOutgoing() || callContext.getCallEvent().isAnswered()) {
					color = DesignService.getInstance(getContext()).getDesignCancelButtonColor();
				} else {
					color = DesignService.getInstance(getContext()).getDesignAnswerButtonColor();
					
				}
				hintPaint.setARGB(150,
						Color.red(color),
						Color.green(color),
						Color.blue(color));
				
				// Unlike the sliding style, the bars stay fixed to the screen, with the action
				// color on the right edge and cancel on the left.
				canvas.drawRect(width-6, 0, width, height, hintPaint);
				canvas.drawRect(width-3, 0, width, height, hintPaint);
				canvas.drawRect(width-1, 0, width, height, hintPaint);
				
				color = DesignService.getInstance(getContext()).getDesignCancelButtonColor();
				hintPaint.setARGB(150,
						Color.red(color),
						Color.green(color),
						Color.blue(color));
				canvas.drawRect(0, 0, 6, height, hintPaint);
				canvas.drawRect(0, 0, 3, height, hintPaint);
				canvas.drawRect(0, 0, 1, height, hintPaint);
			}
		}
		
	}
	
	/**
	 * Moves the offset straight by the drag distance, so a positive distance moves it left, and
	 * replaces any snap target so the bitmap follows the finger.
	 */
	public void onScroll(float distanceFactor,float velocityFactor) {
		velocity = 0;
		offset.setCurrentValue(offset.v() + -1 * distanceFactor);
		offset.goTo(offset.v());
	}
	
	public void onFling(float distanceFactor,float velocityFactor) {
		velocity -= (-1) * distanceFactor * 1.087f;
	}

	public void setTouch(boolean value) {
		touching = value;
	}
	
	public void goCalling() {
		velocity = 0;
		offset.setValue(0);
	}
	
	@Override
	public void draw(Canvas canvas,float interFrameTimeInS) {
		// Speed Reduce
		// Value is multiply by Time in S
		velocity -= velocity*2.739f*interFrameTimeInS;
		
		// The decay above keeps velocity*(1-2.739*dt) each frame, about 95.6% at a 16 ms frame.
		offset.interpole(interFrameTimeInS);
		
		// Glides while faster than 40 px/s or touched; otherwise it snaps by the half-width rule,
		// e.g. width 1080: offset 700 heads to 1080, -300 back to 0.
		if (Math.abs(velocity) > 40 || touching) {
			offset.setCurrentValue(offset.v() + velocity*interFrameTimeInS);
			offset.goTo(offset.v() + velocity*interFrameTimeInS);
			if (offset.isArrived()) {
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

		// The width check keeps a zero width before the first layout from making a destination of
		// 0 count as a completed swipe.
		if (width != 0 && ((offset.isArrived() && offset.getDestination() == width) || offset.v() > width)) {
			offset.setValue(0);
			velocity = 0;
			LOG.s();
			
			if (callContext.getCallEvent().isOutgoing() || callContext.getCallEvent().isAnswered()) {
				callContext.getActionManager().action(4);
			} else {
				callContext.getActionManager().action(3);
			}
			
		}
		
		if (width != 0 && ((offset.isArrived() && offset.getDestination() == -width) || offset.v() < - width)) {
			LOG.s();
			velocity = 0;
			offset.setValue(0);
			callContext.getActionManager().action(4);
		}
		
		if (swipeMode == 1) {
			drawSimpleSwipe(canvas);
		} else {
			drawStandardSwipe(canvas);	
		}
	}
}
