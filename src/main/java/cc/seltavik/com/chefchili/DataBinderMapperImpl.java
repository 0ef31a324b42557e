/*
 * Turns an inflated root view into its generated binding object. getDataBinder looks the layout
 * resource id up in layoutIds to get an index from 1 to 32. It then checks the root view's tag
 * against the expected layout/<name>_0 string before creating the matching binding class; unknown
 * layouts yield null, and wrong or missing tags throw. getLayoutId goes the other way, from a tag
 * back to a resource id, and also accepts only layouts in layoutIds. The static table is filled
 * once at class load and is only read afterwards.
 */
package cc.seltavik.com.chefchili;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.databinding.ActivityApplancesListBinding;
import cc.seltavik.com.chefchili.databinding.ActivityBenefitsBinding;
import cc.seltavik.com.chefchili.databinding.ActivityBmiCalculatorBinding;
import cc.seltavik.com.chefchili.databinding.CategorySelectionBindingImpl;
import cc.seltavik.com.chefchili.databinding.CookWithLayoutBinding;
import cc.seltavik.com.chefchili.databinding.ContributeRecipeBindingImpl;
import cc.seltavik.com.chefchili.databinding.CoursesListLayoutBinding;
import cc.seltavik.com.chefchili.databinding.DietPreferenceBindingImpl;
import cc.seltavik.com.chefchili.databinding.ExitDialogBindingImpl;
import cc.seltavik.com.chefchili.databinding.HomeDrawerBinding;
import cc.seltavik.com.chefchili.databinding.ImageDisplayBindingImpl;
import cc.seltavik.com.chefchili.databinding.IngredientSearchBindingImpl;
import cc.seltavik.com.chefchili.databinding.LinkAccountBindingImpl;
import cc.seltavik.com.chefchili.databinding.MealPlanFormBinding;
import cc.seltavik.com.chefchili.databinding.PlanListBinding;
import cc.seltavik.com.chefchili.databinding.PreferencesBindingImpl;
import cc.seltavik.com.chefchili.databinding.ProgressLayoutBinding;
import cc.seltavik.com.chefchili.databinding.PromoBinding;
import cc.seltavik.com.chefchili.databinding.ToolbarRecyclerBindingImpl;
import cc.seltavik.com.chefchili.databinding.RecipeDetailBindingImpl;
import cc.seltavik.com.chefchili.databinding.RecipeListBindingImpl;
import cc.seltavik.com.chefchili.databinding.RecipeMediaBinding;
import cc.seltavik.com.chefchili.databinding.RecyclerProgressBindingImpl;
import cc.seltavik.com.chefchili.databinding.RestartDownloadDialogBinding;
import cc.seltavik.com.chefchili.databinding.ReviewFormBinding;
import cc.seltavik.com.chefchili.databinding.SearchLayoutBinding;
import cc.seltavik.com.chefchili.databinding.ActivityShoppingBinding;
import cc.seltavik.com.chefchili.databinding.ShoppingListBindingImpl;
import cc.seltavik.com.chefchili.databinding.SyncReviewBinding;
import cc.seltavik.com.chefchili.databinding.TabbedPagerBindingImpl;
import cc.seltavik.com.chefchili.databinding.VideoPlayerBindingImpl;
import cc.seltavik.com.chefchili.databinding.WebPageBinding;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps layout resource ids to the internal index used in the switches below.
    private static final SparseIntArray layoutIds = new SparseIntArray(32);

    static {
        // Indexes run from 1 to 32 in table order. Zero is never assigned because
        // SparseIntArray.get returns 0 for a missing key, which getDataBinder reads as a layout
        // this mapper does not handle.
        layoutIds.put(R.layout.activity_applances_list, 1);
        layoutIds.put(R.layout.activity_benefits, 2);
        layoutIds.put(R.layout.activity_bmi_calculator, 3);
        layoutIds.put(R.layout.activity_filter_layout, 4);
        layoutIds.put(R.layout.activity_fullscreen_view, 5);
        layoutIds.put(R.layout.activity_language_loader, 6);
        layoutIds.put(R.layout.activity_preferences, 7);
        layoutIds.put(R.layout.activity_recipe_detail, 8);
        layoutIds.put(R.layout.activity_recipe_photo_video, 9);
        layoutIds.put(R.layout.activity_recipe_reviews, 10);
        layoutIds.put(R.layout.activity_shopping, 11);
        layoutIds.put(R.layout.activity_splash, 12);
        layoutIds.put(R.layout.activity_user_reviews, 13);
        layoutIds.put(R.layout.contribute_recipe, 14);
        layoutIds.put(R.layout.cook_with_layout, 15);
        layoutIds.put(R.layout.courses_list_layout, 16);
        layoutIds.put(R.layout.dialog_app_exit, 17);
        layoutIds.put(R.layout.dialog_firebase_link_account, 18);
        layoutIds.put(R.layout.dialog_video_player, 19);
        layoutIds.put(R.layout.fragment_shopping_ingredient, 20);
        layoutIds.put(R.layout.home_activity_new, 21);
        layoutIds.put(R.layout.html_opener_layout, 22);
        layoutIds.put(R.layout.lumen_promo, 23);
        layoutIds.put(R.layout.menu_plan_list_layout, 24);
        layoutIds.put(R.layout.menu_planner_layout, 25);
        layoutIds.put(R.layout.nutrition_footer_layout, 26);
        layoutIds.put(R.layout.recipe_list, 27);
        layoutIds.put(R.layout.restart_download_dialog, 28);
        layoutIds.put(R.layout.search_layout, 29);
        layoutIds.put(R.layout.settings_layout, 30);
        layoutIds.put(R.layout.tips_layout, 31);
        layoutIds.put(R.layout.turbo_search, 32);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 for the single dependency, the base adapters mapper from the androidx data
        // binding library.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a layout id absent from layoutIds gives 0 here, skips the switch and reaches
        // the null return at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The layout is known to be one of the 32 in the table, so a root without a tag throws
            // instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag layout/<name>_0 for its own layout. Any other tag,
            // such as another layout's tag on this view, throws IllegalArgumentException naming
            // the layout and the received tag.
            switch(localizedLayoutId) {
                // Binding classes named after their layout, as here, are the minority: 21 of the
                // 32 cases use class names unrelated to the layout's.
                case  1: {
                    if ("layout/activity_applances_list_0".equals(tag)) {
                        return new ActivityApplancesListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_applances_list is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_benefits_0".equals(tag)) {
                        return new ActivityBenefitsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_benefits is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_bmi_calculator_0".equals(tag)) {
                        return new ActivityBmiCalculatorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bmi_calculator is invalid. Received: " + tag);
                }
                // activity_filter_layout is bound by IngredientSearchBindingImpl, not by a class
                // named after the layout; this pairing and index 4 must change together.
                case  4: {
                    if ("layout/activity_filter_layout_0".equals(tag)) {
                        return new IngredientSearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter_layout is invalid. Received: " + tag);
                }
                // activity_fullscreen_view is served by ImageDisplayBindingImpl, so code casting
                // this result must expect that class.
                case  5: {
                    if ("layout/activity_fullscreen_view_0".equals(tag)) {
                        return new ImageDisplayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fullscreen_view is invalid. Received: " + tag);
                }
                // activity_language_loader yields a RecyclerProgressBindingImpl, so a search by
                // layout name will not find its binding class.
                case  6: {
                    if ("layout/activity_language_loader_0".equals(tag)) {
                        return new RecyclerProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language_loader is invalid. Received: " + tag);
                }
                // activity_preferences maps to DietPreferenceBindingImpl, while settings_layout at
                // index 30 uses a different class, PreferencesBindingImpl.
                case  7: {
                    if ("layout/activity_preferences_0".equals(tag)) {
                        return new DietPreferenceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/activity_recipe_detail_0".equals(tag)) {
                        return new RecipeDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recipe_detail is invalid. Received: " + tag);
                }
                // activity_recipe_photo_video is bound by RecipeMediaBinding, which has no Impl
                // suffix, unlike the class for index 8.
                case  9: {
                    if ("layout/activity_recipe_photo_video_0".equals(tag)) {
                        return new RecipeMediaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recipe_photo_video is invalid. Received: " + tag);
                }
                // activity_recipe_reviews yields ReviewFormBinding, while activity_user_reviews at
                // index 13 yields SyncReviewBinding; the two review layouts do not share a binding
                // class.
                case  10: {
                    if ("layout/activity_recipe_reviews_0".equals(tag)) {
                        return new ReviewFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recipe_reviews is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/activity_shopping_0".equals(tag)) {
                        return new ActivityShoppingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_shopping is invalid. Received: " + tag);
                }
                // The splash layout builds ProgressLayoutBinding; no class named after
                // activity_splash is created here.
                case  12: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ProgressLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/activity_user_reviews_0".equals(tag)) {
                        return new SyncReviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_reviews is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/contribute_recipe_0".equals(tag)) {
                        return new ContributeRecipeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for contribute_recipe is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/cook_with_layout_0".equals(tag)) {
                        return new CookWithLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for cook_with_layout is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/courses_list_layout_0".equals(tag)) {
                        return new CoursesListLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for courses_list_layout is invalid. Received: " + tag);
                }
                // dialog_app_exit yields ExitDialogBindingImpl, with the word order of the layout
                // name reversed in the class name.
                case  17: {
                    if ("layout/dialog_app_exit_0".equals(tag)) {
                        return new ExitDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_app_exit is invalid. Received: " + tag);
                }
                // Index 18 builds LinkAccountBindingImpl; the tag compared is the full layout
                // name, prefix and _0 suffix included.
                case  18: {
                    if ("layout/dialog_firebase_link_account_0".equals(tag)) {
                        return new LinkAccountBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_firebase_link_account is invalid. Received: " + tag);
                }
                // dialog_video_player yields VideoPlayerBindingImpl, whose name drops the dialog
                // prefix of its layout.
                case  19: {
                    if ("layout/dialog_video_player_0".equals(tag)) {
                        return new VideoPlayerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_video_player is invalid. Received: " + tag);
                }
                // fragment_shopping_ingredient is bound by ShoppingListBindingImpl, a different
                // class from the ActivityShoppingBinding used by activity_shopping at index 11.
                case  20: {
                    if ("layout/fragment_shopping_ingredient_0".equals(tag)) {
                        return new ShoppingListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_shopping_ingredient is invalid. Received: " + tag);
                }
                // home_activity_new yields HomeDrawerBinding, a class name unrelated to the
                // layout's.
                case  21: {
                    if ("layout/home_activity_new_0".equals(tag)) {
                        return new HomeDrawerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_new is invalid. Received: " + tag);
                }
                // html_opener_layout yields WebPageBinding.
                case  22: {
                    if ("layout/html_opener_layout_0".equals(tag)) {
                        return new WebPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for html_opener_layout is invalid. Received: " + tag);
                }
                // Index 23 builds PromoBinding; its tag check uses the full layout resource name.
                case  23: {
                    if ("layout/lumen_promo_0".equals(tag)) {
                        return new PromoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lumen_promo is invalid. Received: " + tag);
                }
                // menu_plan_list_layout yields PlanListBinding, while menu_planner_layout at index
                // 25 yields MealPlanFormBinding; the two similar names must not be swapped.
                case  24: {
                    if ("layout/menu_plan_list_layout_0".equals(tag)) {
                        return new PlanListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for menu_plan_list_layout is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/menu_planner_layout_0".equals(tag)) {
                        return new MealPlanFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for menu_planner_layout is invalid. Received: " + tag);
                }
                // nutrition_footer_layout is bound by ToolbarRecyclerBindingImpl, a name unrelated
                // to the layout's.
                case  26: {
                    if ("layout/nutrition_footer_layout_0".equals(tag)) {
                        return new ToolbarRecyclerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nutrition_footer_layout is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/recipe_list_0".equals(tag)) {
                        return new RecipeListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for recipe_list is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/restart_download_dialog_0".equals(tag)) {
                        return new RestartDownloadDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for restart_download_dialog is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/search_layout_0".equals(tag)) {
                        return new SearchLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
                }
                // settings_layout yields PreferencesBindingImpl; compare index 7.
                case  30: {
                    if ("layout/settings_layout_0".equals(tag)) {
                        return new PreferencesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_layout is invalid. Received: " + tag);
                }
                // tips_layout yields TabbedPagerBindingImpl.
                case  31: {
                    if ("layout/tips_layout_0".equals(tag)) {
                        return new TabbedPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tips_layout is invalid. Received: " + tag);
                }
                // turbo_search, the last index, yields CategorySelectionBindingImpl; adding a
                // layout means a new index in both the static table and this switch.
                case  32: {
                    if ("layout/turbo_search_0".equals(tag)) {
                        return new CategorySelectionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for turbo_search is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts not in layoutIds, because every index from 1 to 32 returns or
        // throws above; null signals that this mapper has no binding for the layout.
        return null;
    }

    /**
     * Returns null on every path because no layout here is handled as multi-root. For a known
     * layout, the only effect is the check on the first view's tag, which throws when that tag is
     * null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0"; the layout id is found by that name among the
        // layouts above.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            // A null tag, or one missing the prefix or suffix, gives 0, the value that means no
            // layout.
            return 0;
        }
        // Example: layout/recipe_list_0 has length 20, so substring(7, 18) gives recipe_list. The
        // shortest accepted tag, layout/_0, yields an empty name, which getField rejects.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            // Reflection on R.layout: a name with no such field throws NoSuchFieldException, a
            // ReflectiveOperationException, which the catch below turns into 0.
            int layoutId = R.layout.class.getField(name).getInt(null);
            // A real layout outside the table, one with no binding here, still returns 0.
            return layoutIds.indexOfKey(layoutId) >= 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Every id other than 0, negatives included, maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // No layout declares a variable, so BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }
}
