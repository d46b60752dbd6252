/*
 * Base for views that animate by redrawing continuously: onDraw measures elapsed time, passes it
 * in seconds to the subclass's draw, then calls invalidate to request another frame.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.widget.FrameLayout;

public abstract class MySurfaceView extends FrameLayout {
	private long lastFrameTime = SystemClock.elapsedRealtime();
	int width,height;
	
	public MySurfaceView(Context context) {
		super(context);
		
		this.setBackgroundColor(0xFF000000);
	}

	@Override
	protected void onSizeChanged(int w, int h,int oldw,int oldh) {
		width = w;
		height = h;
	}
	
	@Override
	public void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		//Calc of the frame time in sec
		long delta = SystemClock.elapsedRealtime() - lastFrameTime;
		lastFrameTime = SystemClock.elapsedRealtime();
		// Frames under 16 ms apart are padded by sleeping; that sleep counts toward the next
		// delta, since lastFrameTime was taken before it.
		if (delta < 16) {
			try {
				Thread.sleep(16 - delta);
			} catch (InterruptedException e) {}

		}
		float interFrameTimeInS = delta/1000f; 
		if (interFrameTimeInS > 0.5f) interFrameTimeInS = 0.5f;
		if (interFrameTimeInS <= 0.000001f) interFrameTimeInS = 0.01f;
		
		draw(canvas,interFrameTimeInS);
		
		invalidate();
	}
	
	protected abstract void draw(Canvas canvas,float interFrameTimeInS);
}
