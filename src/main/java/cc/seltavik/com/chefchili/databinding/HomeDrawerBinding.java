/*
 * Binds the home screen's drawer layout to typed view references and runs a binding cycle that
 * carries no data. A static table gives each view id a slot in a 34-slot array. mapBindings fills
 * that array from the inflated root, and the private constructor casts each slot, passes it to the
 * base constructor, tags the root and calls invalidateAll. dirtyFlags is the only mutable state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it, each under the
 * instance lock.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.street_food.R;
import com.google.android.material.navigation.NavigationView;

public class HomeDrawerBinding extends MainDrawerBinding {
    /**
     * Null because the layout has no include tags, so mapBindings has no included bindings to
     * create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * start at 1, and the highest slot, 33, fixes the array size at 34.
     */
    private static final SparseIntArray viewIdMap;

    /**
     * Starts at -1, a nonzero value, so hasPendingBindings reports true from construction until
     * the first executeBindings sets it to 0.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.user_layout,3);
        viewIdMap.put(R.id.user_name, 4);
        viewIdMap.put(R.id.user_detail,5);
        viewIdMap.put(R.id.user_sign_in,6);
        viewIdMap.put(R.id.cat_title_list, 7);
        viewIdMap.put(R.id.cat_detail_ll, 8);
        viewIdMap.put(R.id.cat_detail, 9);
        viewIdMap.put(R.id.cat_item_list, 10);
        viewIdMap.put(R.id.view_all_recipe_layout, 11);
        viewIdMap.put(R.id.view_all_recipe, 12);
        viewIdMap.put(R.id.view_all_arrow, 13);
        viewIdMap.put(R.id.trending_separator,14);
        viewIdMap.put(R.id.trending_recipe_txt_ll, 15);
        viewIdMap.put(R.id.trending_recipe_txt, 16);
        viewIdMap.put(R.id.trending_recipe_list,17);
        viewIdMap.put(R.id.tips_cook_with_list, 18);
        viewIdMap.put(R.id.recommended_recipe_txt, 19);
        viewIdMap.put(R.id.recommended_recipe_list,20);
        viewIdMap.put(R.id.health_metrics_txt, 21);
        viewIdMap.put(R.id.health_metrics_list, 22);
        viewIdMap.put(R.id.healthy_diet_pref_txt, 23);
        viewIdMap.put(R.id.healthy_diet_pref_list, 24);
        viewIdMap.put(R.id.popular_separator,25);
        viewIdMap.put(R.id.popular_recipe_txt_ll, 26);
        viewIdMap.put(R.id.popular_recipes_txt, 27);
        viewIdMap.put(R.id.popular_recipes_list, 28);
        viewIdMap.put(R.id.health_wellness_txt, 29);
        viewIdMap.put(R.id.health_wellness_list, 30);
        viewIdMap.put(R.id.adView, 31);
        viewIdMap.put(R.id.blank_bg, 32);
        viewIdMap.put(R.id.nv, 33);
    }

    public HomeDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent,
                             View root) {
        // The 34 must stay one more than the largest slot in viewIdMap. Adding a view means adding
        // a map entry, raising this count and passing the new slot to the base constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data, so executing only resets the flag. It is synchronized
        // because invalidateAll may write the flag from another thread.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Marks the binding dirty before asking ViewDataBinding to schedule a rebind, so the scheduled
     * executeBindings finds the flag set.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Casts each slot by position to the type the base constructor expects for that parameter, so
     * the argument order must match the base parameter list. For example, R.id.adView maps to slot
     * 31, which is cast to LinearLayout and passed as the second view, and R.id.nv maps to 33,
     * cast to NavigationView. A wrong type throws ClassCastException at inflation, and a wrong
     * slot of the right type hands the base the wrong view.
     */
    private HomeDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DrawerLayout) bindings[0], (LinearLayout) bindings[31]
                , (RelativeLayout) bindings[32], (TextView) bindings[9],(RelativeLayout)bindings[8]
                , (RecyclerView) bindings[10],(RecyclerView) bindings[7], (RecyclerView)bindings[22]
                ,(TextView) bindings[21], (RecyclerView) bindings[30],(TextView) bindings[29],
                (RecyclerView) bindings[24], (TextView) bindings[23], (NavigationView) bindings[33],
                (LinearLayout) bindings[26], (RecyclerView) bindings[28], (TextView) bindings[27],
                (View) bindings[25], (RecyclerView) bindings[20], (TextView) bindings[19],
                (RecyclerView) bindings[18], (TextView) bindings[2],(Toolbar) bindings[1],
                (RecyclerView) bindings[17], (TextView) bindings[16], (LinearLayout) bindings[15], (View) bindings[14],
                (TextView) bindings[5], (RelativeLayout) bindings[3], (TextView) bindings[4],
                (TextView) bindings[6], (ImageView) bindings[13], (TextView) bindings[12],
                (RelativeLayout) bindings[11]);
        // Clears the tag on the inherited drawerLayout view, and setRootTag then stores this
        // binding on the root.
        this.drawerLayout.setTag(null);

        setRootTag(root);
        // Runs last so every view field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }
}
