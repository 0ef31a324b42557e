/*
 * A slider view that shows value, from black to full brightness, for the hue and saturation in
 * hsv. It renders one row of pixels and stretches it to the view's height. Touches set hsv[2] from
 * the x position, notify listener and re-render.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Value Color Slider
 */
class HSVValueSlider extends View {
	private Bitmap bitmap;
	private Rect srcRect;
	private Rect dstRect;
	private int[] pixels;
	ColorPickListener listener;
	float[] hsv = new float[] { 0.0f, 0.0f, 1.0f };

	public HSVValueSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void renderGradient() {
		if (bitmap == null) return;

		int w = getWidth();
		float[] baseHsv = new float[3];
		baseHsv[0] = hsv[0];
		baseHsv[1] = hsv[1];
		baseHsv[2] = 1.0f;

		float v = hsv[2];
		// cx is the marker column: value 0.5 on a 300 px view gives 150, and columns 149 to 151
		// are drawn as the marker.
		int cx = (int) (v*w);
		float val = 0.0f;
		float dv = 1.0f/w;
		for (int x = 0; x < w; x++) {
			val += dv;
			if (x >= cx-1 && x <= cx+1) {
				// Marker pixels are opaque grey, darkest where the gradient is brightest, and
				// 0x010101 copies the level into all three channels.
				pixels[x] = (255-(int)(255*val)) * 0x010101 + 0xff000000;
			} else {
				baseHsv[2] = val;
				pixels[x] = Color.HSVToColor(baseHsv);
			}
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, 1);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		srcRect = new Rect(0, 0, w, 1);
		dstRect = new Rect(0, 0, w, h);
		bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
		pixels = new int[w];
		renderGradient();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				x = Math.max(0, Math.min(bitmap.getWidth()-1, x));
				// x is clamped to 0..width-1, so value runs from 0 to (w-1)/w, for example 299/300
				// on a 300 px view.
				float v = (float) x / (float) bitmap.getWidth();
				if (hsv[2] != v) {
					hsv[2] = v;
					if (listener != null) {
						listener.onColorPicked(Color.HSVToColor(hsv));
					}
					renderGradient();
					invalidate();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
