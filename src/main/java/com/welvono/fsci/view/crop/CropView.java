/*
 * Draws a bitmap on a SurfaceView through one matrix built from zoom, offset (dx, dy) from
 * centred, and rotation about the bitmap's centre. On the first draw after a recentring bitmap or
 * a rotation, resetView picks the zoom at which the image just covers the view and allows one
 * third to three times that. Pinch, pan and the seek bar change zoom or offset, then clamp zoom
 * into range and nudge the offset until the image covers the view. CropActivity reads and writes
 * these values through the getters and setters to keep each orientation's state.
 */
package com.welvono.fsci.view.crop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.widget.SeekBar;

@TargetApi(Build.VERSION_CODES.FROYO)
public class CropView extends SurfaceView implements SeekBar.OnSeekBarChangeListener {

	private float dx;
	private float dy;
	/**
	 * Null means the next draw must call resetView; the Float wrapper exists for that marker.
	 */
	private Float minZoom;
	private Float maxZoom;
	private Bitmap bitmap;
	private float zoom = 1;
	private SeekBar seekBar;
	private float angle;

	private Paint paint;

	public CropView(Context context) {
		super(context);
		initPaint();
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.BLACK);
		paint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (bitmap != null) {
			if (minZoom == null) {
				resetView();
			}
			canvas.drawBitmap(bitmap, getImageMatrix(getWidth(), getHeight()),
					paint);
		}
	}

	private void resetView() {
		zoom = 1;
		dx = 0;
		dy = 0;
		Matrix m = getImageMatrix(getWidth(), getHeight());
		RectF viewFinder = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		m.mapRect(viewFinder);
		// The larger ratio makes the image fill both axes; e.g. a 500x1000 bitmap rotated 90
		// degrees maps to 1000x500, so a 1000x1000 view gives max(1, 2) = 2, then maxZoom 6, zoom
		// 2, minZoom about 0.67.
		minZoom = Math.max(getWidth() / (viewFinder.right - viewFinder.left),
				getHeight() / (viewFinder.bottom - viewFinder.top));
		maxZoom = minZoom * 3;
		zoom = minZoom;
		minZoom = minZoom / 3;
		clampPosition();

		if (seekBar != null) {
			// The seek bar uses 100 units per 1.0 of zoom, with 0 standing for minZoom.
			seekBar.setMax((int) ((maxZoom - minZoom) * 100));
			seekBar.setProgress((int) ((zoom - minZoom) * 100f));
		}
	}

	public void setBitmap(Bitmap bitmap, boolean centerImage) {
		this.bitmap = bitmap;
		if (centerImage) {
			minZoom = null;
		}
		invalidate();
	}

	public void onScale(ScaleGestureDetector detector) {
		zoom = zoom * detector.getScaleFactor();
		clampZoom();
	}

	private void clampZoom() {
		if (zoom < minZoom) {
			zoom = minZoom;
		}
		if (zoom > maxZoom) {
			zoom = maxZoom;
		}
		clampPosition();
		invalidate();
	}

	// Moves the image one pixel at a time until it covers the whole view.
	private void clampPosition() {
		if (bitmap == null) {
			return;
		}

		boolean loop = true;
		int go = 0;
		// Each pass moves at most one pixel per axis, and the cap of 100 passes bounds the shift;
		// when the image is narrower than the view both edge tests fire, their steps cancel, and
		// the loop runs to the cap.
		while (loop && go < 100) {
			go++;
			loop = false;
			Matrix secure = getImageMatrix(getWidth(), getHeight());
			RectF bitmapFrame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF viewFinder = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			secure.mapRect(viewFinder);
			secure.mapRect(bitmapFrame);
			if (viewFinder.left > 0) {
				dx -= 1;
				loop = true;
			}
			if (viewFinder.right < getWidth()) {
				dx += 1;
				loop = true;
			}
			if (viewFinder.top > 0) {
				dy -= 1;
				loop = true;
			}
			if (viewFinder.bottom < getHeight()) {
				dy += 1;
				loop = true;
			}
		}
	}

	public void pan(float dx, float dy) {
		// Subtracting moves the image opposite to the given distances.
		this.dx -= dx;
		this.dy -= dy;
		clampPosition();
		invalidate();
	}

	public Matrix getImageMatrix(int canvasWidth, int canvasHeight) {
		if (bitmap == null) {
			return null;
		}
		final float bitmapWidth = bitmap.getWidth();
		final float bitmapHeight = bitmap.getHeight();

		// Scaled sizes and the halves are truncated to ints, so centring can be off by up to a
		// pixel.
		final int zoomWidth = (int) (zoom * bitmapWidth);
		final int zoomHeight = (int) (zoom * bitmapHeight);

		final float x = dx + (canvasWidth / 2 - zoomWidth / 2);
		final float y = dy + (canvasHeight / 2 - zoomHeight / 2);

		Matrix ret = new Matrix();
		// pre-calls apply in reverse: bitmap points are first rotated, then scaled, then
		// translated.
		ret.preTranslate(x, y);
		ret.preScale(zoom, zoom);
		ret.preRotate(angle, bitmapWidth / 2, bitmapHeight / 2);

		return ret;
	}

	public void rotate() {
		// The angle grows without wrapping; resetView recomputes the limits because a quarter turn
		// swaps the mapped width and height.
		angle += 90;
		resetView();
		invalidate();
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			final float progress2 = progress / 100f;
			// Mirrors resetView's mapping: with minZoom 0.5, progress 150 gives zoom 2.0 before
			// clamping.
			zoom = minZoom + progress2;
			clampZoom();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getAngle() {
		return angle;
	}

	public float getZoom() {
		return zoom;
	}

	public float getDx() {
		return dx;
	}

	public float getDy() {
		return dy;
	}

	public Float getMaxZoom() {
		return maxZoom;
	}

	public Float getMinZoom() {
		return minZoom;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * These setters neither clamp nor invalidate; the next draw uses the values as given.
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setDx(float dx) {
		this.dx = dx;
	}

	public void setDy(float dy) {
		this.dy = dy;
	}

	public void setMinZoom(Float minZoom) {
		this.minZoom = minZoom;
	}

	public void setMaxZoom(Float maxZoom) {
		this.maxZoom = maxZoom;
	}
}
