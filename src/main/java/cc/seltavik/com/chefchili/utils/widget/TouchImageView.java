/*
 * Adds pinch zoom, double-tap zoom and one-finger panning to an image view. It does this by
 * switching between a fit-centre scale type and an explicit matrix. The gesture detectors feed
 * zoomBy, which clamps the total zoom to 1..4 and applies the change to zoomMatrix around the
 * focus point. keepInBounds then pulls the image back against the view's edges. scale and
 * zoomMatrix are shared state: scale 1 always goes with FIT_CENTER and a reset matrix.
 */
package cc.seltavik.com.chefchili.utils.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch (up to 4x) and a double tap (2x, or back to fit), and pans
 * while zoomed. Unzoomed it shows the image as a centred fit.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Total zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * Last pointer position, used to turn move events into pan distances.
     */
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fit returns to fit. At fit, the tap zooms to 2x around the tapped
                // point.
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // With no drawable there are no bounds to scale or keep in view.
        if (getDrawable() == null) {
            return;
        }
        // For example, scale 3 with a pinch factor of 2 gives 6, which is clamped to 4, so the
        // matrix is scaled by 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == 1f) {
            resetZoom();
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Starts from the fit the view shows now, so the first zoom does not jump.
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Only the ratio is applied, because zoomMatrix already holds the previous scale.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        keepInBounds();
    }

    private void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Moves the image back so no gap opens between its edges and the view's edges. */
    private void keepInBounds() {
        // Mapping the intrinsic bounds through the matrix gives the image's rectangle on screen.
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        zoomMatrix.mapRect(bounds);
        float dx = offset(bounds.left, bounds.right, getWidth());
        float dy = offset(bounds.top, bounds.bottom, getHeight());
        zoomMatrix.postTranslate(dx, dy);
        setImageMatrix(zoomMatrix);
    }

    /**
     * Returns the shift along one axis. An image no larger than the view is centred: start 0, end
     * 80, size 100 gives 10. A larger image moves back only by the gap at whichever edge has one,
     * so start 5 gives -5.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the pan handling below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of the fingers lifts, tracking moves to a pointer that stays down, so
                // the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed, with a single finger, and not during a pinch.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Always consumes the event so the detectors receive the whole gesture.
        return true;
    }
}
