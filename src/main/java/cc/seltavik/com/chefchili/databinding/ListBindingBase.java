/*
 * Abstract holder that exposes a list screen's container, RecyclerView and title text as public
 * final fields. A subclass constructor sets them once by passing in views already found in the
 * inflated layout.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {

    // views with ids
    public final RelativeLayout listContainer;
    public final RecyclerView recyclerList;
    public final TextView titleText;

    /**
     * Views arrive in a fixed parameter order that a subclass must match by position and type, and
     * localFieldCount goes straight to ViewDataBinding.
     */
    protected ListBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, ImageView noSearch, RelativeLayout listContainer, TextView noItemsText
            , RecyclerView recyclerList, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.listContainer = listContainer;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
    }
}
