/*
 * A base for a transparent FrameLayout that redraws itself continuously. Each draw pass measures
 * the time since the previous pass and sleeps to keep passes about 16 ms apart. It then hands the
 * subclass a clamped delta in seconds and invalidates, which schedules the next pass. Size changes
 * are stored and forwarded to onSurfaceChanged.
 */
package com.welvono.themekernel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ThemeSurfaceView extends FrameLayout{

    /**
     * Set at construction, so the first delta counts from then, clamped to 0.5 s below.
     */
    private long lastTime = SystemClock.elapsedRealtime();
    protected int screenWidth;
    protected int screenHeight;

    public ThemeSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ThemeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ThemeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        long elapsedMillis = SystemClock.elapsedRealtime() - lastTime;
        // The sleep comes after this reset, so its time counts toward the next frame's delta. For
        // example, 10 ms elapsed leads to a 6 ms sleep and a delta of 0.01 s.
        lastTime = SystemClock.elapsedRealtime();
        if (elapsedMillis < 16)
            try {
                // Nice way to draw at 60 FPS
                Thread.sleep(16 - elapsedMillis);
            } catch (InterruptedException e) {
            }
        float delta = ((float) elapsedMillis / 1000);
        // A long stall, such as 2 s, is reported as 0.5 s.
        if (delta > 0.5f)
            delta = 0.5f;
        // Two passes in the same millisecond give 0 elapsed; 0.01 s is used instead of zero.
        if (delta <= 0.000001f)
            delta = 0.01f;

        draw(canvas, delta);
        // Requests another pass, so draw keeps looping while the view is shown.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        screenWidth = w;
        screenHeight = h;
        onSurfaceChanged(w, h);
    }

    /**
     * @param canvas
     *            The canvas where to draw
     * @param deltaTime
     *            Time in seconds since last draw time
     */
    public abstract void draw(Canvas canvas, float deltaTime);

    public abstract void onSurfaceChanged(int width, int height);
    
    public double getScreenWidth() {
        return screenWidth;
    }
    
    public float getScreenHeight() {
        return screenHeight;
    }
}
