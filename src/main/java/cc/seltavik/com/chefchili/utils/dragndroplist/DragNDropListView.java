package cc.seltavik.com.chefchili.utils.dragndroplist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered: pressing a row's drag handle lifts the row, it follows
 * the finger, and releasing it over another row moves it there through the adapter.
 */
public class DragNDropListView extends ListView {
    /**
     * Stays null until setDragNDropAdapter, and startDrag refuses to begin a drag before then.
     */
    private DragNDropListAdapter dragAdapter;
    /**
     * INVALID_POSITION means no drag is in progress. draggedView is non-null only while a drag
     * runs.
     */
    private int dragFrom = INVALID_POSITION;
    private View draggedView;
    private float startY;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragNDropAdapter(DragNDropListAdapter adapter) {
        dragAdapter = adapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking the press here when it lands on a handle keeps the row's own views from claiming
        // the gesture. Presses elsewhere go to the ListView as usual.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drag running, the ListView scrolls and clicks as normal. A press on a handle
        // that no child took still starts a drag.
        if (dragFrom == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event)) {
                return true;
            }
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the first press, so the row moves by the finger's
                // travel instead of jumping to the finger.
                draggedView.setTranslationY(event.getY() - startY);
                break;
            case MotionEvent.ACTION_UP:
                // The lifted row is put back first, else it covers the row it is dropped on.
                draggedView.setTranslationY(0);
                // The drop target is the row under the release point. A release outside every row
                // gives INVALID_POSITION, so no move happens.
                finishDrag(pointToPosition((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(INVALID_POSITION);
                break;
            default:
                break;
        }
        // Every event of a running drag is consumed, so the ListView does not scroll or click
        // meanwhile.
        return true;
    }

    /** Starts a drag when the press lands on the drag handle of a row. */
    private boolean startDrag(MotionEvent event) {
        if (dragAdapter == null) {
            return false;
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        // pointToPosition gives an adapter position, and child indexes count from the first
        // visible row.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragAdapter.getDragHandler());
        Rect handleArea = new Rect();
        // The handle area is a global rect, so the press is tested with raw coordinates rather
        // than list-relative ones.
        if (handle == null || !handle.getGlobalVisibleRect(handleArea)
                || !handleArea.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        dragFrom = position;
        draggedView = row;
        startY = event.getY();
        // Dims the lifted row. finishDrag sets it back to 1.
        row.setAlpha(0.6f);
        // Keeps a scrolling parent from taking the gesture while the row is dragged.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * The drag state is cleared before onItemDrop, which replaces the list's cursor.
     */
    private void finishDrag(int dropPosition) {
        draggedView.setTranslationY(0);
        draggedView.setAlpha(1f);
        int from = dragFrom;
        dragFrom = INVALID_POSITION;
        draggedView = null;
        if (dropPosition != INVALID_POSITION && dropPosition != from) {
            dragAdapter.onItemDrop(from, dropPosition);
        }
    }
}
