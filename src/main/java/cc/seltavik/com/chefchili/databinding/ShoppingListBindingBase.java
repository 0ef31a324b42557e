package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the shopping list layout. Unlike the other bases it exposes the root as the rootLayout
 * field, which the subclass relies on after super returns.
 */
public abstract class ShoppingListBindingBase extends ViewDataBinding {

    // views with ids
    public final ExpandableListView expandableShoppingList;
    public final LinearLayout llByIngredients;
    public final LinearLayout llByRecipe;
    public final RelativeLayout rootLayout;
    public final RelativeLayout noItemsLayout;
    public final ProgressBar progressBar;
    public final RelativeLayout asRequiredLayout;
    public final TextView tvByIngredients;
    public final TextView tvByRecipe;
    public final View viewByIngredients;
    public final View viewByRecipe;

    /**
     * rootLayout is the slot 0 root view. navigationLayout, noItemsImage, noItemsText and
     * tvAsRequired are accepted but not stored.
     */
    protected ShoppingListBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, ExpandableListView expandableShoppingList, LinearLayout llByIngredients
            , LinearLayout llByRecipe, RelativeLayout rootLayout, LinearLayout navigationLayout, ImageView noItemsImage
            , RelativeLayout noItemsLayout, TextView noItemsText, ProgressBar progressBar, RelativeLayout asRequiredLayout
            , TextView tvAsRequired, TextView tvByIngredients, TextView tvByRecipe, View viewByIngredients, View viewByRecipe) {
        super(bindingComponent, root, localFieldCount);
        this.expandableShoppingList = expandableShoppingList;
        this.llByIngredients = llByIngredients;
        this.llByRecipe = llByRecipe;
        this.rootLayout = rootLayout;
        this.noItemsLayout = noItemsLayout;
        this.progressBar = progressBar;
        this.asRequiredLayout = asRequiredLayout;
        this.tvByIngredients = tvByIngredients;
        this.tvByRecipe = tvByRecipe;
        this.viewByIngredients = viewByIngredients;
        this.viewByRecipe = viewByRecipe;
    }
}
