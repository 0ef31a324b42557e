/*
 * Abstract holder exposing the shopping list screen's views under field names of their own. These
 * are an ExpandableListView of ingredients, two tab buttons each with a title and an indicator
 * view, an empty view, a progress bar, a note view and the root layout. The constructor takes the
 * views under layout-style parameter names and stores them under different field names, so the
 * parameter-to-field pairing is what must be kept when the layout changes.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ShoppingListBindingBase extends ViewDataBinding {

    // views with ids
    public final ExpandableListView ingredientsListView;
    public final LinearLayout mergedTabButton;
    public final LinearLayout plainTabButton;
    /**
     * Unlike the other binding bases in this package, the root layout here is a public field of
     * the base, passed in by the subclass.
     */
    public final RelativeLayout rootLayout;
    public final RelativeLayout emptyView;
    public final ProgressBar progressBar;
    public final RelativeLayout mergeNoteView;
    public final TextView mergedTabTitle;
    public final TextView plainTabTitle;
    public final View mergedTabIndicator;
    public final View plainTabIndicator;

    /**
     * Parameter names and field names differ. llByIngredients becomes mergedTabButton and
     * llByRecipe becomes plainTabButton, and the tv and view parameters pair the same way, so
     * ByIngredients goes to the merged tab and ByRecipe to the plain tab. noItemsLayout becomes
     * emptyView, and asRequiredLayout becomes mergeNoteView.
     */
    protected ShoppingListBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, ExpandableListView expandableShoppingList, LinearLayout llByIngredients
            , LinearLayout llByRecipe, RelativeLayout rootLayout, LinearLayout navigationLayout, ImageView noItemsImage
            , RelativeLayout noItemsLayout, TextView noItemsText, ProgressBar progressBar, RelativeLayout asRequiredLayout
            , TextView tvAsRequired, TextView tvByIngredients, TextView tvByRecipe, View viewByIngredients, View viewByRecipe) {
        super(bindingComponent, root, localFieldCount);
        this.ingredientsListView = expandableShoppingList;
        this.mergedTabButton = llByIngredients;
        this.plainTabButton = llByRecipe;
        this.rootLayout = rootLayout;
        this.emptyView = noItemsLayout;
        this.progressBar = progressBar;
        this.mergeNoteView = asRequiredLayout;
        this.mergedTabTitle = tvByIngredients;
        this.plainTabTitle = tvByRecipe;
        this.mergedTabIndicator = viewByIngredients;
        this.plainTabIndicator = viewByRecipe;
    }
}
