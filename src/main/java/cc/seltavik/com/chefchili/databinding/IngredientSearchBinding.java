/*
 * Stores selected views of an ingredient search layout as public final fields for screen code to
 * use. The protected constructor receives the layout's views under their layout names, in the
 * order IngredientSearchBindingImpl passes them, and copies some of them into fields with
 * different names. Position, not name, decides which view each parameter gets. Reordering or
 * retyping a parameter without the matching change to the Impl's argument list would hand a field
 * the wrong view or break the Impl's casts.
 */
package cc.seltavik.com.chefchili.databinding;

public abstract class IngredientSearchBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.Button searchButton;

    public final cc.seltavik.com.chefchili.utils.widget.ExpandableHeightGridView dietTypeGrid;

    public final android.widget.ListView suggestionList;

    public final android.widget.LinearLayout excludedIngredientsLayout;

    public final android.widget.LinearLayout includedIngredientsLayout;

    public final android.widget.ProgressBar progressBar;

    public final android.widget.SearchView ingredientSearchView;

    public final android.widget.TextView includedIngredientsText;

    /**
     * This is a TextView, not a Button, and it is taken from the txtClearGrid parameter;
     * txtClearIngredients feeds clearAllButton instead.
     */
    public final android.widget.TextView resetButton;

    public final android.widget.TextView clearAllButton;

    public final android.widget.TextView excludeIngredientButton;

    /**
     * Taken from txtPlus, while excludeIngredientButton takes txtMinus; both are TextViews.
     */
    public final android.widget.TextView includeIngredientButton;

    public final android.widget.TextView excludedIngredientsText;

    protected IngredientSearchBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
            , android.widget.TextView byDietaryNeed, android.widget.LinearLayout data1
            , android.widget.LinearLayout data2, android.widget.Button goSimpleSearch, cc.seltavik.com.chefchili.utils.widget.ExpandableHeightGridView gridView
            , android.widget.LinearLayout ingredientTitleSeparator, android.widget.ListView ingredientsListView, android.widget.RelativeLayout labels1
            , android.widget.RelativeLayout labels2, android.widget.LinearLayout llButtons, android.widget.LinearLayout llExcludedIngredients
            , android.widget.LinearLayout llIncludedIngredients, android.widget.ProgressBar progress, android.widget.RelativeLayout rlMain
            , android.widget.SearchView searchIngredientName, android.widget.LinearLayout separator2, android.widget.RelativeLayout seperator1
            , android.widget.TextView textview1, android.widget.TextView txtAddedItems, android.widget.TextView txtClearGrid
            , android.widget.TextView txtClearIngredients, android.widget.TextView txtMinus, android.widget.TextView txtPlus
            , android.widget.TextView txtRemovedItems
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Example: layout id go_simple_search has slot 23 in the Impl, so bindings[23] is cast to
        // Button and arrives here as goSimpleSearch.
        this.searchButton = goSimpleSearch;
        this.dietTypeGrid = gridView;
        this.suggestionList = ingredientsListView;
        this.excludedIngredientsLayout = llExcludedIngredients;
        this.includedIngredientsLayout = llIncludedIngredients;
        this.progressBar = progress;
        this.ingredientSearchView = searchIngredientName;
        this.includedIngredientsText = txtAddedItems;
        this.resetButton = txtClearGrid;
        this.clearAllButton = txtClearIngredients;
        this.excludeIngredientButton = txtMinus;
        this.includeIngredientButton = txtPlus;
        this.excludedIngredientsText = txtRemovedItems;
    }

}
