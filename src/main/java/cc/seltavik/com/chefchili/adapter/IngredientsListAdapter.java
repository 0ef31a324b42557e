/*
 * Binds a recipe's ingredients into rows that show an image, a name, a formatted quantity, a
 * coloured bar and three action icons. The tips and nutrition icons check daily counters in shared
 * preferences unless the user is premium. Past the limit, a dialog offers premium or a rewarded ad
 * that resets the counter. The add/remove icon uses each ingredient's isOptional flag to mark that
 * it is in the shopping list, writes the change to the database on a background executor, and
 * updates the icon and a Snackbar at once. Navigation intents are not started here; they go to the
 * ActivityResultCallback with an integer code.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.BenefitsActivity;
import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.NutritionValuesActivity;
import cc.seltavik.com.chefchili.activity.PremiumActivity;
import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.activity.ShoppingListActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ActivityResultCallback;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CookingInfo;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.IngredientFormatter;

import com.seltavik.cc.street_food.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.IngredientViewHolder> {


    /**
     * Package-visible so IngredientImageClickListener can start the full-screen activity with it
     * and read the list.
     */
    Activity activity;
    ArrayList<Ingredient> ingredients;
    private LayoutInflater inflater;

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor prefsEditor;
    /**
     * Read once in the constructor and passed to the formatter on every bind; a later change to
     * the preference shows only in a new adapter.
     */
    private boolean mksEnabled;

    private IngredientFormatter formatter;
    /**
     * Also fixed at construction, so a purchase made while the adapter exists does not lift the
     * limits until it is rebuilt.
     */
    private final boolean premium;

    private String recipeName;

    /**
     * True only when the selected language has an entry in LanguageConfig that is featured; it
     * controls whether the tips icon is shown.
     */
    private boolean languageFlag;
    private final ActivityResultCallback listener;
    private int recipeId;
    private int servingCount;


    public IngredientsListAdapter(ArrayList<Ingredient> ingredients, int serving, Activity activity, String recipeName, int recipeId, ActivityResultCallback listener) {
        this.activity = activity;
        this.ingredients = ingredients;
        this.servingCount = serving;
        this.recipeName = recipeName;
        this.recipeId = recipeId;
        this.listener = listener;

        prefs = GlobalApplication.getPrefs(activity);
        prefsEditor = prefs.edit();
        mksEnabled = prefs.getBoolean("mks_system_enabled", false);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        formatter = new IngredientFormatter();
        premium = GlobalApplication.isNoDailyLimitPremium(prefs);
        // Uses "english" when no language is stored; an unknown key gives null and leaves the flag
        // false.
        CookingInfo language = LanguageConfig.languages.get(prefs.getString("sp_selected_app_language_path_part", "english"));
        if (language != null) {
            if (language.isFeatured()) {
                languageFlag = true;
            }
        }
    }


    /**
     * An ingredient with a null or empty amount note gets a toast instead of a screen. Otherwise
     * the note is sent as the base ingredient name with the category id, and the intent goes to
     * the listener with code 203. Nothing opens when there is no listener.
     */
    private void openBenefits(int i) {
        if (ingredients.get(i).getAmountNote() == null || ingredients.get(i).getAmountNote().equalsIgnoreCase("")) {
            AppUtils.showLongToastRes(activity, R.string.no_tips_found_for_this_ingredient);
        } else {
            Intent benefit = new Intent(activity, BenefitsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("baseIngredientName", ingredients.get(i).getAmountNote());
            bundle.putInt("baseingredientid", ingredients.get(i).getCategoryId());
            benefit.putExtras(bundle);
            if (listener != null) listener.onActivityResult(203, benefit);
        }
    }

    /**
     * Sends the trimmed name, category id, the recipe's serving count and the getUnit image name;
     * the intent goes to the listener with code 204.
     */
    private void openNutritionValues(int i) {
        Intent nutritionIntent = new Intent(activity, NutritionValuesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", ingredients.get(i).getName().trim());
        bundle.putInt("baseingredientid", ingredients.get(i).getCategoryId());
        bundle.putInt("bk_recipe_serving_count", servingCount);
        bundle.putString("bk_image_name", ingredients.get(i).getUnit());
        nutritionIntent.putExtras(bundle);
        if (listener != null) listener.onActivityResult(204, nutritionIntent);
    }

    private void openPremium() {
        Intent intentPremium = new Intent(activity, PremiumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
        intentPremium.putExtras(bundle);
        if (listener != null) listener.onActivityResult(206, intentPremium);
    }

    /**
     * Called on every bind, so a reused holder's old listeners are replaced and each lambda keeps
     * the position of the current bind.
     */
    private void bindClickListeners(IngredientViewHolder holder, int i) {
        holder.image.setOnClickListener(v -> onImageClicked(holder, i, v));

        holder.tipsIcon.setOnClickListener(v -> onTipsClicked(i, v));
        holder.nutritionIcon.setOnClickListener(v -> onNutritionClicked(i, v));
        holder.addRemoveIcon.setOnClickListener(v -> toggleShoppingListItem(i, holder, v));
    }

    /**
     * The preparation and alternative values are formatted according to the unit-system flag.
     */
    private String formatQuantity(Ingredient ingredient) {
        return formatter.formatQuantity(
                mksEnabled,
                ingredient.getPreparation(),
                ingredient.getAlternative()
        );
    }

    /**
     * After a 300 ms fade, IngredientImageClickListener opens the image full screen.
     */
    private void onImageClicked(IngredientViewHolder holder, int i, View v) {
        AppUtils.fadeIn(v, 300, new IngredientImageClickListener(this, holder, i));
    }

    /**
     * Opens the premium screen only when there is a network connection.
     */
    private void onGoPremiumClicked(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(activity, true, null)) openPremium();
    }

    private void showAddIcon(IngredientViewHolder holder) {
        holder.addRemoveIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.icn_add_icon));
    }


    /**
     * Called only from a background executor, because both the ingredient id lookup and the save
     * touch the database. The display and singular names were already replaced when null, so the
     * saved record gets non-null names.
     */
    private void addToShoppingList(int i) {

        GlobalApplication.getCategoryDao().saveItem(new RecipeSummary(
                //recipe id
                recipeId,

                //ingredient id
                DatabaseManager
                        .getInstance(activity)
                        .getIngredientId(
                                ingredients.get(i).getName()
                        ),

                //name of the recipe the ingredient belongs to
                recipeName,

                //ingredient name
                ingredients.get(i).getName(),

                //preparation
                ingredients.get(i).getPreparation(),

                0,

                ingredients.get(i).getAlternative(),
                ingredients.get(i).getCategoryId(),

                //displayName
                ingredients.get(i).getDisplayName(),
                ingredients.get(i).getSingularName()
        ));
    }

    /**
     * Snackbar action that sends the shopping list intent to the listener with code 205.
     */
    private void openShoppingList(View v) {
        Intent shoppingListIntent = new Intent(activity, ShoppingListActivity.class);
        if (listener != null) listener.onActivityResult(205, shoppingListIntent);
    }


    private void showRemoveIcon(IngredientViewHolder holder) {
        holder.addRemoveIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.icn_minus_icon));
    }

    /**
     * isOptional set to true means the ingredient is already in the shopping list, so a tap
     * removes it; otherwise the tap adds it. The database work runs on a new single-thread
     * executor and is not awaited: the Snackbar, the flag flip and the icon change happen at once.
     * Exceptions thrown inside those executor tasks happen on their own thread and are not caught
     * by this try block.
     */
    private void toggleShoppingListItem(int i, IngredientViewHolder holder, View v) {

        try {
            if (ingredients.get(i).isOptional()) {    //ALREADY ADDED TO SHOPPING LIST
                System.out.println("addRemoveIngredientShoppingList : OnClickListener : was already added");
                Executors.newSingleThreadExecutor().execute(() -> removeFromShoppingList(i));
                Snackbar snackbar = Snackbar.make(v, R.string.shopping_single_ingredient_removed_msg, Snackbar.LENGTH_SHORT);
                snackbar.show();
                ingredients.get(i).setOptional(false);
                activity.runOnUiThread(() -> showAddIcon(holder));

            } else {   //NOT YET ADDED TO SHOPPING LIST
                // Fills in a default type name before the save, so the record never carries a null
                // display or singular name.
                if (ingredients.get(i).getDisplayName() == null)
                    ingredients.get(i).setDisplayName(activity.getString(R.string.base_ingredient_default_type));

                if (ingredients.get(i).getSingularName() == null)
                    ingredients.get(i).setSingularName(activity.getString(R.string.base_ingredient_default_type));

                System.out.println("addRemoveIngredientShoppingList : OnClickListener : not already added");

                Executors.newSingleThreadExecutor().execute(() -> addToShoppingList(i));

                Snackbar snackbar = Snackbar.make(v,
                        activity.getResources().getString(R.string.shopping_single_ingredient_added_msg),
                        Snackbar.LENGTH_SHORT);
                snackbar.setAction(activity.getResources().getString(R.string.shopping_view_list), this::openShoppingList);
                snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.snackbar_action_color));
                snackbar.show();
                // Flipped only after the save is scheduled, so the next tap on this row takes the
                // remove branch.
                ingredients.get(i).setOptional(true);
                activity.runOnUiThread(() -> showRemoveIcon(holder));
            }

            // After either branch, the hosting recipe screen gets the whole list with the updated
            // flags.
            if (activity instanceof RecipeDetailActivity)
                ((RecipeDetailActivity) activity).updateIngredientsSelection(ingredients);
        } catch (Exception e) {
            System.out.println("IngredientsListAdapter : error while inserting and deleting data in/from Room DB : " + e);
            e.printStackTrace();
        }
    }


    /**
     * Reward callback that sets the tips counter back to zero, so ten more views are allowed.
     */
    private void resetTipsDailyCount() {
        prefsEditor.putInt("view_tips_daily_use_value", 0).apply();
    }

    /**
     * The ad is shown only when the network check passes, and the check shows the error message
     * otherwise. It also needs a user session to exist; without one the dialog closes and nothing
     * happens.
     */
    private void onWatchTipsVideo(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(activity, true, activity.getString(R.string.net_error_msg))) {
            if (HomeActivity.userSession != null)
                HomeActivity.userSession.showRewardedAd(activity, this::resetTipsDailyCount);
        }
    }

    /**
     * Opens tips when the user is premium or fewer than 10 have been used today. With a count of 9
     * it opens; at 10 the limit dialog is shown instead.
     */
    private void onTipsClicked(int i, View v) {
        int benefitsDailyUseValue = prefs.getInt("view_tips_daily_use_value", 0);
        if (premium || benefitsDailyUseValue < 10) {
            openBenefits(i);
        } else { //limit usage
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.daily_limit_over)
                    .setMessage(R.string.benefits_per_day_limit_over)
                    .setPositiveButton(activity.getString(R.string.go_premium_alert_txt), this::onGoPremiumClicked)
                    .setNegativeButton(activity.getString(R.string.watch_video), this::onWatchTipsVideo)
                    .show();
        }
    }

    /**
     * Does the same as the tips premium button, but for the nutrition dialog.
     */
    private void onGoPremiumNutritionClicked(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(activity, true, null)) openPremium();
    }

    /**
     * Reward callback for the nutrition limit; it resets only the nutrition counter, not the tips
     * counter.
     */
    private void resetNutritionDailyCount() {
        prefsEditor.putInt("nutrition_view_daily_value", 0).apply();
    }

    private void onWatchNutritionVideo(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(activity, true, activity.getString(R.string.net_error_msg))) {
            if (HomeActivity.userSession != null)
                HomeActivity.userSession.showRewardedAd(activity, this::resetNutritionDailyCount);
        }
    }

    /**
     * Uses the same limit of 10 as tips, but with its own preference key, so each counter runs
     * separately.
     */
    private void onNutritionClicked(int i, View v) {
        int nutritionDailyUseValue = prefs.getInt("nutrition_view_daily_value", 0);
        if (premium || nutritionDailyUseValue < 10) {
            openNutritionValues(i);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.daily_limit_over)
                    .setMessage(R.string.nutrition_view_daily_limit_over)
                    .setPositiveButton(R.string.go_premium_alert_txt, this::onGoPremiumNutritionClicked)
                    .setNegativeButton(R.string.watch_video, this::onWatchNutritionVideo)
                    .show();
        }
    }

    /**
     * Runs on a background executor. It looks up the ingredient id by name and passes it with the
     * recipe id to the DAO's swapPositions call.
     */
    private void removeFromShoppingList(int i) {
        GlobalApplication.getCategoryDao()
                .swapPositions(recipeId, DatabaseManager.getInstance(activity)
                        .getIngredientId(ingredients.get(i).getName()));
    }


    @Override
    public int getItemCount() {
        return ingredients.size();
    }


    /**
     * The note must not be null, because it is compared directly. It sets the bar colour: "Green"
     * and "Amber" match in any case, and any other value gets the default colour.
     */
    @Override
    public void onBindViewHolder(IngredientViewHolder viewHolder, int i) {
        if (ingredients != null) {
            viewHolder.name.setText(AppUtils.capitalizeWords(ingredients.get(i).getName(), ""));

            // Images are loaded only for ingredients with an image name, which is lowercased
            // before the file or URL is built.
            if (ingredients.get(i).getUnit() != null) {
                AppUtils.loadImageFileOrUrl(
                        activity,
                        "https://storage.googleapis.com/sample-bucket/",
                        ingredients.get(i).getUnit().toLowerCase(),
                        viewHolder.image,
                        true
                );
            }
            viewHolder.quantity.setVisibility(View.VISIBLE);

            viewHolder.nutritionIcon.setVisibility(View.VISIBLE);

            String note = ingredients.get(i).getNote();
            if (note.equalsIgnoreCase("Green")) {
                viewHolder.richBar.setBackgroundColor(activity.getResources().getColor(R.color.ingredient_rich_green));
            } else if (note.equalsIgnoreCase("Amber")) {
                viewHolder.richBar.setBackgroundColor(activity.getResources().getColor(R.color.ingredient_rich_amber));
            } else {
                viewHolder.richBar.setBackgroundColor(activity.getResources().getColor(R.color.ingredient_rich_default));
            }

            viewHolder.quantity.setText(formatQuantity(ingredients.get(i)));

            if (languageFlag) {
                viewHolder.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tipsIcon.setVisibility(View.GONE);
            }

            // The icon follows the isOptional flag, so recycled rows show the right add or minus
            // state.
            Drawable drawable = AppCompatResources.getDrawable(
                    activity,
                    ingredients.get(i).isOptional() ?
                            R.drawable.icn_minus_icon :
                            R.drawable.icn_add_icon
            );

            viewHolder.addRemoveIcon.setImageDrawable(drawable);

            bindClickListeners(viewHolder, i);
        }
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.one_item_ingredient_recipe_detail, viewGroup, false);
        return new IngredientViewHolder(inflate);
    }

    /**
     * image is package-visible because IngredientImageClickListener reads and enables it; the
     * other views are used only inside this adapter.
     */
    public class IngredientViewHolder extends RecyclerView.ViewHolder {
        private TextView name, quantity;

        private ImageView tipsIcon, nutritionIcon, addRemoveIcon;
        ImageView image;

        private View richBar;

        public IngredientViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.ingredient_name);
            quantity = (TextView) v.findViewById(R.id.ingre_quan);
            tipsIcon = (ImageView) v.findViewById(R.id.tips_image);
            nutritionIcon = (ImageView) v.findViewById(R.id.nutrition_image);
            addRemoveIcon = (ImageView) v.findViewById(R.id.add_remove_ingredient);
            richBar = v.findViewById(R.id.ingredient_rich);
            image = v.findViewById(R.id.ingredient_image);
        }
    }
}
