/*
 * Declares the abstract base for a layout with a toolbar, a recipe image and name, a quantity
 * title, a DRI info button and text, a progress bar and a RecyclerView. A subclass passes all
 * fifteen views in parameter order. The constructor hands the first three arguments to
 * ViewDataBinding and keeps nine of the views as public final fields.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding {
    // views
    public final ImageView coverImage;
    public final ImageView driInfoButton;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView quantityTitle;
    public final android.widget.ImageView recipeImage;
    public final android.widget.TextView recipeName;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView textviewDri;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Order matters here. The ImageView parameters background, driInfoButton and recipeImage, and
     * the several TextViews, can be swapped without a compile error.
     */
    protected ToolbarRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adView
        , ImageView background
        , RelativeLayout divider
        , RelativeLayout divider2
        , ImageView driInfoButton
        , LinearLayout ll2
        , LinearLayout llyout
        , android.widget.ProgressBar progressBar
        , android.widget.TextView quantityTitle
        , android.widget.ImageView recipeImage
        , android.widget.TextView recipeName
        , RecyclerView recyclerView
        , android.widget.TextView textviewDri
        , android.widget.TextView title
        , androidx.appcompat.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = background;
        this.driInfoButton = driInfoButton;
        this.progressBar = progressBar;
        this.quantityTitle = quantityTitle;
        this.recipeImage = recipeImage;
        this.recipeName = recipeName;
        this.recyclerView = recyclerView;
        this.textviewDri = textviewDri;
        this.toolbar = toolbar;
    }

}
