/*
 * Each test starts from a fresh first-launch extraction. The database singletons are reset, a
 * SplashActivity is built but not started, and DatabaseExtractTask's background step is called
 * directly on the test thread. The first test checks the files the extraction leaves in the files
 * and images folders, and the recipe counts that DatabaseManager's built query returns from Room.
 * The second reads one recipe's details and checks how its ingredient, method and tag columns were
 * parsed.
 */
package cc.seltavik.com.chefchili.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SimpleSQLiteQuery;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeDetails;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The start-up extraction as SplashActivity runs it on a first launch (language "english"): the
 * assets are unpacked, the Room recipe table is filled, and the recipe lists and details read
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseExtractTaskTest {

    private SplashActivity activity;

    @Before
    public void extractOnFirstLaunch() {
        // Reset before the activity is built, so the extraction below is the first use of both
        // databases in this test.
        DatabaseManager.reset();
        UserDatabase.reset();
        // get() returns the activity without running its lifecycle; the test only needs it as a
        // context and a holder of appUpdated.
        activity = Robolectric.buildActivity(SplashActivity.class).get();
        activity.appUpdated = true;
        // doInBackground is called directly, so the extraction runs synchronously and is finished
        // before any test method starts.
        new DatabaseExtractTask(activity, "english", false).doInBackground();
    }

    /**
     * DatabaseManager builds the SQL from the RecipeFrom alone (both other arguments are null),
     * and the Room DAO runs it as a raw query.
     */
    private List<CatalogEntry> listRecipes(RecipeFrom from) {
        String query = DatabaseManager.getInstance(activity).buildRecipeQuery(from, null, null);
        return GlobalApplication.getRecipeDao().getRecipesByFilter(new SimpleSQLiteQuery(query));
    }

    @Test
    public void extractionFillsTheRecipeListsFromTheShippedDatabase() {
        // The two databases land in the files directory and the images in GlobalApplication's
        // images path; pav_bhaji.png is one image checked as a sample.
        assertTrue(new File(activity.getFilesDir(), "user.db").exists());
        assertTrue(new File(activity.getFilesDir(), "chefchili.db").exists());
        assertTrue(new File(GlobalApplication.getImagesPath(activity), "pav_bhaji.png").exists());

        // AllRecipes lists every shipped recipe, which is 7 in this data set.
        assertEquals(7, listRecipes(new RecipeFrom.RecipeFromBuilder("AllRecipes").build()).size());

        HashMap<String, String> course = new HashMap<>();
        course.put("course", "Snack");
        // bkFromCourseList with the title course=Snack narrows the 7 recipes to 3; they are
        // checked by name because their order is not asserted.
        List<CatalogEntry> snacks = listRecipes(new RecipeFrom.RecipeFromBuilder("bkFromCourseList").withTitles(course).build());
        ArrayList<String> names = new ArrayList<>();
        for (CatalogEntry recipe : snacks) {
            names.add(recipe.getName());
        }
        assertEquals(3, names.size());
        assertTrue(names.contains("Vegetable Spring Rolls"));
        assertTrue(names.contains("Falafel Wrap"));
        assertTrue(names.contains("Pork Bao Buns"));
    }

    @Test
    public void recipeDetailsHoldTheParsedIngredientsMethodAndTags() {
        RecipeDetails details = DatabaseManager.getInstance(activity).getRecipeDetails(1, "Chef Chili");

        List<Ingredient> ingredients = details.getIngredients();
        // For the first ingredient, getPreparation holds the count "3", getAlternative the size
        // "medium", getQuantity 300 and getAmountNote the name again, so the getter names do not
        // follow the fields.
        assertEquals(5, ingredients.size());
        Ingredient potato = ingredients.get(0);
        assertEquals("potato", potato.getName());
        assertEquals("3", potato.getPreparation());
        assertEquals("medium", potato.getAlternative());
        assertEquals(300f, potato.getQuantity(), 0.01f);
        assertEquals("potato", potato.getAmountNote());
        assertEquals(1, potato.getCategoryId());
        assertEquals("Rich in potassium", potato.getNote());

        assertTrue(details.getMethod().startsWith("1. Boil the potatoes"));

        // If several tags had the key course, the last one would be kept; the recipe is expected
        // to have exactly one course value, Main Course.
        ArrayList<String> courses = null;
        for (TagsKeyVal tag : details.getTags()) {
            if ("course".equals(tag.getKey())) {
                courses = new ArrayList<>(tag.getTags());
            }
        }
        assertEquals(1, courses.size());
        assertEquals("Main Course", courses.get(0));
    }
}
