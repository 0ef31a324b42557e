/*
 * A square view that paints a hue and saturation wheel, marks the colour in hsv with a crosshair,
 * and reports touched colours to listener. Sizes come from screen density at construction.
 * onMeasure forces a square, and onSizeChanged sets the wheel rectangle, grid and buffers before
 * renderWheel fills the bitmap that onDraw paints. Touches write hue and saturation into hsv and
 * leave its value untouched, so the crosshair follows the last touch.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue and Sat Color Wheel
 */
class HSVColorWheel extends View {
	private Bitmap bitmap;
	private Rect wheelRect;
	private Paint paint;
	private int strokeWidth;
	private int[] pixels;
	private int crosshairRadius;
	private int[] wheelColors;
	private int gridWidth ;
	private int gridHeight;
	private float centerRadius;
	private float radius;
	private float center;
	private float wheelSize;
	private float gridRadius;
	private int padding;
	ColorPickListener listener;
	private final Context context;
	private Point selectorPoint = new Point();
	float[] hsv = new float[] { 0.0f, 0.0f, 1.0f };

	public HSVColorWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		initSizes();
	}

	/**
	 * Colours are computed once per grid cell, a square of strokeWidth pixels, and then copied to
	 * every pixel that cell covers.
	 */
	private void renderWheel() {
		int w = wheelRect.width();
		int h = wheelRect.height();
		float[] tmpHsv = new float[] {0f, 0f, 1f};

		// Precompute wheel colors
		int cx = (int) -gridRadius;
		int cy = (int) -gridRadius;
		for (int x = 0; x < wheelColors.length; x++) {
			if (x % gridWidth == 0) {
				cx = (int) -gridRadius;
				cy++;
			} else {
				cx++;
			}
			double d = Math.sqrt(cx*cx + cy*cy);

			if (d <= gridRadius) {
				// atan2 gives -180 to 180 degrees, so adding 180 maps hue onto 0 to 360. Value
				// stays 1, so the wheel is drawn at full brightness.
				tmpHsv[0] = (float) (Math.atan2(cy, cx) / Math.PI * 180) + 180f;
				tmpHsv[1] = (float) (d / centerRadius); // saturation
				int a = 255;
				if (d > centerRadius) {
					// Beyond centerRadius the rim fades out. With gridRadius 50, centerRadius 48.5
					// and wheelSize 1.5, a cell at distance 49.25 gets alpha 255 - 127 = 128.
					a = 255 - (int) (((d - centerRadius) / wheelSize) * 255);
				}

				wheelColors[x] = Color.HSVToColor(a, tmpHsv);
			} else {
				wheelColors[x] = Color.TRANSPARENT;
			}
		}

		// Draw actual color grid (up scaled wheel colors)
		for (int x = 0; x < w; x++) {
			int xx = x / strokeWidth;
			// Clamps the cell index when the size is not a multiple of strokeWidth. For example,
			// 201 px with stroke 2 gives 100 cells, and pixel 200 would otherwise map to cell 100.
			if (xx >= gridWidth) xx = gridWidth-1;
			for (int y = 0; y < h; y++) {
				int yy = y / strokeWidth;
				if (yy >= gridHeight) yy = gridHeight-1;
				pixels[x*h+y] = wheelColors[xx*gridHeight+yy];
			}
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		invalidate();
	}

	private void initSizes() {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 3 this gives a stroke of 6 px, a crosshair radius of 30 px and padding of 15
		// px.
		strokeWidth = (int) (2 * density);
		crosshairRadius = (int) (10 * density);
		paint.setStrokeWidth(strokeWidth);
		padding = crosshairRadius / 2;
	}

	/**
	 * Hue uses the same angle formula as renderWheel, and saturation is the distance from centre
	 * over radius, clamped to 0..1. The result is written into the given array, whose value
	 * component is used unchanged.
	 */
	public int colorAt(int x, int y, float hsv[]) {
		int px = (int) (x - center);
		int py = (int) (y - center);
		double d = Math.sqrt(px*px + py*py);
		hsv[0] = (float) (Math.atan2(py, px) / Math.PI * 180) + 180f;
		hsv[1] = Math.max(0, Math.min(1f, (float) (d / radius)));	// saturation
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, wheelRect, null);
			// Inverts the hue formula: hue 180 gives angle pi, and the negated cosine puts the
			// crosshair hsv[1]*radius to the right of centre.
			float angle = hsv[0] / 180f * (float) Math.PI;
			selectorPoint.x = wheelRect.left + (int) (-Math.cos(angle) * hsv[1] * radius + center);
			selectorPoint.y = wheelRect.top + (int) (-Math.sin(angle) * hsv[1] * radius + center);
			canvas.drawLine(selectorPoint.x-crosshairRadius, selectorPoint.y, selectorPoint.x+crosshairRadius, selectorPoint.y, paint);
			canvas.drawLine(selectorPoint.x, selectorPoint.y-crosshairRadius, selectorPoint.x, selectorPoint.y+crosshairRadius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int min = Math.min(width, height);
		setMeasuredDimension(min, min);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		wheelRect = new Rect(padding, padding, w - padding, h - padding);
		bitmap = Bitmap.createBitmap(w-padding*2, h-padding*2, Bitmap.Config.ARGB_8888);
		center = Math.min(wheelRect.width(), wheelRect.height()) / 2;
		// Radius is 97% of the half side, the same ratio used for centerRadius in grid cells.
		radius = center * 0.97f;

		gridWidth = wheelRect.width() / strokeWidth;
		gridHeight = wheelRect.height() / strokeWidth;
		gridRadius = Math.min(gridWidth, gridHeight) / 2;
		centerRadius = 0.97f * gridRadius;
		wheelSize = gridRadius - centerRadius;

		// Precompute wheel grid colors
		wheelColors = new int[gridWidth * gridHeight];
		pixels = new int[wheelRect.width() * wheelRect.height()];
		renderWheel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int color = colorAt((int) event.getX(), (int) event.getY(), hsv);
				if (listener != null) {
					listener.onColorPicked(color);
				}
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
