/*
 * A hold-to-confirm progress bar. When attached, it makes itself the touch listener of its parent.
 * A press there starts a background loop that fills the bar with elapsed milliseconds. If the
 * press outlasts holdDuration, the finish callback is posted to the main thread. Release or cancel
 * stops the loop and hides the bar. Every event also goes to a gesture detector whose double-tap
 * listener runs the same callback, so a double tap is an alternative to holding. The running flag
 * and startTime are shared between the UI thread and the loop thread.
 */
package com.welvono.themekernel.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ThemeProgressBar extends ProgressBar implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    /**
     * Milliseconds; setupGestures copies it into the bar's max only once, so progress equals
     * elapsed ms. Changing it later moves the finish threshold but not the max.
     */
    int holdDuration = 400;
    long startTime;
    boolean running;
    Runnable onFinishRunnable;

    public ThemeProgressBar(Context context) {
        super(context);
        setupGestures();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGestures();
    }

    private void setupGestures() {
        setMax(holdDuration);
        setProgress(0);

        // A gesture detector is created
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouch return true for ACTION_DOWN. The parent then
                // keeps receiving the rest of the gesture, which the double-tap detection needs.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                // Fires on each event of the second tap, so the callback runs only on its release
                // to run once for one double tap.
                if (event.getAction() == MotionEvent.ACTION_UP && onFinishRunnable != null)
                    onFinishRunnable.run();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup parent = (ViewGroup) getParent();
        // Requires the parent to be a ViewGroup, and replaces any touch listener it already had,
        // so touches anywhere on the parent drive the bar.
        parent.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Created on the UI thread, where onTouch runs, so the callback posted through it runs
            // there rather than on the loop thread.
            final Handler handler = new Handler();

            // Each press starts from an empty bar.
            setProgress(0);

            startTime = SystemClock.elapsedRealtime();
            running = true;
            setVisibility(View.VISIBLE);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (running) {
                        long now = SystemClock.elapsedRealtime();
                        setProgress((int) (now - startTime));
                        // Strictly greater: at 400 ms nothing fires. For a press held 403 ms the
                        // progress is clamped at the max of 400, and the callback is posted once.
                        if (now - startTime > holdDuration) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (onFinishRunnable != null)
                                        onFinishRunnable.run();
                                }
                            });
                            // Ends the loop so the callback is posted at most once per press.
                            running = false;
                        }
                        // About 200 progress updates per second.
                        SystemClock.sleep(5L);
                    }
                }
            }).start();
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release before the threshold makes the loop exit without posting the callback.
            running = false;
            setVisibility(View.INVISIBLE);
        }

        // The detector's result decides whether the parent keeps getting this gesture's events.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnFinishRunnable(Runnable r) {
        onFinishRunnable = r;
    }
}
