package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

/**
 * Holds the views of the exit dialog. The AdView from the layout is passed in but not kept, because
 * the screen fills adViewLayout with an ad of its own.
 */
public abstract class ExitDialogBinding extends ViewDataBinding {
    // views
    public final LinearLayout adViewLayout;
    /**
     * actionButton is the layout's exitLater button.
     */
    public final Button actionButton;
    public final TextView messageText;
    public final TextView titleText;
    public final Button secondaryButton;
    public final RelativeLayout rootLayout;

    protected ExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AdView adView, LinearLayout adViewLayout, Button exitLater, TextView exitMsg
            , TextView exitTitle, Button exitYes, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adViewLayout = adViewLayout;
        this.actionButton = exitLater;
        this.messageText = exitMsg;
        this.titleText = exitTitle;
        // secondaryButton is the layout's exitYes button. Swapping these assignments swaps which
        // button each field names.
        this.secondaryButton = exitYes;
        this.rootLayout = rootLayout;
    }
}
