/*
 * A GridLayoutManager whose smooth scrolls take time in proportion to an estimated pixel distance
 * to the target. It also logs and drops an IndexOutOfBoundsException during layout, and it turns
 * off predictive item animations.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends GridLayoutManager {

    public ScrollingLinearLayoutManager(Context context, int spanCount, int orientation,
                                        boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View firstVisibleChild = recyclerView.getChildAt(0);
        // Distance is estimated as the position difference times the first visible child's height,
        // which needs at least one child laid out. For example, going from position 3 to 10 with
        // 200 px items gives 1400 px.
        int itemHeight = firstVisibleChild.getHeight();
        int currentPosition = recyclerView.getChildAdapterPosition(firstVisibleChild);
        int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);
        if (distanceInPixels == 0) {
            // Scrolling to the position already at the top uses that child's offset, for example
            // 80 px when it is scrolled 80 px out of view.
            distanceInPixels = (int) Math.abs(firstVisibleChild.getY());
        }
        // A duration of 0 means that distances of 10000 px or more take the time for 10000 px.
        DistanceSmoothScroller smoothScroller = new DistanceSmoothScroller(recyclerView.getContext(), distanceInPixels, 0);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed layout pass is abandoned and logged instead of crashing the app.
            Log.e("probe", "meet a IOOBE in RecyclerView");
        }
    }

    private class DistanceSmoothScroller extends LinearSmoothScroller {

        private final float distance;
        private final float duration;

        public DistanceSmoothScroller(Context context, int distance, int duration) {
            super(context);
            this.distance = distance;
            float millisecondsPerInch = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            // Short distances scale with the scroll speed, long ones use the given duration, or the
            // time for 10000 px when no positive duration is given
            if (distance < 10000) {
                this.duration = (int) (Math.abs(distance) * millisecondsPerInch);
            } else {
                this.duration = duration > 0 ? duration : (int) (10000 * millisecondsPerInch);
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Each step gets its share of the total duration: with distance 1400 and duration 700
            // ms, a 700 px step takes 350 ms.
            float proportion = (float) dx / distance;
            return (int) (duration * proportion);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
