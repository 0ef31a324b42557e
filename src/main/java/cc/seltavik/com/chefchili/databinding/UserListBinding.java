/*
 * Declares the abstract base for a list screen binding with a root layout, a no-review message, a
 * sync progress container and a RecyclerView. A subclass supplies six views in parameter order,
 * and the constructor keeps four of them as public final fields.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UserListBinding extends ViewDataBinding {
    // views
    public final RelativeLayout rootLayout;
    public final android.widget.TextView noReview;
    public final RelativeLayout syncProgressLayout;
    public final RecyclerView userRecycler;

    protected UserListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adView
        , RelativeLayout rootLayout
        , android.widget.TextView noReview
        , ProgressBar progressBar
        , RelativeLayout syncProgressLayout
        , RecyclerView userRecycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.noReview = noReview;
        this.syncProgressLayout = syncProgressLayout;
        this.userRecycler = userRecycler;
    }

}
