/*
 * Gives the cook-with screen final, typed references to ten identified views, from the search box
 * and voice input down to the go button and the ad container, with no data expressions.
 * sViewsWithIds assigns each id a slot, mapBindings fills an eleven-slot array from the inflated
 * tree, and the private constructor casts the slots into fields before requesting one rebind.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the cook-with layout: the ingredient search, its suggestions, the grid of chosen
 * ingredients and the button that finds recipes with them.
 */
public class CookWithLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The values are slot indexes, not view ids. R.id.go_button maps to 8, so the button is read
     * from bindings[8] into goButton. To add a view, add an entry here, raise the slot count given
     * to mapBindings above the new highest index, and cast that slot in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 1);
        sViewsWithIds.put(R.id.voice_input, 2);
        sViewsWithIds.put(R.id.no_items_layout, 3);
        sViewsWithIds.put(R.id.ingredients_list_view, 4);
        sViewsWithIds.put(R.id.selections_grid_view, 5);
        sViewsWithIds.put(R.id.no_items_selected_msg, 6);
        sViewsWithIds.put(R.id.separator_go_layout, 7);
        sViewsWithIds.put(R.id.go_button, 8);
        sViewsWithIds.put(R.id.cooking_pot, 9);
        sViewsWithIds.put(R.id.adViewLayout, 10);
    }

    // views
    public final SearchView searchView;
    public final ImageView voiceInput;
    public final RelativeLayout noItemsLayout;
    public final ListView ingredientsListView;
    public final GridView selectionsGridView;
    public final TextView noItemsSelectedMsg;
    /**
     * Typed as a plain View, so callers get only View methods whatever widget the layout places
     * there.
     */
    public final View separatorGoLayout;
    public final Button goButton;
    public final ImageView cookingPot;
    public final LinearLayout adViewLayout;
    private final RelativeLayout rootLayout;

    /**
     * Set to all ones at the start and afterwards only to 1 or 0, so hasPendingBindings is a plain
     * nonzero test on it.
     */
    private long mDirtyFlags = -1L;

    public CookWithLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CookWithLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.searchView = (SearchView) bindings[1];
        this.voiceInput = (ImageView) bindings[2];
        this.noItemsLayout = (RelativeLayout) bindings[3];
        this.ingredientsListView = (ListView) bindings[4];
        this.selectionsGridView = (GridView) bindings[5];
        this.noItemsSelectedMsg = (TextView) bindings[6];
        this.separatorGoLayout = (View) bindings[7];
        this.goButton = (Button) bindings[8];
        this.cookingPot = (ImageView) bindings[9];
        this.adViewLayout = (LinearLayout) bindings[10];
        // Runs only after every slot is cast, so a wrong slot fails with ClassCastException before
        // the root is tagged. invalidateAll comes last so the rebind it requests sees a fully
        // built binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from expressions, so a pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
