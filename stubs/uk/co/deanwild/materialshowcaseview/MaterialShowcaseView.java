// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView of the MaterialShowcaseView
// library, which no registry here serves: a small working replacement. A hint is a dimmed overlay
// over the activity with a title, a message and a dismiss button. Each hint is shown once: once
// shown, its id (the entry name of its target view) is remembered in SharedPreferences.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One hint about a target view. Made with {@link Builder}. */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String KEY_SHOWN_PREFIX = "shown_";

    private final TextView titleView;
    private final TextView contentView;
    private final Button dismissButton;
    private View target;
    private boolean dismissOnTouch = false;
    private boolean targetTouchable = false;
    private long delay = 0;
    private Runnable dismissListener;

    private MaterialShowcaseView(Context context) {
        super(context);
        // Unlike the library, no shape is cut out around the target.
        setBackgroundColor(0xDD000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.WHITE);
        dismissButton = new Button(context);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setBackgroundColor(Color.TRANSPARENT);
        dismissButton.setOnClickListener(v -> hide());
        box.addView(titleView);
        box.addView(contentView);
        box.addView(dismissButton);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setConfig(ShowcaseConfig config) {
        // Unlike the library, whose config also sets colours and shape, only the delay is taken.
        delay = config.getDelay();
    }

    void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** The id the hint is remembered by: its target view's resource entry name, if it has one. */
    private String showcaseId() {
        if (target == null || target.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(target.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return String.valueOf(target.getId());
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True when this hint was shown before. */
    boolean hasBeenShown() {
        // Unlike the library, which remembers only hints given an id through singleUse, every hint
        // with a target id is shown once.
        String id = showcaseId();
        return id != null && prefs().getBoolean(KEY_SHOWN_PREFIX + id, false);
    }

    /**
     * Puts the hint over the activity after the configured delay and remembers it as shown.
     * Returns false, showing nothing, when it was shown before.
     */
    public boolean show(final Activity activity) {
        if (hasBeenShown()) {
            return false;
        }
        String id = showcaseId();
        if (id != null) {
            prefs().edit().putBoolean(KEY_SHOWN_PREFIX + id, true).apply();
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delay);
        return true;
    }

    /** Takes the hint away and tells the sequence, if any, to go on. */
    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Runnable listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * A touch on the target passes through to it when the target is touchable (and ends the hint);
     * elsewhere the hint takes the touch, and ends when it dismisses on touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (targetTouchable && target != null) {
            Rect bounds = new Rect();
            target.getGlobalVisibleRect(bounds);
            if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                post(this::hide);
                return false;
            }
        }
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    /** Builds a MaterialShowcaseView. */
    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleView.setText(text);
            return this;
        }

        public Builder setTitleTextColor(int textColour) {
            showcaseView.titleView.setTextColor(textColour);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public Builder setContentTextColor(int textColour) {
            showcaseView.contentView.setTextColor(textColour);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.dismissButton.setText(dismissText);
            return this;
        }

        public Builder setDismissTextColor(int textColour) {
            showcaseView.dismissButton.setTextColor(textColour);
            return this;
        }

        public Builder setDismissStyle(Typeface dismissStyle) {
            showcaseView.dismissButton.setTypeface(dismissStyle);
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            showcaseView.targetTouchable = targetTouchable;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
