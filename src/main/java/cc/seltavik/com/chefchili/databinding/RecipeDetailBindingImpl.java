/*
 * A concrete binding for the recipe detail layout, built in two steps. A static table maps each
 * view id to a slot in a 90-entry array, and the public constructor has
 * ViewDataBinding.mapBindings fill that array from the inflated view tree. The private constructor
 * casts each slot to its view type and passes them to RecipeDetailBinding, which stores them in
 * fields. The layout binds no variables and observes no fields, so its only state is dirtyFlags,
 * guarded by this object's monitor: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class RecipeDetailBindingImpl extends RecipeDetailBinding {
  /**
   * There are no included sub-layouts that need their own bindings, so this null goes to
   * mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps each view id to its index in the bindings array
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots run from 1 to 89 with no gaps, and slot 0 holds the root view, which has no entry
    // here. For example, R.id.action_play maps to 50; the private constructor reads bindings[50]
    // as actionPlay, and RecipeDetailBinding stores it as playButton. The id main_layout sits at
    // slot 1, a RelativeLayout passed as mainContentLayout, while the mainLayout field takes slot
    // 0.
    sViewsWithIds.put(R.id.main_layout, 1);
    sViewsWithIds.put(R.id.coordinate_layout, 2);
    sViewsWithIds.put(R.id.app_bar_layout, 3);
    sViewsWithIds.put(R.id.collapsing_toolbar_layout, 4);
    sViewsWithIds.put(R.id.recipe_image, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(R.id.current_view_count_ll, 8);
    sViewsWithIds.put(R.id.current_view_count_image, 9);
    sViewsWithIds.put(R.id.current_view_count, 10);
    sViewsWithIds.put(R.id.print_layout, 11);
    sViewsWithIds.put(R.id.print_image_view, 12);
    sViewsWithIds.put(R.id.print_text, 13);
    sViewsWithIds.put(R.id.share_layout, 14);
    sViewsWithIds.put(R.id.share_image_view, 15);
    sViewsWithIds.put(R.id.share_text, 16);
    sViewsWithIds.put(R.id.recipe_name_layout, 17);
    sViewsWithIds.put(R.id.recipe_name, 18);
    sViewsWithIds.put(R.id.recipe_rating, 19);
    sViewsWithIds.put(R.id.edubank_layout, 20);
    sViewsWithIds.put(R.id.edubank, 21);
    sViewsWithIds.put(R.id.edubank_counter, 22);
    sViewsWithIds.put(R.id.nested_scroll_view, 23);
    sViewsWithIds.put(R.id.serving_layout, 24);
    sViewsWithIds.put(R.id.serving_image, 25);
    sViewsWithIds.put(R.id.title_serving, 26);
    sViewsWithIds.put(R.id.serving_count, 27);
    sViewsWithIds.put(R.id.calories_image, 28);
    sViewsWithIds.put(R.id.title_calorie, 29);
    sViewsWithIds.put(R.id.calories_count, 30);
    sViewsWithIds.put(R.id.time_image, 31);
    sViewsWithIds.put(R.id.title_time, 32);
    sViewsWithIds.put(R.id.total_time, 33);
    sViewsWithIds.put(R.id.time_unit, 34);
    sViewsWithIds.put(R.id.nutrition_layout, 35);
    sViewsWithIds.put(R.id.text_nutrition, 36);
    sViewsWithIds.put(R.id.menu_planner_layout, 37);
    sViewsWithIds.put(R.id.text_menu_planner, 38);
    sViewsWithIds.put(R.id.add_all_ingredient_to_shopping_list, 39);
    sViewsWithIds.put(R.id.text_add_all_ingredient, 40);
    sViewsWithIds.put(R.id.ingredients_recycler_view, 41);
    sViewsWithIds.put(R.id.native_layout1, 42);
    sViewsWithIds.put(R.id.native_template1, 43);
    sViewsWithIds.put(R.id.native_promo_image, 44);
    sViewsWithIds.put(R.id.method_title, 45);
    sViewsWithIds.put(R.id.method_text, 46);
    sViewsWithIds.put(R.id.handsfree_layout, 47);
    sViewsWithIds.put(R.id.text_handsfree, 48);
    sViewsWithIds.put(R.id.action_button_layout, 49);
    sViewsWithIds.put(R.id.action_play, 50);
    sViewsWithIds.put(R.id.action_replay, 51);
    sViewsWithIds.put(R.id.action_pause, 52);
    sViewsWithIds.put(R.id.photo_video_share_layout, 53);
    sViewsWithIds.put(R.id.text_video, 54);
    sViewsWithIds.put(R.id.tv_review_heading, 55);
    sViewsWithIds.put(R.id.user_review_detail_layout, 56);
    sViewsWithIds.put(R.id.review_user_image_layout, 57);
    sViewsWithIds.put(R.id.iv_review_user_image, 58);
    sViewsWithIds.put(R.id.review_detail_user_layout, 59);
    sViewsWithIds.put(R.id.tv_review_user_name, 60);
    sViewsWithIds.put(R.id.tv_review_date, 61);
    sViewsWithIds.put(R.id.user_review_rating, 62);
    sViewsWithIds.put(R.id.iv_review_edit, 63);
    sViewsWithIds.put(R.id.description_layout_main, 64);
    sViewsWithIds.put(R.id.review_description_layout, 65);
    sViewsWithIds.put(R.id.tv_review_description, 66);
    sViewsWithIds.put(R.id.view_all_reviews_layout, 67);
    sViewsWithIds.put(R.id.tv_view_all_reviews, 68);
    sViewsWithIds.put(R.id.write_review_layout_main, 69);
    sViewsWithIds.put(R.id.write_review_inner_layout, 70);
    sViewsWithIds.put(R.id.tv_write_review, 71);
    sViewsWithIds.put(R.id.login_for_review_layout_main, 72);
    sViewsWithIds.put(R.id.login_for_review_inner_layout, 73);
    sViewsWithIds.put(R.id.tv_login_for_review, 74);
    sViewsWithIds.put(R.id.native_layout2, 75);
    sViewsWithIds.put(R.id.native_template2, 76);
    sViewsWithIds.put(R.id.tags_layout, 77);
    sViewsWithIds.put(R.id.tags_title, 78);
    sViewsWithIds.put(R.id.tags_recycler_view, 79);
    sViewsWithIds.put(R.id.start_video, 80);
    sViewsWithIds.put(R.id.similar_recipes_layout, 81);
    sViewsWithIds.put(R.id.similar_recipes, 82);
    sViewsWithIds.put(R.id.similar_recipes_recycler_view, 83);
    sViewsWithIds.put(R.id.recipe_next_previous_layout, 84);
    sViewsWithIds.put(R.id.previous_recipe, 85);
    sViewsWithIds.put(R.id.next_recipe, 86);
    sViewsWithIds.put(R.id.detailAdViewLL, 87);
    sViewsWithIds.put(R.id.adView, 88);
    sViewsWithIds.put(R.id.nv, 89);
  }

  /**
   * Starts as all bits set, so the binding is treated as pending before invalidateAll runs. The
   * constructor then narrows it to the single bit 0x1.
   */
  private long dirtyFlags = -1L;

  /**
   * 90 is the array length, one more than the highest slot 89; a view added to the table with slot
   * 90 or higher would also need this length raised.
   */
  public RecipeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 90, sIncludes, sViewsWithIds));
  }
  /**
   * Receives the filled array and unpacks it; this constructor is private so the array can only
   * come from mapBindings via the public one.
   */
  private RecipeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow RecipeDetailBinding's parameter order, not slot order: for example, slots
    // 52, 50 and 51 become actionPause, actionPlay and actionReplay. If the view in a slot has
    // another class, the cast throws ClassCastException during construction. A slot that
    // mapBindings found no view for stays null and is passed on as null. The 0 passed before the
    // views is the local field count, since nothing is observed.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[49]
        , (android.widget.Button) bindings[52]
        , (android.widget.Button) bindings[50]
        , (android.widget.Button) bindings[51]
        , (android.widget.LinearLayout) bindings[88]
        , (android.widget.ImageView) bindings[39]
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (android.widget.TextView) bindings[30]
        , (android.widget.ImageView) bindings[28]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[64]
        , (android.widget.LinearLayout) bindings[87]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.RelativeLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[47]
        , (androidx.recyclerview.widget.RecyclerView) bindings[41]
        , (android.widget.ImageView) bindings[63]
        , (android.widget.ImageView) bindings[58]
        , (android.widget.LinearLayout) bindings[73]
        , (android.widget.LinearLayout) bindings[72]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[37]
        , (android.widget.TextView) bindings[46]
        , (android.widget.TextView) bindings[45]
        , (android.widget.RelativeLayout) bindings[42]
        , (android.widget.RelativeLayout) bindings[75]
        , (android.widget.ImageView) bindings[44]
        , (com.google.android.ads.nativetemplates.TemplateView) bindings[43]
        , (com.google.android.ads.nativetemplates.TemplateView) bindings[76]
        , (androidx.core.widget.NestedScrollView) bindings[23]
        , (android.widget.ImageView) bindings[86]
        , (android.widget.LinearLayout) bindings[35]
        , (com.google.android.material.navigation.NavigationView) bindings[89]
        , (android.widget.LinearLayout) bindings[53]
        , (android.widget.ImageView) bindings[85]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[18]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.RelativeLayout) bindings[84]
        , (android.widget.RatingBar) bindings[19]
        , (android.widget.LinearLayout) bindings[65]
        , (android.widget.LinearLayout) bindings[59]
        , (android.widget.RelativeLayout) bindings[57]
        , (android.widget.TextView) bindings[27]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[82]
        , (android.widget.LinearLayout) bindings[81]
        , (androidx.recyclerview.widget.RecyclerView) bindings[83]
        , (android.widget.TextView) bindings[80]
        , (android.widget.LinearLayout) bindings[77]
        , (androidx.recyclerview.widget.RecyclerView) bindings[79]
        , (android.widget.TextView) bindings[78]
        , (android.widget.TextView) bindings[40]
        , (android.widget.TextView) bindings[48]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[54]
        , (android.widget.ImageView) bindings[31]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[32]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[74]
        , (android.widget.TextView) bindings[61]
        , (android.widget.TextView) bindings[66]
        , (android.widget.TextView) bindings[55]
        , (android.widget.TextView) bindings[60]
        , (android.widget.TextView) bindings[68]
        , (android.widget.TextView) bindings[71]
        , (android.widget.LinearLayout) bindings[56]
        , (android.widget.RatingBar) bindings[62]
        , (android.widget.LinearLayout) bindings[67]
        , (android.widget.LinearLayout) bindings[70]
        , (android.widget.LinearLayout) bindings[69]
        );
    // Clears the tag that data binding reads on the root while mapping it into slot 0, so a later
    // lookup does not treat the root as still unbound.
    this.mainLayout.setTag(null);
    // Stores this binding on the root view, which lets data binding find the binding again from
    // the view.
    setRootTag(root);
    // Runs last, after every field is assigned, so the first scheduled rebind sees a fully built
    // binding.
    invalidateAll();
  }

  // No bound expressions; only clears the pending flags
  @Override
  protected void executeBindings() {
    // Takes the same monitor as invalidateAll, so a clear and a concurrent set cannot interleave;
    // an invalidateAll that lands after this clear leaves its bit in place and stays pending.
    synchronized(this) {
        // After this runs, hasPendingBindings reports false until invalidateAll sets a bit again.
        dirtyFlags = 0L;
    }
  }

  /**
   * Reads under the same lock that invalidateAll and executeBindings write under, so it sees their
   * latest value; any nonzero value, whether the initial -1 or the 0x1 from invalidateAll, counts
   * as pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Sets exactly one bit rather than OR-ing it in, so any earlier bits are replaced. The lock is
   * released before requestRebind is called, which avoids holding the monitor across that call.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // requestRebind asks ViewDataBinding to schedule a pass that will later call executeBindings,
    // rather than running it inline.
    requestRebind();
  }

  /**
   * Returns true for every id, so callers are told each variable was accepted, though nothing is
   * stored.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so there is nothing to set.
    return true;
  }

  /**
   * The local field count is 0, so no observable is registered here, and returning false tells
   * ViewDataBinding that no rebind is needed for any reported change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
