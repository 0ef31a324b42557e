// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence of the
// MaterialShowcaseView library, which no registry here serves: a small working replacement (see
// MaterialShowcaseView).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/** Shows hints one after another: the next appears when the one before is dismissed. */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Queue<MaterialShowcaseView> queue = new LinkedList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener onItemShownListener;
    private OnSequenceItemDismissedListener onItemDismissedListener;
    private int position = 0;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.onItemShownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        if (config != null) {
            sequenceItem.setConfig(config);
        }
        queue.add(sequenceItem);
        return this;
    }

    /** Shows the first hint not shown before; the rest follow as each is dismissed. */
    public void start() {
        showNextItem();
    }

    private void showNextItem() {
        MaterialShowcaseView item;
        while ((item = queue.poll()) != null && !activity.isFinishing()) {
            // Unlike the library, hints seen before are skipped without a sequence id.
            if (item.hasBeenShown()) {
                continue;
            }
            final MaterialShowcaseView shown = item;
            final int shownPosition = position;
            shown.setDismissListener(() -> {
                if (onItemDismissedListener != null) {
                    onItemDismissedListener.onDismiss(shown, shownPosition);
                }
                position++;
                showNextItem();
            });
            shown.show(activity);
            if (onItemShownListener != null) {
                onItemShownListener.onShow(shown, shownPosition);
            }
            return;
        }
    }

    /** Told when a hint of the sequence appears. */
    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    /** Told when a hint of the sequence is dismissed. */
    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }
}
