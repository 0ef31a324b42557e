package cc.seltavik.com.chefchili.utils.dragndroplist;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import cc.seltavik.com.chefchili.database.DatabaseManager;

import java.util.ArrayList;

/**
 * Cursor adapter for the contributed preparation steps (method_desc). A row is dragged by the
 * view with the handler id; a drop rewrites the stored steps in their new order and reloads the
 * list. smartEdit tells which of the two step lists uses it; both show the same steps.
 */
public class DragNDropListAdapter extends SimpleCursorAdapter {
    private final int handler;

    public DragNDropListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int handler,
            boolean smartEdit) {
        super(context, layout, cursor, from, to, 0);
        this.handler = handler;
    }

    public int getDragHandler() {
        return handler;
    }

    /**
     * Moves the step at position from to position to. For example steps A, B, C with a drop from
     * 0 to 2 become B, C, A.
     */
    public void onItemDrop(int from, int to) {
        // A drop on its own row or outside the list returns before the database is touched, so the
        // stored order stays as it was.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        DatabaseManager database = DatabaseManager.getInstance(mContext);
        ArrayList<String> steps = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // Steps are read by position 0 to getCount() - 1, so the adapter's row count has to
            // match the number of stored steps.
            steps.add(database.getMethodDescription(i));
        }
        steps.add(to, steps.remove(from));
        // Only rows between the two positions change. For example, moving 1 to 3 in A, B, C, D
        // gives A, C, D, B and rewrites rows 1 to 3 but not row 0.
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            database.updateMethodDescription(i, steps.get(i));
        }
        // The list shows the new order only after the cursor is read again.
        changeCursor(database.getMethodDescriptionCursor());
    }
}
