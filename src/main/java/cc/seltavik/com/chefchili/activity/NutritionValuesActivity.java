/*
 * Shows the nutrient amounts for a recipe in one of two modes, chosen by the isRecipeImageClick
 * extra. With the flag, the ingredient list and serving count from the intent are matched through
 * IngredientMatchViewModel, and its missing-ingredient list fills a note. Without it, amounts are
 * loaded by a base ingredient id and the note is collapsed. Results arrive through LiveData
 * observers tied to this activity. Shared preferences count views, which sets the daily chances
 * message, and back presses, so every third back press shows an interstitial. Tapping the image
 * fades it and hands off to ImageTransitionListener, which reads imageName and binding directly.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.seltavik.com.chefchili.adapter.NutrientAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.AmountEntry;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.databinding.ToolbarRecyclerBinding;
import cc.seltavik.com.chefchili.viewmodel.IngredientMatchViewModel;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class NutritionValuesActivity extends CentralizedActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Package-private, together with binding, so ImageTransitionListener can read it; set from the
     * bk_image_name extra.
     */
    String imageName="";
    ToolbarRecyclerBinding binding;
    private int baseIngredientId;
    private List<Ingredient> ingredients;
    private int servingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(checkSession()) {
            return;
        }
        initBinding();
        setupView();
        setListeners();
    }

    private void initBinding(){
        binding = DataBindingUtil.setContentView(this,R.layout.nutrition_footer_layout);
    }

    /**
     * The back-press counter is reset only when the ad reports it was closed; the screen finishes
     * either way.
     */
    private void onInterstitialClosed(boolean closed){
        if(closed){
            prefsEditor.putInt("nutrient_values_interstitial_count", 0).apply();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try{
            // Example: a stored count of 2 becomes 3, which shows the ad without storing the new
            // count; a stored count of 0 or 1 is stored incremented, and the screen finishes.
            int currentCount = prefs.getInt("nutrient_values_interstitial_count", 0);
            currentCount+=1;
            if(currentCount>=3){
                showInterstitialAd(this::onInterstitialClosed);
            }else{
                prefsEditor.putInt("nutrient_values_interstitial_count", currentCount).apply();
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onIngredientsLoaded(List<AmountEntry> ingredients){
        // A null or empty result shows a toast and closes the screen.
        if(ingredients!=null&&ingredients.size()>0){
            NutrientAdapter adapter = new NutrientAdapter(ingredients);
            binding.recyclerView.setAdapter(adapter);
            binding.progressBar.setVisibility(View.GONE);
            // The counter grows on every successful load, premium or not; free users see 10 minus
            // the count. For example, the fourth view shows 6 chances left.
            int incr = (prefs.getInt("nutrition_view_daily_value", 0))+1;
            prefsEditor.putInt("nutrition_view_daily_value",incr).apply();
            if(!GlobalApplication.isNoDailyLimitPremium(prefs)){
                int maxProductCount = 10;
                int _chancesLeft = maxProductCount-(prefs.getInt("nutrition_view_daily_value", 0));
                if(_chancesLeft==0) {
                    AppUtils.showLongToast(this, getString(R.string.no_more_chances_left));
                }else{
                    AppUtils.showLongToast(this, _chancesLeft + getString(R.string.nutrition_free_chances_left_msg));
                }
            }
        }else{
            AppUtils.showLongToastRes(this, R.string.no_nutrition_information_available_for_recipe_msg);
            finish();
        }
    }

    private void onUsedIngredientsLoaded(List<String> usedIngredients){
        if(usedIngredients!=null&&usedIngredients.size()>0){
            StringBuilder missedIngredientName =new StringBuilder("");
            // The first name stands alone, the last is joined with " and ", and middle ones with
            // ", ". For example, three names become "A, B and C" and two become "A and B".
            for(int i=0;i<usedIngredients.size();i++) {
                if (i == 0) {
                    missedIngredientName.append(AppUtils.capitalizeWords((usedIngredients.get(i)), " "));
                } else if (i == usedIngredients.size()-1) {
                    String missedIngredients = " and " + AppUtils.capitalizeWords((usedIngredients.get(i)), " ");
                    missedIngredientName.append(missedIngredients);
                } else {
                    String missedIngredients = ", " + AppUtils.capitalizeWords((usedIngredients.get(i)), " ");
                    missedIngredientName.append(missedIngredients);
                }
            }
            // One missing ingredient uses the singular closing text; several use the plural one.
            if(usedIngredients.size()==1){
                String driMessage = getString(R.string.nutrition_not_used_msg1) + " " + missedIngredientName.toString()+" "+getString(R.string.nutrition_not_used_msg2);
                binding.textviewDri.setText(driMessage);
            }else if(usedIngredients.size()>1){
                String driMessage = getString(R.string.nutrition_not_used_msg1) + " " + missedIngredientName.toString()+" "+getString(R.string.nutrition_not_used_msg3);
                binding.textviewDri.setText(driMessage);
            }
        }else{
            // With nothing missing, the note is collapsed to zero height.
            binding.textviewDri.setHeight(0);
        }
    }

    private void setupView(){
       Bundle myExtras = getIntent().getExtras();
        // Prefs and the editor are set before the observers are registered, because their
        // callbacks write through prefsEditor.
        prefs = getPrefs(this);
        prefsEditor = prefs.edit();
        // ad is displayed if premium feature is disabled
        if (!GlobalApplication.isPremium(prefs)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        binding.coverImage.setVisibility(View.GONE);
        // Without extras nothing is loaded, and the progress bar set visible above stays shown.
        if (myExtras != null) {
            boolean isImageClick = myExtras.getBoolean("isRecipeImageClick");
            String recipeName = myExtras.getString("title");
            setupToolbarLimitedMarquee(getString(R.string.nutrition_title_prefix), true,null,binding.toolbar);
           if(isImageClick){
                binding.recipeName.setText(recipeName);
                // The list may be absent; the null check below then skips matching, and no amounts
                // arrive.
                ingredients = myExtras.getParcelableArrayList("ingredient_list");
                servingCount = myExtras.getInt("bk_recipe_serving_count");
            }else{
                binding.recipeName.setText(AppUtils.toTitleCase(recipeName));
                this.baseIngredientId= myExtras.getInt("baseingredientid");
            }
            imageName = myExtras.getString("bk_image_name");

            IngredientMatchViewModel viewModel = new ViewModelProvider(this).get(IngredientMatchViewModel.class);
            Observer<List<AmountEntry>> ingredientsObserver = this::onIngredientsLoaded;
            Observer<List<String>> usedIngredientObserver = this::onUsedIngredientsLoaded;
            if(isImageClick){
                if(ingredients!=null)
                    viewModel.matchIngredients(ingredients,servingCount,false).observe(this,ingredientsObserver);
                // The missing-ingredient note is observed even when matching was skipped.
                viewModel.missingIngredients.observe(this,usedIngredientObserver);
                binding.quantityTitle.setText(R.string.qty);
            }else {
                // In this mode the note is not used, so it is collapsed at once.
                viewModel.loadRecipesById(this.baseIngredientId).observe(this, ingredientsObserver);
                binding.quantityTitle.setText(R.string.qty_ing);
                binding.textviewDri.setHeight(0);
            }

            // Loads the recipe image by its name into the header image view.
            AppUtils.loadImageFileOrUrl(this,"https://storage.example/recipe-images/",imageName, binding.recipeImage,true);
        }
    }

    private boolean checkSession(){
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void setListeners() {
        binding.recipeImage.setOnClickListener(this::onImageClick);
        binding.driInfoButton.setOnClickListener(this::showDriDialog);
    }

    private void showDriDialog(View view){

        // Only explains the reference-intake values; dismissing it changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dri_text_msg)
                .setPositiveButton(R.string.ok_title_case,(dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void onImageClick(View view) {
        // A 300 ms fade-in, during which the listener disables the image, then opens the
        // full-screen view when the fade finishes.
        AppUtils.fadeIn(view, 300, new ImageTransitionListener(this,view));
    }

}
