package cc.seltavik.com.chefchili.tasks;

import android.content.Context;
import android.content.Intent;

import cc.seltavik.com.chefchili.activity.SplashActivity;

import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.utils.AppUtils;

/**
 * Posts the recipe-of-the-day notification on the daily channel. The text is the word-of-day
 * message followed by the chosen recipe's value for that day; without a recipe nothing is posted.
 * A tap opens that recipe through the splash screen, as a new-recipe push does.
 */
public class RecipeOfTheDayNotifier {
    /**
     * A fixed id, so each new post replaces the previous recipe-of-the-day notification.
     */
    private static final int NOTIFICATION_ID = 1011912;
    private final Context context;

    public RecipeOfTheDayNotifier(Context context) {
        this.context = context;
    }

    public void showNotification() {
        RecipeSummary recipe = DatabaseManager.getInstance(context).getWordOfDayRecipe();
        if (recipe != null) {
            // getWordOfDayRecipe keeps the word_of_day message in videoUrl and the recipe's text
            // for the day in description.
            String content = AppUtils.valueOrDefault(recipe.getVideoUrl(), "") + " "
                    + AppUtils.valueOrDefault(recipe.getDescription(), recipe.getRecipeName());
            Intent intent = new Intent(context, SplashActivity.class);
            // The recipe id goes out as a String under "entityId", the same extra a new-recipe
            // push carries.
            intent.putExtra("entityId", String.valueOf(recipe.getRecipeId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Trimming drops the leading space when there is no message. An empty message and
            // "Pancakes" gives " Pancakes", which is posted as "Pancakes".
            AppUtils.showNotification(context, content.trim(), NOTIFICATION_ID, 0, false, intent);
        }
    }
}
