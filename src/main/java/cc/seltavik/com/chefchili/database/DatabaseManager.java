/*
 * Gives the app one shared read-write SQLite handle over the recipe, ingredient, tag, tip and
 * nutrition tables, opened by getInstance and, when a user.db file exists, joined with it under
 * the schema name user_db. Most recipe reads build SQL text by concatenation, then narrow it with
 * buildFoodPrefClause and buildKetoPhaseClause, which read the stored preferences; whereOrAnd
 * decides whether each added fragment opens with where or and. Some methods only return SQL
 * strings for callers to run, while others run the query and turn cursor rows into DTOs.
 * refreshAllData runs the steps that bring the pantry and recipe DAOs from GlobalApplication in
 * line with the recipe table, in a fixed order. The handle, context and preferences sit in static
 * fields that every instance and caller shares.
 */
package cc.seltavik.com.chefchili.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.config.FilterKeys;
import cc.seltavik.com.chefchili.config.DefaultFlags;
import cc.seltavik.com.chefchili.dao.PantryDatabase;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;
import cc.seltavik.com.chefchili.dto.AmountEntry;
import cc.seltavik.com.chefchili.dto.SingleText;
import cc.seltavik.com.chefchili.dto.TextPair;
import cc.seltavik.com.chefchili.dto.ServingGroup;
import cc.seltavik.com.chefchili.dto.RecipeDetails;
import cc.seltavik.com.chefchili.dto.HomeCategory;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.HeadingPair;
import cc.seltavik.com.chefchili.dto.CookWithItem;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.dto.NamedCount;
import cc.seltavik.com.chefchili.dto.IngredientBundle;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.KetoCount;
import cc.seltavik.com.chefchili.dto.StringTriple;
import cc.seltavik.com.chefchili.dto.TitledItem;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.SoundexUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class DatabaseManager {

    /**
     * Shared handle used by every helper below. It stays null if openDatabase threw, and every
     * helper that dereferences it then throws from the first query.
     */
    private static SQLiteDatabase database;
    /**
     * Lazily created by getInstance and cleared by reset. It is the only path that opens the
     * handle.
     */
    private static DatabaseManager instance = null;
    /**
     * Overwritten on every getInstance call, so it holds the most recent caller's context.
     * buildKetoPhaseClause, getTopItems, getPopularItems, getAppliances, loadRecipes and getTips
     * read it.
     */
    private static Context context;
    /**
     * Loaded only when still null. It therefore survives reset and is not reloaded when a new
     * instance is created.
     */
    private static SharedPreferences prefs;

    public DatabaseManager() {
    }

    /**
     * DefaultFlags.defaultFlag picks between the directory from GlobalApplication.getDbPath and
     * the app's files directory. The file name is appended to getDbPath's result with no
     * separator, so that result must end in one.
     */
    private static void openDatabase(Context context) throws SQLException {
        String path = DefaultFlags.defaultFlag ? GlobalApplication.getDbPath(context) + "chefchili.db" : context.getFilesDir() + "/chefchili.db";

        // Opens without a create flag, so the file must already exist. A missing or unreadable
        // file throws SQLException, which getInstance catches and prints.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

        // The attach needs the open handle, so it must come after the open. loadRecipes joins
        // user_db.user_favourite_recipes and depends on it.
        attachUserDb(context);
    }

    /**
     * Only the singleton reference is cleared. The static handle and preferences stay as they are,
     * and the next getInstance opens the file again and replaces database.
     */
    public static void reset(){
        instance = null;
    }

    /**
     * Maps the food preference to the per-diet count column used by getTopItems, getPopularItems,
     * getTypesOfDiet and getAppliances. For example, foodPrefVeg gives recipe_count_veg. Any value
     * not listed keeps the default recipe_count.
     */
    private String recipeCountColumn() {
        String column = "recipe_count";
        switch(GlobalApplication.getFoodPreference(prefs)) {
            case "foodPrefVeg":
                column = "recipe_count_veg";
                break;
            case "foodPrefVegan":
                column = "recipe_count_vegan";
                break;
            case "foodPrefNonVeg":
                column = "recipe_count_non_veg";
                break;
            case "foodPrefAll":
                column = "recipe_count";
                break;
        }

        return column;
    }

    /**
     * Convenience overload with no bind arguments, so whereClause must already be complete SQL.
     */
    private long delete(String tableName, String whereClause) {

        return deleteWithArgs(tableName, whereClause, null);
    }

    /**
     * SQLiteDatabase.delete returns the number of rows removed. Here it is widened to long.
     */
    private long deleteWithArgs(String tableName, String whereClause, String[] whereArgs) {
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
     */
    private long insertRow(String tableName, ContentValues content) {

        return database.insert(tableName, null, content);
    }

    /**
     * Used for statements that return no rows. execSQL throws SQLException on failure, and the
     * callers catch it.
     */
    private void executeSql(String query) {
        database.execSQL(query);
    }

    /**
     * Returns the number of rows changed. The where clause is raw SQL with no bind arguments.
     */
    private int updateRows(String tableName, ContentValues content, String whereClause) {
        return database.update(tableName, content, whereClause, null);
    }

    /**
     * Synchronized so two first calls cannot both create an instance and open the file twice. The
     * context is stored before the null check, so every call replaces it.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager.context = context;
        if (instance == null) {
            instance = new DatabaseManager();
            if(prefs == null)
                prefs = GlobalApplication.getPrefs(context);
            try {

                // An open failure is only printed. The instance is still returned, and the static
                // handle stays null.
                openDatabase(context);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return instance;
    }

    /**
     * Maps keto phase 1, 2 or 3 to its per-phase count column. Any other phase returns null, and
     * every caller skips its keto condition when it gets null.
     */
    private String ketoPhaseCountColumn() {
        String column = null;
        switch(GlobalApplication.getKetoPhase(prefs)) {
            case 1:
                column = "keto_phase_1_count";
                break;
            case 2:
                column = "keto_phase_2_count";
                break;
            case 3:
                column = "keto_phase_3_count";
                break;
        }

        return column;
    }

    /**
     * Attaches user.db from the files directory only when that file exists. Statements naming
     * user_db need this attach to have run on the current handle.
     */
    private static void attachUserDb(Context context) {
        String userDbPath = context.getFilesDir() + "/user.db";
        if(new File(userDbPath).exists()) {
            // The path is wrapped in single quotes inside the ATTACH statement.
            database.execSQL("ATTACH '" + userDbPath + "' AS user_db");
        }
    }

    /**
     * Runs SQL with no bind arguments. Each caller doubles single quotes in user text before
     * building the string.
     */
    private Cursor rawQuery(String query) {
        return database.rawQuery(query, null);
    }

    /**
     * Returns a bare condition with no leading where or and, or null when nothing applies. Vegan
     * gives " is_vegan = 1 ". NonVeg with both meats excluded gives " is_nonveg = 1  and beef_flag
     * = 0  and pork_flag = 0 ". All with only pork excluded gives " pork_flag = 0 ". All with
     * neither excluded gives null.
     */
    private String buildFoodPrefClause() {
        StringBuilder foodPrefClause = new StringBuilder("");
        switch(GlobalApplication.getFoodPreference(prefs)) {
            case "foodPrefVegan":
                foodPrefClause.append(" is_vegan = 1 ");
                break;
            case "foodPrefVeg":
                foodPrefClause.append(" is_veg = 1 ");
                break;
            case "foodPrefNonVeg":
                // The Veg and Vegan branches ignore the beef and pork settings. Only NonVeg and
                // All add the meat flags.
                foodPrefClause.append(" is_nonveg = 1 ");

                if(GlobalApplication.isBeefExcluded(prefs)) {
                    foodPrefClause.append(" and beef_flag = 0 ");
                }
                if(GlobalApplication.isPorkExcluded(prefs)) {
                    foodPrefClause.append(" and pork_flag = 0 ");
                }

                break;
            case "foodPrefAll":
                // Under foodPrefAll no diet flag comes first, so the pork condition may open with
                // and only if the beef condition was written.
                boolean shouldAppendAnd = false;
                if(GlobalApplication.isBeefExcluded(prefs)) {
                    foodPrefClause.append(" beef_flag = 0 ");
                    shouldAppendAnd = true;
                }
                if(GlobalApplication.isPorkExcluded(prefs)) {
                    foodPrefClause.append(shouldAppendAnd ? " and " : ""); foodPrefClause.append(" pork_flag = 0 ");
                }
                break;
            default:
                break;
        }

        String query = foodPrefClause.toString();

        // toString never returns null. The trim check turns an empty builder into null so callers
        // can test for null before calling whereOrAnd.
        if(query == null || query.trim().equals("")) {
            return null;
        }
        return query;
    }

    /**
     * keto_phases holds three flags separated by pipes, and in LIKE each underscore matches one
     * character. For example, phase 2 matches 0|1|0 and 1|1|1 but not 1|0|0. No clause is built
     * unless hasKetoPhaseData is true for the stored context.
     */
    private String buildKetoPhaseClause() {
        String keto_clause = null;
        if(GlobalApplication.hasKetoPhaseData(context)) {
            switch(GlobalApplication.getKetoPhase(prefs)) {
                case 1:
                    keto_clause = " keto_phases like '1|_|_' ";
                    break;
                case 2:
                    keto_clause = " keto_phases like '_|1|_' ";
                    break;
                case 3:
                    keto_clause = " keto_phases like '_|_|1' ";
                    break;
            }
        }

        // Gives callers null when no phase matched, the same way buildFoodPrefClause does.
        return keto_clause == null || keto_clause.trim().equals("") ? null : keto_clause;
    }

    /**
     * Tests for " where " with spaces on both sides anywhere in the lowercased text, so a where
     * inside a subquery or literal also counts. For example, "select * from recipe " gives " where
     * ", and any query that already has one gives " and ". A null query returns null, which
     * concatenation would add as the text null.
     */
    private String whereOrAnd(String query) {
        if(query == null)
            return null;

        return query.toLowerCase().contains(" where ") ? " and " : " where ";
    }

    /**
     * Ids of zero or less skip the query and return "". If several rows share the id, the loop
     * keeps the last name.
     */
    public String getBaseIngredientName(int ingId) {
        String ingName = "";
        if(ingId > 0) {
            // The id is compared as a quoted literal.
            String baseIngNameQuery = "select base_ingredient.[base_ing_name] from base_ingredient where base_ingredient.[id]='" + ingId + "'";
            Cursor baseIngNameCursor = rawQuery(baseIngNameQuery);
            try {
                if (baseIngNameCursor != null) {
                    if (baseIngNameCursor.moveToFirst()) {
                        do {
                            ingName = baseIngNameCursor.getString(baseIngNameCursor.getColumnIndex("base_ing_name"));
                        } while (baseIngNameCursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baseIngNameCursor != null) baseIngNameCursor.close();
            }
        }

        return ingName;
    }

    /**
     * Renames or drops pantry entries. For each id from getPantryIds, the ingredient table name is
     * stored with setUnit, and ids that getIngredientName cannot find (null) are removed with
     * removePantryItem.
     */
    public void localizeShoppingIngredientNames() {
        PantryDatabase ingredientDBRoom = GlobalApplication.getCategoryDao();
        // The cast requires getPantryIds to return an ArrayList.
        ArrayList<Integer> availIngIds = (ArrayList<Integer>) ingredientDBRoom.getPantryIds();
        if(availIngIds != null && availIngIds.size() > 0) {
            for(Integer ingredientId : availIngIds) {
                // Id 0 has no ingredient row, so it is logged and left untouched.
                if(ingredientId == 0) {
                    System.out.println("localizeShoppingIngredinetsName ingredientId 0");
                    continue;
                }
                // Each id has its own try, so one failure does not stop the rest of the list.
                try {
                    String ingredientName = getIngredientName(ingredientId);
                    if(ingredientName != null) {
                        ingredientDBRoom.setUnit(ingredientId, ingredientName);
                    } else {
                        ingredientDBRoom.removePantryItem(ingredientId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds active base ingredients whose name or alias has a word starting with the input. Ids
     * already held in addedIngredientList are left out. Each match becomes one TitledItem with its
     * translation and, when it matched through an alias, the alias text.
     */
    public ArrayList<TitledItem> searchIngredients(String userInputString, ArrayList<TitledItem> addedIngredientList) {

        ArrayList<TitledItem> ingredientList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Prefixing a space lets '% text%' match the start of the value or of any later word.
            // For example, ice matches "Ice cream" but not "Rice flour". In the alias column, the
            // :hindi and :french markers are stripped before matching.
            String query = "select base_ing_image, id, base_ing_name, also_known_as, language_id "
                    + " from base_ingredient "
                    + " where ( ' ' || base_ing_name like '% "
                    + userInputString.trim().replaceAll("'", "''") + "%'"
                    + " or ' ' || replace(replace(lower(also_known_as), ':hindi', ''), ':french', '') like '% "
                    + userInputString.trim().replaceAll("'", "''") + "%' )";

            // item_status is the flag setDietStatus switches for the current diet.
            query += " and [item_status] = 1 ";

            // The list must be non-null. Each item's getPosition is the base ingredient id, as set
            // when items are built below. For ids 4 and 9 this adds " and base_ingredient.id !=4
            // and base_ingredient.id !=9".
            Iterator<TitledItem> itemListIterator = addedIngredientList.iterator();
            while(itemListIterator.hasNext()) {
                query += " and base_ingredient.id !=" + itemListIterator.next().getPosition();
            }

            // getMeatExclusionClause returns "" or fragments that start with and, which suits the
            // where clause already present.
            query += getMeatExclusionClause();
            query += " order by base_ing_name";

            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String hindiTranslation = null;
                        // When the row has a language_id, the first meaning from ld_word for it
                        // becomes the item's translation. If ld_word has no row, getString on the
                        // empty cursor throws, and the outer catch ends the search with the items
                        // gathered so far.
                        if(cursor.getString(cursor.getColumnIndex("language_id")) != null) {
                            String hindiTranslationQuery = "select meaning from ld_word where language_id = " + cursor.getString(cursor.getColumnIndex("language_id"));
                            Cursor hindiCursor = rawQuery(hindiTranslationQuery);
                            if(hindiCursor != null) {
                                hindiCursor.moveToFirst();
                                hindiTranslation = hindiCursor.getString(0);
                            }
                        }
                        // This Java check is a plain case-insensitive substring test, looser than
                        // the word-prefix SQL. Adding an item depends on it and on
                        // containsIngredient, which compares capitalised, trimmed names so the
                        // same name is not added twice.
                        if (cursor.getString(cursor.getColumnIndex("base_ing_name")).toLowerCase().contains(userInputString.toLowerCase())
                                && !containsIngredient(ingredientList, AppUtils.capitalizeWords(cursor.getString(cursor.getColumnIndex("base_ing_name")), " ").trim())) {
                            ingredientList.add(new TitledItem(cursor.getInt(cursor.getColumnIndex("id")),
                                    AppUtils.capitalizeWords(cursor.getString(cursor.getColumnIndex("base_ing_name")), " ").trim(),
                                    cursor.getString(cursor.getColumnIndex("base_ing_image")),
                                    hindiTranslation, null));
                        }
                        // Falls back to the comma-separated aliases. Here the raw alias tokens
                        // still carry any :hindi or :french marker. The first alias that contains
                        // the input adds the item once, with every alias joined by slashes as the
                        // extra text; for example, "a,b" becomes "a/b" before capitalizeWords.
                        if (cursor.getString(cursor.getColumnIndex("also_known_as")) != null) {
                            StringTokenizer stringTokenizer = new StringTokenizer(cursor.getString(cursor.getColumnIndex("also_known_as")), ",");
                            while (stringTokenizer.hasMoreElements()) {
                                if (stringTokenizer.nextElement().toString().toLowerCase().contains(userInputString.toLowerCase())
                                        && !containsIngredient(ingredientList, AppUtils.capitalizeWords(cursor.getString(cursor.getColumnIndex("base_ing_name")), " ").trim())) {
                                    ingredientList.add(new TitledItem(cursor.getInt(cursor.getColumnIndex("id")),
                                            AppUtils.capitalizeWords(cursor.getString(cursor.getColumnIndex("base_ing_name")), " ").trim(), cursor.getString(cursor.getColumnIndex("base_ing_image")),
                                            hindiTranslation,
                                            AppUtils.capitalizeWords(cursor.getString(cursor.getColumnIndex("also_known_as")).replaceAll(",", "/"), " ").trim()));
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return ingredientList;
    }

    /**
     * For each id from getLowStockIds, it looks up a name with the recipe DAO's getNameById and
     * stores it with setNote. An exception on one id is printed, and the loop goes on.
     */
    public void refreshShoppingIngredientIds() {
        PantryDatabase ingredientDBRoom = GlobalApplication.getCategoryDao();
        ArrayList<Integer> shoppingIngredientIdList = (ArrayList<Integer>) ingredientDBRoom.getLowStockIds();
        if(shoppingIngredientIdList != null && shoppingIngredientIdList.size() > 0) {
            RecipeDatabase recipeDBRoom = GlobalApplication.getRecipeDao();
            for(Integer recipeId : shoppingIngredientIdList) {
                try {
                    String recipeName = recipeDBRoom.getNameById(recipeId);
                    ingredientDBRoom.setNote(recipeId, recipeName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns "" or one or two fragments that each start with " and ". The caller must already
     * have a where clause. Only NonVeg and All preferences add anything, and case is ignored here,
     * unlike the exact string switches above.
     */
    public String getMeatExclusionClause() {
        String clause = "";
        String foodPref = GlobalApplication.getFoodPreference(prefs);
        if (foodPref.equalsIgnoreCase("foodPrefNonVeg")
                || foodPref.equalsIgnoreCase("foodPrefAll")) {

            if (GlobalApplication.isBeefExcluded(prefs)) {
                clause += " and beef_flag = 0 ";
            }
            if (GlobalApplication.isPorkExcluded(prefs)) {
                clause += " and pork_flag = 0 ";
            }
        }

        return clause;
    }

    /**
     * Each benefits_tips row for the base ingredient becomes a TextPair: capitalised benefit text
     * first, image second. A null column leaves that side unset, and no rows give an empty list.
     */
    public ArrayList<TextPair> getBenefitsTips(int baseIngId) {
        ArrayList<TextPair> benefitsTipsList = new ArrayList<>();
        String query = "select benefits,image from benefits_tips where base_ing_id = " + baseIngId;
        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop does
                // not run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TextPair singleItem = new TextPair();
                    if(cursor.getString(0) != null)
                        singleItem.setPrimary(AppUtils.capitalize(cursor.getString(0)));
                    if(cursor.getString(1) != null)
                        singleItem.setSecondary(cursor.getString(1));
                    benefitsTipsList.add(singleItem);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return benefitsTipsList;
    }

    /**
     * Builds a select over recipe from a RecipeFrom: getTitles() holds column/value pairs to
     * include, getUrls() pairs to exclude, and getIds() explicit recipe ids, followed by the
     * name, extra clause, diet and keto filters.
     */
    public String buildRecipeQuery(RecipeFrom queryFrom, String recipeName, String defaultWhereClause) {
        // A null source or AllRecipes (any case) skips the title, url and id filters. Only the
        // name, extra clause, diet and keto filters then apply.
        String query = "select * from recipe ";
        if (queryFrom.getSource() == null || queryFrom.getSource().equalsIgnoreCase("AllRecipes")) {
            // leave the query as it is
        } else if (queryFrom.getSource() != null) {
            if (queryFrom.getTitles() == null || queryFrom.getTitles().size() <= 0) {

            } else {
                // The double space still contains " where ", so every later whereOrAnd call
                // returns " and ".
                query = "select * from recipe " + " where ";
                Iterator recipesFromIterator = queryFrom.getTitles().entrySet().iterator();

                // The hasNext check decides whether a trailing " and " follows, so all pairs are
                // joined by and in the map's own order. For example, {course: Soup, taste_bud:
                // Spicy} gives course like '%Soup%' and taste_bud like '%Spicy%'. Keys go in
                // unescaped as column names.
                while (recipesFromIterator.hasNext()) {
                    Map.Entry<String, String> recipesFromPair = (Map.Entry<String, String>)recipesFromIterator.next();
                    if(recipesFromIterator.hasNext()) {
                        query = query + " " + recipesFromPair.getKey() + " like '%" + recipesFromPair.getValue().toString().replaceAll("'", "''") + "%'" + " and ";
                    } else {
                        query = query + " " + recipesFromPair.getKey() + " like '%" + recipesFromPair.getValue().toString().replaceAll("'", "''") + "%'";
                    }
                }
            }

            // Exclusion pairs are joined the same way with not like. whereOrAnd opens with where
            // only when no include pair came first.
            if (queryFrom.getUrls() == null || queryFrom.getUrls().size() <= 0) {

            } else {
                query = query + whereOrAnd(query);
                Iterator exclRecipesFromIterator = queryFrom.getUrls().entrySet().iterator();

                while (exclRecipesFromIterator.hasNext()) {
                    Map.Entry<String, String> exclRecipesFromPair = (Map.Entry<String, String>)exclRecipesFromIterator.next();
                    if(exclRecipesFromIterator.hasNext()) {
                        query = query + " " + exclRecipesFromPair.getKey() + " not like '%" + exclRecipesFromPair.getValue().toString().replaceAll("'", "''") + "%'" + " and ";
                    } else {
                        query = query + " " + exclRecipesFromPair.getKey() + " not like '%" + exclRecipesFromPair.getValue().toString().replaceAll("'", "''") + "%'";
                    }
                }
            }

            // Explicit ids become one in-list. For example, [3, 7] gives " recipe_id in (3, 7)".
            if(queryFrom.getIds() != null && queryFrom.getIds().size() > 0) {
                query = query + whereOrAnd(query);
                query = query + " recipe_id in (";
                for (int i = 0; i < queryFrom.getIds().size(); i++) {
                    if(i > 0)
                        query = query + ", ";

                    query = query + String.valueOf(queryFrom.getIds().get(i));
                }
                query = query + ")";
            }
        }
        // Word-prefix match on the recipe name, using the same leading-space trick as the
        // ingredient search.
        if (recipeName == null || recipeName.trim().equalsIgnoreCase("")) {

        } else {
            query = query + whereOrAnd(query);
            query = query + " ' ' || recipe_name like '% " + recipeName.replaceAll("'", "''") + "%' ";
        }

        // Appended as given, so it must be a bare condition with no leading where or and.
        if (defaultWhereClause == null || defaultWhereClause.trim().equalsIgnoreCase("")) {

        } else {
            query = query + whereOrAnd(query);
            query = query + defaultWhereClause;
        }

        // Worked example: source Course, titles {course: Soup}, name tom and preference Vegan give
        // select * from recipe where course like '%Soup%' and ' ' || recipe_name like '% tom%' and
        // is_vegan = 1 (spacing trimmed).
        String foodPrefClause = buildFoodPrefClause();

        if (foodPrefClause != null) {
            query = query + whereOrAnd(query);
            query = query + foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query = query + whereOrAnd(query);
            query = query + ketoPhaseClause;
        }

        return query;
    }

    /**
     * Builds filter groups. When hasIngredients is set, the first group lists every active base
     * ingredient at position 1. Then comes one group per active category row, in category order,
     * each filled from the table that row names.
     */
    public List<ServingGroup> getCategories(boolean hasIngredients, String ingredientsTitle, ArrayList<String> excludedDietsList) {
        List<ServingGroup> tagGroups = new ArrayList<>();
        if(hasIngredients) {
            int position = tagGroups.size() + 1;
            List<NamedCount> tagEntries = new ArrayList<>();
            String query = "select id, base_ing_name from " + "base_ingredient";
            query += " where item_status=1 ";
            query += getMeatExclusionClause();
            // Grouping by name with nocase keeps one row per name whatever its case. The id kept
            // for each group comes from one row of that group.
            query = query + " group by base_ing_name collate nocase order by base_ing_name collate nocase ";
            Cursor cursor = rawQuery(query);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int tagEntryId = cursor.getInt(0);
                            String tagEntryName = AppUtils.capitalizeWords(cursor.getString(1), " ");
                            tagEntries.add(new NamedCount(tagEntryId, tagEntryName));

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
            tagGroups.add(new ServingGroup(position, ingredientsTitle, tagEntries, "", "base_ingredient"));
        }

        String query = "select cat_id, category_name, table_name from category where status=1 order by [order]";
        Cursor cursor = rawQuery(query);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The group position is the category's cat_id, not its place in the list,
                        // so an ingredient group at position 1 can share that number with a
                        // category.
                        int position = cursor.getInt(0);
                        String tagGroupName = cursor.getString(1);
                        String tagTableName = cursor.getString(2);
                        List<NamedCount> tagEntries = new ArrayList<>();
                        // Each category table must follow the convention of <table>_id,
                        // <table>_name and status columns. For example, course gives select
                        // course_id,course_name from course where status = 1.
                        query = "select " + tagTableName + "_id," + tagTableName + "_name  from " + tagTableName + " where status = 1";
                        // Exclusions are substring matches, so excluding Keto also hides any diet
                        // whose name contains Keto.
                        if(tagTableName != null && tagTableName.equalsIgnoreCase("type_of_diet") && excludedDietsList != null && excludedDietsList.size() > 0) {
                            StringBuilder excludedDietsQuery = new StringBuilder("");
                            for(String excludedItem : excludedDietsList) {
                                excludedDietsQuery.append(" and type_of_diet_name not like '%");
                                excludedDietsQuery.append(String.valueOf(excludedItem).replace("'", "''"));
                                excludedDietsQuery.append("%' ");
                            }
                            query = query + excludedDietsQuery.toString();
                        }
                        query = query + " order by " + tagTableName + "_name";
                        Cursor nestedCursor = rawQuery(query);

                        if (nestedCursor != null) {
                            if (nestedCursor.moveToFirst()) {
                                do {
                                    int tagEntryId = nestedCursor.getInt(0);
                                    String tagEntryName = nestedCursor.getString(1);
                                    tagEntries.add(new NamedCount(tagEntryId, tagEntryName));

                                } while (nestedCursor.moveToNext());
                            }
                            // The nested cursor is closed each time. An exception from it reaches
                            // the outer catch, which returns the groups built so far.
                            nestedCursor.close();
                        }

                        tagGroups.add(new ServingGroup(position, tagGroupName, tagEntries, "", tagTableName));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tagGroups;
    }

    /**
     * Active categories flagged for the new layout, in [order] order. The brackets quote the
     * column name order.
     */
    public ArrayList<HomeCategory> getHomeCategories() {
        ArrayList<HomeCategory> homeCategories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor  = rawQuery("select * from home_category where status = 1 and new_ui_status = 1 order by [order]");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HomeCategory singleItem = new HomeCategory();
                    singleItem.setId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                    singleItem.setName(cursor.getString(cursor.getColumnIndex("home_category_name")));
                    singleItem.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
                    singleItem.setEnglishName(cursor.getString(cursor.getColumnIndex("home_category_name_english")));
                    homeCategories.add(singleItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeCategories;
    }

    /**
     * Unlike buildRecipeQuery, it adds only the id and name filters, with no diet or keto filter.
     * Ids [5] and name dal give select * from recipe where recipe_id in (5) and ' ' || recipe_name
     * like '% dal%'. With neither, it selects every recipe.
     */
    public String buildRecipeIdQuery(RecipeFrom queryFrom, String recipeName) {
        String query = "select * from recipe ";
        if (queryFrom.getIds() != null && queryFrom.getIds().size() > 0) {
            // whereOrAnd on the bare select always gives " where " here.
            query = "select * from recipe " + whereOrAnd(query);
            query = query + " recipe_id in (";
            for (int i = 0; i < queryFrom.getIds().size(); i++) {
                if(i > 0) query = query + ", ";
                query = query + String.valueOf(queryFrom.getIds().get(i));
            }
            query = query + ")";
        }

        if (recipeName == null || recipeName.trim().equalsIgnoreCase("")) {

        } else {
            query = query + whereOrAnd(query);
            query = query + " ' ' || recipe_name like '% " + recipeName.replaceAll("'", "''") + "%' ";
        }

        return query;
    }

    /**
     * Finds recipes that share the item's course (getReason) or taste_bud (getLocale), matching
     * how loadRecipes fills those fields. The item's own id (getCode) is left out, and the best
     * ten by rank are kept. Because either part alone matches, the first bracketed both-match
     * group adds no rows. A null item gives "".
     */
    public String buildSimilarRecipesQuery(CatalogEntry item) {
        String query = "";

        if (item != null) {
            try {
                // If course or taste_bud is null, replaceAll throws before the assignment, and the
                // catch leaves query as "".
                query = "select * from recipe where ( ( course like '%" + item.getReason().replaceAll("'", "''") + "%' and taste_bud like '%" + item.getLocale().replaceAll("'", "''") + "%' )"
                        + "or ( course like '%" + item.getReason().replaceAll("'", "''") + "%' ) "
                        + "or ( taste_bud like '%" + item.getLocale().replaceAll("'", "''") + "%') ) "
                        + "and recipe_id !=" + item.getCode();

                String foodPrefClause = buildFoodPrefClause();

                if (foodPrefClause != null) {
                    query += whereOrAnd(query);
                    query = query + foodPrefClause;
                }

                String ketoPhaseClause = buildKetoPhaseClause();

                if(ketoPhaseClause != null) {
                    query += whereOrAnd(query);
                    query = query + ketoPhaseClause;
                }

                query += " order by rank desc limit 10";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return query;
    }

    /**
     * Builds either a count(*) or a select * over favourites. The diet clause is joined with a
     * literal and because where is already present. The order by is added in both modes.
     */
    public String buildFavoriteQuery(String name, boolean forCount) {
        String query = "select count(*) from recipe where favorite = 1 ";

        if(!forCount) {
            query = "select * from recipe where favorite = 1 ";
        }

        String foodPrefClause = buildFoodPrefClause();

        if(foodPrefClause != null) {
            query += " and " + foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query = query + ketoPhaseClause;
        }

        if(name != null && !name.equalsIgnoreCase("")) {
            // Word-prefix name filter. Blank names are ignored.
            query += " and ' '||recipe_name like '% " + name.replaceAll("'", "''") + "%' ";
        }

        query = query + " order by recipe_name";
        return query;
    }

    /**
     * Runs buildRecipeQuery and adds diet and base-ingredient filters. Each list gets its own
     * whereOrAnd, and entries inside a list are joined by and. All four lists must be non-null.
     */
    public ArrayList<Integer> filterRecipeIds(ArrayList<String> includedBaseIngredients, ArrayList<String> excludedBaseIngredients,
                                              ArrayList<String> includedDiets, ArrayList<String> excludedDiets, RecipeFrom associatedRecipeFrom) {
        ArrayList<Integer> recipeIds = new ArrayList<>();

        String recipeIdQuery = buildRecipeQuery(associatedRecipeFrom, null, null);

        if (includedDiets.size() > 0) {
            recipeIdQuery += whereOrAnd(recipeIdQuery);

            for (int i = 0; i < includedDiets.size(); i++) {
                if(i > 0) {
                    recipeIdQuery += " and ";
                }
                // Diets are matched lowercased between commas. For example, vegan matches
                // ,vegan,keto, but not a value where vegan has no comma on one side.
                recipeIdQuery += " [type_of_diet] like '%," + includedDiets.get(i).trim().toLowerCase().replaceAll("'", "''") + ",%' ";
            }
        }

        if (excludedDiets.size() > 0) {
            recipeIdQuery += whereOrAnd(recipeIdQuery);

            for (int i = 0; i < excludedDiets.size(); i++) {
                if(i > 0) {
                    recipeIdQuery += " and ";
                }
                recipeIdQuery += " [type_of_diet] not like '%," + excludedDiets.get(i).trim().toLowerCase().replaceAll("'", "''") + ",%' ";
            }
        }

        if (includedBaseIngredients.size() > 0) {
            recipeIdQuery += whereOrAnd(recipeIdQuery);

            for (int i = 0; i < includedBaseIngredients.size(); i++) {
                if(i > 0) {
                    recipeIdQuery += " and ";
                }
                // Base ingredients are matched between pipes, for example [base_ing] like
                // '%|Tomato|%'.
                recipeIdQuery += " [base_ing] like '%|" + includedBaseIngredients.get(i).trim().replaceAll("'", "''") + "|%' ";
            }
        }

        if (excludedBaseIngredients.size() > 0) {
            recipeIdQuery += whereOrAnd(recipeIdQuery);

            for (int i = 0; i < excludedBaseIngredients.size(); i++) {
                if(i > 0) {
                    recipeIdQuery += " and ";
                }
                recipeIdQuery += " [base_ing] not like '%|" + excludedBaseIngredients.get(i).trim().replaceAll("'", "''") + "|%' ";
            }
        }

        // The query is select *, so column 0 is the recipe table's first column, which this method
        // reads as the recipe id.
        Cursor cursor = rawQuery(recipeIdQuery);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeIds.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        }

        return recipeIds;
    }

    /**
     * Returns the first non-zero gram equivalent of any unit whose name contains the given text.
     * The text is passed as a bound argument, so no quote doubling is needed. When no row matches,
     * getString on the empty cursor throws, and the method returns "0".
     */
    public String getGramEquivalent(String unit) {
        String gramEquivalent = "0";
        String query = "SELECT gram_equivalent from `tbl_units`  where units LIKE ? and gram_equivalent != 0 limit 1";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{"%" + unit + "%"});

            if (cursor != null) {
                cursor.moveToFirst();
                gramEquivalent = cursor.getString(0);
            }
        } catch (Exception e) {
            System.out.println("Output getGramEquivalent" + unit);
            e.printStackTrace();
        }

        return gramEquivalent;
    }

    /**
     * Returns at most five active rows of the tag table whose preference count reaches minTagCount
     * and, with keto data, whose phase count is above zero. Names matching excludedNames are
     * dropped. Entries in includedNames decide the ranking as described below.
     */
    public ArrayList<HeadingPair> getTopItems(String tableName, ArrayList<CountResult> includedNames, ArrayList<String> excludedNames, int minTagCount) {
        ArrayList<HeadingPair> topItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            String countColumnName = recipeCountColumn();
            String query = "select [" + tableName + "_id], " + tableName + "_name, " + countColumnName + ", image from " + tableName + " where status = 1 "
                        + " and " + countColumnName + " >= " + minTagCount;

            if(GlobalApplication.hasKetoPhaseData(context)) {
                String ketoPhaseColumn = ketoPhaseCountColumn();
                // A null phase column, from a phase outside 1 to 3, adds no keto condition.
                query = (ketoPhaseColumn != null) ? query + " and " + ketoPhaseColumn + " > 0 " : query;
            }

            if (excludedNames != null && excludedNames.size() > 0) {
                StringBuilder excludedItemsQuery = new StringBuilder("");
                for(String excludedItem : excludedNames) {
                    excludedItemsQuery.append(" and " + tableName + "_name not like '%");
                    excludedItemsQuery.append(String.valueOf(excludedItem).replace("'", "''"));
                    excludedItemsQuery.append("%' ");
                }
                query = query + excludedItemsQuery.toString();
            }

            String queryIncludedItems = "";
            String orderByClause = "";

            if(includedNames != null && includedNames.size() > 0) {
                // items with a positive count are ranked first, the others are left out
                StringBuilder includedItemsQuery = new StringBuilder("");
                StringBuilder excludedItemsQuery = new StringBuilder("");
                // Example: entries (3, 4), (8, 0) and (5, 2) add "and X_id not in (8)" and order
                // by case when [X_id] = 3 then 4 when [X_id] = 5 then 2 else 0 end desc. Row 3
                // then comes before row 5, ahead of all other rows.
                for(CountResult tagEntry : includedNames) {
                    if(tagEntry.getCount() > 0) {
                        includedItemsQuery.append(" when [" + tableName + "_id] = ");
                        includedItemsQuery.append(tagEntry.getId());
                        includedItemsQuery.append(" then ");
                        includedItemsQuery.append(tagEntry.getCount());
                    } else {
                        if(excludedItemsQuery.toString().length() > 0) {
                            excludedItemsQuery.append(", ");
                        }
                        excludedItemsQuery.append(tagEntry.getId());
                    }
                }

                if(excludedItemsQuery.toString().length() > 0) {
                    queryIncludedItems = " and " + tableName + "_id not in (" + excludedItemsQuery.toString() + ") ";
                }

                if(includedItemsQuery.toString().length() > 0) {
                    orderByClause = " case " + includedItemsQuery.toString() + " else 0 end desc";
                    orderByClause += ", ";
                }
            }
            // orderByClause ends with ", " when present, so the count column always follows as the
            // next sort key, then the name.
            String finalQuery = query + queryIncludedItems + " order by " + orderByClause + countColumnName + " desc, " + tableName + "_name" + " limit 5";
            cursor = rawQuery(finalQuery);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        topItems.add(new HeadingPair(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return topItems;
    }

    /**
     * Returns zip_size from the first row of the size table. An empty table makes getInt throw,
     * and the method returns 0.
     */
    public int getZipSize() {
        int zipSize = 0;
        String query = "select zip_size from size ";
        Cursor cursor = null;

        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                cursor.moveToFirst();
                zipSize = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return zipSize;
    }

    /**
     * Recomputes the three phase counts for every active row of each table in
     * FilterKeys.filterKeys, applying the food preference, and writes them back. The table name
     * doubles as a recipe column name inside getKetoCounts. If getKetoCounts returns null, the
     * NullPointerException from updateKetoCountsForRow is not caught there and leaves this loop.
     */
    public void updateKetoCounts() {
        for (String tableName : FilterKeys.filterKeys) {
            ArrayList<HeadingPair> allItems = getAllItems(tableName);
            for (HeadingPair item : allItems) {
                KetoCount ketoCounts = getKetoCounts(true, tableName, item.getTitle());
                updateKetoCountsForRow(tableName, item.getTitle(), ketoCounts);
            }
        }
    }

    /**
     * Picks a cover image for a tag: the best-ranked recipe whose column holds the id between
     * commas, filtered by diet and keto, with dietId used as the LIMIT.
     */
    public String findRecipeImage(String recipeIdString, ArrayList<String> recipeImages, String recipeIdColumn, int dietId) {
        String query = "select image from recipe where " + recipeIdColumn.trim() + " like '%," + recipeIdString.replaceAll("'", "''").trim() + ",%' ";

        String foodPrefClause = buildFoodPrefClause();

        if (foodPrefClause != null) {
            query += " and " + foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query += ketoPhaseClause;
        }

        query += " order by rank desc limit " + dietId;

        Cursor cursor = rawQuery(query);
        String recipeImageUrl = null;
        if (cursor != null) {
            int noOfImages = cursor.getCount();
            // With limit 3 giving images A, B and C and recipeImages holding A, this returns B.
            // With fewer than two rows or an empty list, the first image is used.
            if (noOfImages >= 2 && recipeImages != null && recipeImages.size() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (!recipeImages.contains(cursor.getString(0))) {
                        recipeImageUrl = cursor.getString(0);
                        break;
                    } else {
                        cursor.moveToNext();
                    }
                }
            }
            // Reached also when every image was already used. No rows leave the result null.
            if (recipeImageUrl == null) {
                if (cursor.moveToFirst()) {
                    recipeImageUrl = cursor.getString(0);
                }
            }

            cursor.close();
        }

        return recipeImageUrl;
    }

    /**
     * LIKE with no wildcards works as a case-insensitive equality on the name, but a % or _ in the
     * title still acts as a wildcard. Only SQLException is caught, so a null ketoCounts throws out
     * of here.
     */
    public void updateKetoCountsForRow(String tableName, String rowTitle, KetoCount ketoCounts) {
        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put("keto_phase_1_count", ketoCounts.getPhase1Count());
            updateValues.put("keto_phase_2_count", ketoCounts.getPhase2Count());
            updateValues.put("keto_phase_3_count", ketoCounts.getPhase3Count());

            updateRows(tableName, updateValues, tableName + "_name like '" + rowTitle.replaceAll("'", "''") + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive, trimmed match on active ingredients. The last matching row's id wins. No
     * match, or a null name whose trim throws, gives 0.
     */
    public int getIngredientId(String ingredient) {
        Cursor cursor = null;
        int ingredientId = 0;
        try {
            String query = "select ingredient_id from ingredient where trim(ingredient_name) like '"
                    + ingredient.trim().replace("'", "''") + "' and status=1";
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ingredientId = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ingredientId;
    }

    /**
     * Runs for the signed-in user. First it deletes that user's recipe DAO entries whose ids are
     * no longer in the recipe table. Then it reads the ids again and renames each entry with the
     * name from getNameById, so the rename pass sees only entries that survived.
     */
    public void syncUserShoppingItems(String categoryUserId) {
        String query = null;
        Cursor cursor = null;
        try {

            List<Integer> userRecipeIds = GlobalApplication.getRecipeDao().findRecipeIdsByName(categoryUserId);
            if(userRecipeIds != null && userRecipeIds.size() > 0) {
                List<Integer> recipeIdList = new ArrayList<>();
                query = "SELECT recipe_id from recipe ";
                try {
                    cursor = rawQuery(query);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            recipeIdList.add(cursor.getInt(0));
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // removeAll needs a mutable list from the DAO. For example, user ids [4, 9, 15]
                // against a table holding 4 and 15 leave [9], which is then deleted.
                userRecipeIds.removeAll(recipeIdList);
                if(userRecipeIds.size() > 0) {
                    for (int i = 0; i < userRecipeIds.size(); i++) {
                        GlobalApplication.getRecipeDao().deleteMeal(userRecipeIds.get(i));
                    }
                }
            }

            List<Integer> updateRecipeIds = GlobalApplication.getRecipeDao().findRecipeIdsByName(categoryUserId);
            if(updateRecipeIds != null && updateRecipeIds.size() > 0) {
                for (int i = 0; i < updateRecipeIds.size(); i++) {
                    GlobalApplication.getRecipeDao().renameItem(updateRecipeIds.get(i), GlobalApplication.getRecipeDao().getNameById(updateRecipeIds.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches. localizeShoppingIngredientNames depends on that null to
     * remove pantry items. The last matching row wins.
     */
    public String getIngredientName(int id) {
        String ingredientName = null;
        String query = "select ingredient_name from ingredient where ingredient_id = '" + id + "'";
        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ingredientName = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        }
        return ingredientName;
    }

    /**
     * The order matters. Both paid steps set is_paid, which loadRecipes then copies into the
     * recipe DAO, and the pruning steps compare DAO ids against the recipe table. The shopping
     * steps then refresh notes, names and types in that order.
     */
    public void refreshAllData(boolean test, String defaultIngredientType) {
        resetPaidRecipes();
        markPaidRecipes();
        loadRecipes();
        pruneMissingRecipeIds();

        // The cloud sync runs only when the login flag stored in preferences is true.
        if (prefs.getBoolean("is_firebase_login", false)) {
            syncUserShoppingItems(CloudSync.currentUserId());
        }

        pruneMissingShoppingRecipeIds();
        refreshShoppingIngredientIds();
        localizeShoppingIngredientNames();
        checkShoppingIngredientTypes(defaultIngredientType);
    }

    /**
     * Splits a comma-separated ingredient list. Each entry has up to five pipe-separated fields:
     * base name, amount note, name used for the id lookup, synonyms (lowercased) and quantity. For
     * example, Onion|2 chopped|onion|pyaz|2 gives one Ingredient with quantity 2.0.
     */
    public ArrayList<Ingredient> parseIngredients(int recipeId, String ingredientsList) {
        ArrayList<Ingredient> ingredientItems = new ArrayList<>();
        StringTokenizer mainStringTokenizer = new StringTokenizer(ingredientsList, ",");

        // Optional marks are set only when the pantry reports stock for this recipe.
        long availSize = GlobalApplication.getCategoryDao().getStock(recipeId);

        boolean hasIngredientMappedForRecipeToHighlight = false;
        if(availSize > 0)
            hasIngredientMappedForRecipeToHighlight = true;

        while(mainStringTokenizer.hasMoreElements()) {
            boolean ingredientOptional = false;
            StringTokenizer stringTokenizer = new StringTokenizer(mainStringTokenizer.nextElement().toString(), "|");
            String baseIng, amountNote, typeInitial, ingredientSynonyms, quantity;
            baseIng = amountNote = typeInitial = ingredientSynonyms = quantity = null;
            // An entry with more than five fields loops again. The sixth field then overwrites
            // baseIng while the other fields keep their first-pass values.
            while (stringTokenizer.hasMoreElements()) {
                baseIng = stringTokenizer.nextElement().toString();
                if (stringTokenizer.hasMoreElements()) {
                    amountNote = stringTokenizer.nextElement().toString();
                }
                if (stringTokenizer.hasMoreElements()) {
                    typeInitial = stringTokenizer.nextElement().toString().trim();
                }
                if (stringTokenizer.hasMoreElements()) {
                    ingredientSynonyms = stringTokenizer.nextElement().toString().trim().toLowerCase();
                }
                if (stringTokenizer.hasMoreElements()) {
                    quantity = stringTokenizer.nextElement().toString().trim();
                }
            }

            if(hasIngredientMappedForRecipeToHighlight) {
                // Marks the ingredient optional when getDifference for the recipe and the
                // looked-up ingredient id is positive. Each ingredient costs one more query.
                ingredientOptional = GlobalApplication.getCategoryDao().getDifference(recipeId, getIngredientId(typeInitial)) > 0 ? true : false;
            }

            baseIng = baseIng.replaceAll("\n", "").replaceAll("\r", "").trim();
            // Entries with fewer than five fields have no quantity and are dropped. The text null
            // becomes 0. A non-numeric quantity throws NumberFormatException, which
            // getRecipeDetails catches.
            if(quantity != null) {
                Ingredient ingredient = new Ingredient(0, typeInitial, ingredientSynonyms, baseIng, amountNote, null, 0, quantity.equalsIgnoreCase("null") ? 0.0F : Float.parseFloat(quantity));
                ingredient.setOptional(ingredientOptional);
                ingredientItems.add(ingredient);
            }
        }

        return ingredientItems;
    }

    /**
     * Converts a list position to a row _id through getMethodDescriptionId. A position past the
     * end gives id 0, and then only a row with _id 0 would change.
     */
    public void updateMethodDescription(int pos, String desc) {
        int id = getMethodDescriptionId(pos);
        try {
            ContentValues newValue = new ContentValues();
            newValue.put("description", desc);
            updateRows("method_desc", newValue, "_id = " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Active ingredient names, trimmed, in name order. A failure returns the names read so far.
     */
    public List<String> getIngredientNames() {
        List<String> ingredientList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "select ingredient_name from ingredient where status = 1 order by ingredient_name ";
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ingredientList.add(cursor.getString(cursor.getColumnIndex("ingredient_name")).trim());
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return ingredientList;
    }

    /**
     * Suggests ingredient tags for typed text. A tag matches when any of its words starts with the
     * text, its aliases start with it, or it matches an alternative spelling listed in
     * ingredient_name_exceptions. The meat exclusions apply throughout.
     */
    public ArrayList<CookWithItem> getIngredientSuggestions(String newText) {
        ArrayList<CookWithItem> ingredientSuggestionTexts = new ArrayList<>();

        Cursor c = null;

        String ingredientExceptions = null;

        // Finds an exceptions row where a pipe is followed by the trimmed text. The pipe-separated
        // values in that row become extra search terms.
        c = rawQuery("select Exceptions from ingredient_name_exceptions  where Exceptions like '%|" + newText.replaceAll("'", "''").trim() + "%'");

        c.moveToFirst();

        // The break makes this loop read at most the first row. An empty cursor skips it and
        // leaves the exceptions null.
        while (!c.isAfterLast()) {
            ingredientExceptions = c.getString(0);
            break;
        }

        c.close();

        String query = "";
        query += "select distinct tag_name, aka from ingredient";
        query += " where status = 1 ";
        query += " and tag_name is not null";
        query += " and ( ' '||tag_name like  '% " + newText.replace("'", "''") + "%' ";

        String rawExceptions[] = null;

        // A leading pipe makes the first split piece empty. The check below skips such pieces. For
        // example, |chilies|chillies adds two tag_name conditions.
        if (ingredientExceptions != null && ingredientExceptions != "") {
            rawExceptions = ingredientExceptions.split("\\|");

            for (int i = 0; i < rawExceptions.length; i++) {
                if(rawExceptions[i] != null && !rawExceptions[i].trim().equalsIgnoreCase("")) {
                    query += " or ' '||tag_name like '% " + rawExceptions[i].replace("'", "''") + "%' ";
                }
            }
        }

        // Prefixing a pipe lets the pattern match the start of the first alias as well as of any
        // later one.
        query = query + " or '|'||aka like '%|" + newText.trim().replaceAll("'", "''") + "%' ";

        // This parenthesis closes the group of or terms, so the meat exclusion applies to every
        // alternative.
        query += ")";
        query += getMeatExclusionClause();
        // In SQLite, numbers sort before text. Tags starting with the text (0) come first, then
        // tags with a later word starting with it (1), then the rest by name.
        query += " order by case when tag_name like '" + newText.trim().replaceAll("'", "''") + "%'"
                + " then 000 when tag_name like '% " + newText.trim().replaceAll("'", "''") + "%' then 001"
                + "  else tag_name end ";

        try {
            Cursor cursor = rawQuery(query);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                if (cursor.getString(0) != null) {

                    String aka = cursor.getString(1);

                    ingredientSuggestionTexts.add(new CookWithItem(0, cursor.getString(0), aka));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ingredientSuggestionTexts;
    }

    /**
     * Encodes the input with SoundexUtils and matches the stored soundx column by prefix. Only
     * ingredients with a cross-reference row to a base ingredient are returned, each tag once,
     * with "" as the extra text.
     */
    public ArrayList<CookWithItem> getSoundexIngredientTags(String newText) {
        ArrayList<CookWithItem> soundexIngredientTags = new ArrayList<>();

        String query = "select distinct a.tag_name from ingredient a, actual_xref_base_ingredient b  where a.ingredient_id = b.[actual_ing_id]  and a.[soundx] like '" + SoundexUtils.encode(newText).replace("'", "''").trim() + "%' and a.status = 1 and a.tag_name is not null";

        query += getMeatExclusionClause();
        try {
            Cursor cursor = rawQuery(query);

            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    soundexIngredientTags.add(new CookWithItem(0, cursor.getString(0), ""));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return soundexIngredientTags;
    }

    /**
     * Sums the digits at positions 1, 3 and 5 of keto_phases and counts rows. For example, 1|0|1
     * and 1|1|0 give 2, 1, 1 and a count of 2. Columns are read by index, so the repeated p1 alias
     * does not matter.
     */
    public KetoCount getKetoCounts(boolean withFoodPref, String tableName, String tableRowName) {
        String query = "select sum(cast(substr(keto_phases,1,1) as integer)) p1, sum(cast(substr(keto_phases,3,1) as integer)) p1, sum(cast(substr(keto_phases,5,1) as integer)) p3, count(*) from recipe ";

        // tableName is used as a recipe column and tableRowName as a substring of it. Blank values
        // count every recipe.
        if (tableName != null && !tableName.trim().equalsIgnoreCase("") && tableRowName != null && !tableRowName.trim().equalsIgnoreCase("")) {
            query += whereOrAnd(query);
            query += tableName + " like '%" + tableRowName.trim().replaceAll("'", "''") + "%' ";
        }

        if(withFoodPref) {
            String foodPrefClause = buildFoodPrefClause();
            if (foodPrefClause != null) {
                query += whereOrAnd(query);
                query += foodPrefClause;
            }
        }

        KetoCount ketoCount = null;

        try {
            Cursor cursor = rawQuery(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // An aggregate with no group by returns one row even when nothing matches, and
                    // the null sums read as 0. The result is null only when the query throws, for
                    // example when keto_phases is absent.
                    ketoCount = new KetoCount(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("keto_phases column not exists in recipe table");
        }

        return ketoCount;
    }

    /**
     * Returns an open cursor already on the first row. The caller must close it.
     */
    public Cursor getMethodDescriptionCursor() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select _id, description from method_desc");
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Walks the rows in the order the unsorted select returns them and gives the _id in column 0
     * at that position. getMethodDescription and getMethodSteps walk the same order. For example,
     * _id values 7, 9 and 12 make position 1 return 9. Out-of-range positions give 0.
     */
    public int getMethodDescriptionId(int pos) {
        int id = 0;
        Cursor c = rawQuery("select * from method_desc");
        if (c != null) {
            try {
                c.moveToFirst();
                int count = 0;
                while (!c.isAfterLast()) {
                    if (count == pos)
                        return c.getInt(0);

                    count++;
                    c.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * The same walk as getMethodDescriptionId, returning column 1 (the description). Out-of-range
     * positions give "".
     */
    public String getMethodDescription(int pos) {
        String description = "";
        Cursor c = rawQuery("select * from method_desc");
        if (c != null) {
            try {
                int count = 0;
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    if (count == pos)
                        return c.getString(1);

                    count++;
                    c.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    /**
     * Joins units to daily values by nutrient name. Each entry's note holds the nutrition_name,
     * which getNutritionValues matches against column names. Its name is the display name, and a
     * blank daily value becomes "-".
     */
    public ArrayList<AmountEntry> getNutritionUnits() {
        ArrayList<AmountEntry> nutritionUnits = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor  = rawQuery("select a.id, a.nutrition_name, a.ui_name, a.unit, b.daily_values from nutrition_unit a, nutrition b where a.nutrition_name = b.nutrition_name");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        AmountEntry nutritionUnitItem = new AmountEntry();
                        nutritionUnitItem.setPosition(cursor.getInt(0));
                        nutritionUnitItem.setNote(cursor.getString(1));
                        nutritionUnitItem.setName(cursor.getString(2));
                        nutritionUnitItem.setUnit(cursor.getString(3));
                        nutritionUnitItem.setLabel(cursor.getString(4) == null || cursor.getString(4).trim().equalsIgnoreCase("") ? "-" : cursor.getString(4));
                        nutritionUnits.add(nutritionUnitItem);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) cursor.close();
        }
        return nutritionUnits;
    }

    /**
     * Sets which ingredients and base ingredients are active for a diet. Veg and Vegan first turn
     * everything off, then turn back on only the rows whose nutritional type is not Meat, Poultry
     * or Seafood, and, for Vegan, not Dairy. All and NonVeg turn everything on.
     */
    public void setDietStatus(String dietPref) {
        if(dietPref.equalsIgnoreCase("foodPrefVeg") || dietPref.equalsIgnoreCase("foodPrefVegan")) {
            // rawQuery does not run the statement until the cursor is filled, so the moveToFirst
            // call below is what applies each UPDATE.
            Cursor c = rawQuery("UPDATE ingredient SET status='0'");
            try {
                if (c != null) {
                    c.moveToFirst();
                }
            } catch (Exception e) {
                System.out.println(e);
            } finally {
                if (c != null) c.close();
            }
            c = rawQuery("UPDATE base_ingredient SET item_status='0'");
            try {
                if (c != null) {
                    c.moveToFirst();
                }
            } catch (Exception e) {
                System.out.println(e);
            } finally {
                if (c != null) c.close();
            }
        }

        String updateIngredientQuery = "";
        String updateBaseIngredientQuery = "UPDATE base_ingredient SET item_status='1'";
        switch (dietPref) {
            case "foodPrefAll":
                updateIngredientQuery = "UPDATE ingredient SET status='1'";
                break;
            case "foodPrefNonVeg":
                updateIngredientQuery = "UPDATE ingredient SET status='1' ";
                break;
            case "foodPrefVeg":

                // Reactivation needs a nutritional value row. Base ingredients with no row, or
                // with a null ingredient_type, stay inactive under Veg and Vegan. NOT LIKE without
                // wildcards compares types case-insensitively.
                updateIngredientQuery = "UPDATE ingredient SET status='1' WHERE ingredient_id IN "
                        + "(SELECT c.ingredient_id FROM base_ingredient_nutritional_value a, actual_xref_base_ingredient b, ingredient c "
                        + "WHERE a.base_ing_id=b.base_ing_id AND b.actual_ing_id=c.ingredient_id "
                        + "AND (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood'))";

                updateBaseIngredientQuery = "UPDATE base_ingredient SET item_status='1' WHERE id IN (SELECT a.base_ing_id from base_ingredient_nutritional_value as a WHERE (" +
                        "a.ingredient_type NOT LIKE 'Meat' " +
                        "AND a.ingredient_type NOT LIKE 'Poultry' " +
                        "AND a.ingredient_type NOT LIKE 'Seafood'" +
                        "))";
                break;
            case "foodPrefVegan":
                updateIngredientQuery = "UPDATE ingredient SET status='1' WHERE ingredient_id IN (" +
                        "SELECT c.ingredient_id FROM base_ingredient_nutritional_value a, actual_xref_base_ingredient b, ingredient c " +
                        "WHERE a.base_ing_id=b.base_ing_id " +
                        "AND b.actual_ing_id=c.ingredient_id " +
                        "AND (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood' AND a.ingredient_type NOT LIKE 'Dairy')" +
                        ")";

                updateBaseIngredientQuery = "UPDATE base_ingredient SET item_status='1' WHERE id IN (SELECT a.base_ing_id from base_ingredient_nutritional_value as a WHERE (" +
                        "a.ingredient_type NOT LIKE 'Meat' " +
                        "AND a.ingredient_type NOT LIKE 'Poultry' " +
                        "AND a.ingredient_type NOT LIKE 'Seafood' " +
                        "AND a.ingredient_type NOT LIKE 'Dairy'" +
                        "))";
                break;
            default:
                // For an unknown preference both statements are left as "".
                updateBaseIngredientQuery = "";
                break;
        }

        //ingredient
        Cursor c = rawQuery(updateIngredientQuery);
        try {
            if (c != null) {
                c.moveToFirst();
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            if (c != null) c.close();
        }
        //base_ingredient
        c = rawQuery(updateBaseIngredientQuery);
        try {
            if (c != null) {
                c.moveToFirst();
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Reads the one nutrition row for the base ingredient and pairs each column with the unit
     * entry of the same name, ignoring case. Values are formatted to two decimals with a dot, for
     * example 3.5 becomes 3.50. Entries that come out as 0.00, or have no display name, are left
     * out. No row gives an empty list.
     */
    public List<AmountEntry> getNutritionValues(int baseIngredientId) {
        List<AmountEntry> nutritionValues = new ArrayList<>();
        Cursor singleNutritionCursor = getNutritionCursor(baseIngredientId);
        if(singleNutritionCursor != null) {
            singleNutritionCursor.moveToFirst();
            // getNutritionUnits builds fresh entries on each call, so the setAmount calls below do
            // not carry over between calls.
            ArrayList<AmountEntry> nutritionUnits = getNutritionUnits();
            for (int i = 0; i < singleNutritionCursor.getColumnCount() && singleNutritionCursor.getCount() > 0; i++) {
                String columnName = singleNutritionCursor.getColumnName(i);
                AmountEntry amountEntry = null;
                for(AmountEntry nutritionUnit : nutritionUnits) {
                    if(nutritionUnit.getNote().equalsIgnoreCase(columnName)) {
                        amountEntry = nutritionUnit;
                        break;
                    }
                }

                if(amountEntry != null && amountEntry.getName() != null) {
                    String nutritionAmount = "0.00";

                    try {
                        if(singleNutritionCursor.getString(i) == null || singleNutritionCursor.getString(i).equalsIgnoreCase(""))
                            nutritionAmount = "0.00";
                        else {
                            nutritionAmount = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(singleNutritionCursor.getString(i)));
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                        nutritionAmount = "0.00";
                    }

                    amountEntry.setAmount(nutritionAmount);

                    if(nutritionAmount != null && !nutritionAmount.equalsIgnoreCase("0.00")) {
                        nutritionValues.add(amountEntry);
                    }
                }
            }
        }

        return nutritionValues;
    }

    /**
     * Sets is_paid to 1 for every recipe listed in user_favourite_recipes. The unqualified table
     * name resolves in the main database first, then in the attached user_db.
     */
    public void markPaidRecipes() {
        Cursor c = rawQuery("UPDATE recipe SET is_paid='1' WHERE recipe_id IN (select recipeid from user_favourite_recipes)");
        try {
            if (c != null) {
                c.moveToFirst();
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }
        finally {
            if (c != null) c.close();
        }
    }

    /**
     * Scales per-100 g values to a share of the yield: value × yeildMass / (yeild × 100). For
     * example, 200 with yeildMass 500 and yeild 4 gives 250.00. perYield reads only the calories
     * column. Blank or zero values keep 0.0 and, unlike getNutritionValues, stay in the list.
     */
    public List<AmountEntry> getScaledNutritionValues(int baseIngredientId, float yeildMass, int yeild, boolean perYield) {
        List<AmountEntry> nutritionValues = new ArrayList<>();
        Cursor singleNutritionCursor;
        if(perYield) {
            singleNutritionCursor = getCaloriesCursor(baseIngredientId);
        } else {
            singleNutritionCursor = getNutritionCursor(baseIngredientId);
        }
        if(singleNutritionCursor != null) {
            singleNutritionCursor.moveToFirst();
            ArrayList<AmountEntry> nutritionUnits = getNutritionUnits();
            for (int i = 0; i < singleNutritionCursor.getColumnCount() && singleNutritionCursor.getCount() > 0; i++) {
                String columnName = singleNutritionCursor.getColumnName(i);
                AmountEntry amountEntry = null;
                for(AmountEntry nutritionUnit : nutritionUnits) {
                    if(nutritionUnit.getNote().equalsIgnoreCase(columnName)) {
                        amountEntry = nutritionUnit;
                        break;
                    }
                }

                if(amountEntry != null && amountEntry.getName() != null) {
                    String nutritionAmount = "0.0";
                    if (singleNutritionCursor.getString(i) != null
                            && !singleNutritionCursor.getString(i).trim().equalsIgnoreCase("")
                            && !singleNutritionCursor.getString(i).trim().equalsIgnoreCase("0")) {
                        try {
                            // The division is in float, so yeild 0 gives Infinity or NaN rather
                            // than an exception.
                            nutritionAmount = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(singleNutritionCursor.getString(i)) * yeildMass / (yeild * 100));
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                    amountEntry.setAmount(nutritionAmount);

                    nutritionValues.add(amountEntry);
                }
            }
        }

        return nutritionValues;
    }

    /**
     * Sets is_paid to 1 on every recipe. refreshAllData runs this first, then markPaidRecipes.
     */
    public void resetPaidRecipes() {
        Cursor c = null;
        try {
            c = rawQuery("UPDATE recipe SET is_paid='1' ");
            if (c != null) {
                c.moveToFirst();
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }
        finally {
            if (c != null) c.close();
        }
    }

    /**
     * A one-column cursor for the base ingredient. The caller closes it, and
     * getScaledNutritionValues shows the column only if a nutrition_unit row is named calories.
     */
    public Cursor getCaloriesCursor(int baseIngId) {
        Cursor nutritionCursor = null;
        try {
            String nutritionValueQuery = "select [calories]" +
                    " from base_ingredient_nutritional_value " +
                    " where base_ing_id='" + baseIngId + "'";
            nutritionCursor = rawQuery(nutritionValueQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nutritionCursor;
    }

    /**
     * True when any recipe has a non-blank keto_phases value. A missing column throws inside the
     * try and gives false.
     */
    public boolean hasKetoRecipes() {
        String query = "select count(*) from recipe where keto_phases is not null and trim(keto_phases) !='' ";
        Cursor cursor = null;
        int recipeCount = 0;
        boolean ketoRecipesExist = false;
        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    recipeCount = cursor.getInt(0);
                    cursor.moveToNext();
                }

                cursor.close();
            }

            if(recipeCount > 0)
                ketoRecipesExist = true;
        } catch (Exception e) {}

        return ketoRecipesExist;
    }

    /**
     * One row for the base ingredient. Only columns whose names match a nutrition_name from
     * getNutritionUnits are shown by the callers. The caller closes the cursor.
     */
    public Cursor getNutritionCursor(int baseIngId) {
        Cursor nutritionCursor = null;
        try {
            String nutritionValueQuery = "select  " +
                    "[calories], [carbohydrate_g], [fiber_g], [sugars_g], [starch_g], [saturated_fat_g], [fat_g], [monounsaturated_fat], [polyunsaturated_fat], [protein_g], [vitamin_A_mcg], " +
                    "[vitamin_C_mg], [vitamin_D_iu], [vitamin_E_mg], [vitamin_K_mcg], [alanine_g], [vitamin_B1], [riboflavin_mg], " +
                    "[niacin_mg], [vitamin_B6_mg], [folate_mcg], [vitamin_B12_mcg], [vitamin_D2_D3_mcg], [pantothenic_acid_mg], " +
                    "[choline_mg], [betaine_mg], [calcium_mg], [iron_mg], [magnesium_mg], [phosphorus_mg], [potassium_mg], " +
                    "[sodium_mg], [zinc_mg], [copper_mg], [manganese_mg], [selenium_mcg], [fluoride_mcg], [carotene_alpha_mcg], " +
                    "[carotene_beta_mcg], [cryptoxanthin_beta_mcg], [folic_acid_mcg], [lutein_zeaxanthin_mcg], [lycopene_mcg], " +
                    "[retinol_mcg], [tocopherol_beta_mg], [tocopherol_delta_mg], [tocopherol_gamma_mg], [arginine_g], " +
                    "[aspartic_acid_g], [cystine_g], [glutamic_acid_g], [glycine_g], [histidine_g], [isoleucine_g], [leucine_g], " +
                    "[lysine_g], [methionine_g], [phenylalanine_g], [proline_g], [serine_g], [threonine_g], [tryptophan_g], " +
                    "[tyrosine_g], [valine_g], [fructose_g], [galactose_g], [glucose_dextrose_g], [lactose_g], [maltose_g], [sucrose_g], " +
                    "[saturated_fatty_acids_g], [butanoic_acid_g], [decanoic_acid_g], [docosanoic_acid_g], " +
                    "[pentadecanoic_acid_g], [dodecanoic_acid_g], [eicosanoic_acid_g], [heptadecanoic_acid_g], [hexadecanoic_acid_g], " +
                    "[hexanoic_acid_g], [octadecanoic_acid_g], [octanoic_acid_g], [tetracosanoic_acid_g], " +
                    "[tetradecanoic_acid_g], [docosenoic_acid_g], [eicosenoic_acid_g], [heptadecenoic_acid_g], " +
                    "[hexadecenoic_acid_g], [octadecenoic_acid_g], [pentadecenoic_acid_g], [tetradecenoic_acid_g], " +
                    "[cisciseicosadienoicn6_acid_g], [docosahexaenoicn_acid_g], [docosapentaenoicn_acid_g], " +
                    "[eicosadienoic_acid_g], [eicosapentaenoicn_acid_g], [eicosatetraenoic_acid_g], " +
                    "[octadecadienoic_acid_g], [octadecatetraenoic_acid_g], " +
                    "[octadecatrienoic_acid_g], [cholesterol_mg], [caffeine_mg], [water_g], [phytosterols_mg], " +
                    "[alcoholethyl_g], [ash_g], [dihydrophylloquinone_mcg], [theobromine_mg] " +
                    "from base_ingredient_nutritional_value " +
                    "where base_ing_id = " + baseIngId;
            nutritionCursor = rawQuery(nutritionValueQuery);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return nutritionCursor;
    }

    /**
     * For each expiring pantry item, it finds the base ingredient category and stores it with the
     * type names. A positive getPreparationMinutes is used as the ingredient id and updated in
     * place. Otherwise the getImageUrl text is looked up by name and inserted. Items with no
     * category found are skipped, and replaceName then runs with the default type.
     */
    public void checkShoppingIngredientTypes(String defaultIngredientType) {
        PantryDatabase pantryDao = GlobalApplication.getCategoryDao();
        try {
            ArrayList<RecipeSummary> shoppingIngList = (ArrayList<RecipeSummary>) pantryDao.getExpiringItems();

            if(shoppingIngList != null && shoppingIngList.size() > 0) {
                for (RecipeSummary shoppingIngItem : shoppingIngList) {
                    if (shoppingIngItem.getPreparationMinutes() > 0) {
                        try {
                            Ingredient ingredientItem = getIngredientInfo(shoppingIngItem.getPreparationMinutes(), defaultIngredientType);
                            if (ingredientItem == null || ingredientItem.getCategoryId() == 0) {
                                continue;
                            } else {
                                pantryDao.updateEntry(shoppingIngItem.getPreparationMinutes(), ingredientItem.getCategoryId(), ingredientItem.getDisplayName(), ingredientItem.getSingularName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if(shoppingIngItem.getImageUrl() == null || shoppingIngItem.getImageUrl().trim().equalsIgnoreCase("")) continue;

                        System.out.println("checkUpdateShoppingListIngType: ingID is zero for ing: " + shoppingIngItem.getImageUrl());
                        try {
                            Ingredient ingredientItem = getIngredientInfoByName(shoppingIngItem.getImageUrl(), defaultIngredientType);

                            if(ingredientItem == null || ingredientItem.getCategoryId() == 0) {
                                continue;
                            } else {
                                pantryDao.insertEntry(shoppingIngItem.getImageUrl(), shoppingIngItem.getPreparationMinutes(), ingredientItem.getCategoryId(), ingredientItem.getDisplayName(), ingredientItem.getSingularName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch(Exception e) {
            System.out.println("baseIng null type on splash: error:" + e);
        }

        try {
            pantryDao.replaceName(defaultIngredientType, defaultIngredientType);
        } catch(Exception e) {
            System.out.println("baseIng null default type on splash: error:" + e);
        }

    }

    /**
     * Case-insensitive match on the first field. Null items are skipped.
     */
    public boolean containsAppliance(ArrayList<StringTriple> appliancesList, String appliance) {
        for(StringTriple item : appliancesList) {
            if(item != null && item.getFirst().equalsIgnoreCase(appliance)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the full recipe view. It reads the active categories, parses the ingredient list, and
     * pairs each parsed ingredient by position with its base ingredient and that base's rich_value
     * note. Each category column is split into tags, and the aliases form a final also_known_as
     * group that is added even when empty.
     */
    public RecipeDetails getRecipeDetails(int recipeId, String appName) {
        RecipeDetails details = new RecipeDetails();
        ArrayList<TagsKeyVal> tagItems = new ArrayList<>();
        ArrayList<String> categoryNames = new ArrayList<>();
        ArrayList<String> tagTables = new ArrayList<>();
        ArrayList<String> aka = new ArrayList<>();

        // Each active category's table_name must be a column selected below. Otherwise
        // getColumnIndex returns -1 and the read throws an exception that the
        // NumberFormatException catch does not handle.
        String categoryQuery = "select category_name,table_name from category where status = 1 order by `order`";
        Cursor tagsCursor = null;
        try {
            tagsCursor = rawQuery(categoryQuery);
            if (tagsCursor != null) {
                tagsCursor.moveToFirst();
                while (!tagsCursor.isAfterLast()) {
                    categoryNames.add(tagsCursor.getString(0));
                    tagTables.add(tagsCursor.getString(1));
                    tagsCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            if (tagsCursor != null) {
                tagsCursor.close();
            }
        }

        String getRecipeDetailsQuery = "select ingredients, method, food_type, taste_bud, country, continent, ethnicity, eating_time, course, occasion, flavor, theme, festival, season, base_ing, action, type_of_diet, also_known_as " +
                " from " + "recipe" +
                " where recipe_id = " + recipeId;

        Cursor cursor = rawQuery(getRecipeDetailsQuery);

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    details.setPortions(recipeId);
                    if (cursor.getString(cursor.getColumnIndex("ingredients")) != null) {
                        details.setIngredients(parseIngredients(recipeId, cursor.getString(cursor.getColumnIndex("ingredients"))));
                    }

                    if (cursor.getString(cursor.getColumnIndex("method")) != null) {
                        // Three spellings of a fixed word in the method text are replaced with
                        // appName.
                        details.setInstructions(cursor.getString(cursor.getColumnIndex("method")).replace("ChefChili", appName).replace("Chefchili", appName).replace("chefchili", appName));
                    }

                    String baseIng = cursor.getString(cursor.getColumnIndex("base_ing"));
                    if (baseIng != null) {
                        baseIng = baseIng.replaceAll("\n", "").replaceAll("\r", "");
                        // StringTokenizer drops empty tokens between adjacent pipes, so pairing
                        // follows the order of non-empty tokens. The count check stops at the
                        // number of parsed ingredients.
                        StringTokenizer stringTokenizer = new StringTokenizer(baseIng, "|");
                        int count = 0;
                        while (stringTokenizer.hasMoreElements() && details.getIngredients() != null && count < details.getIngredients().size()) {
                            String ingredient_name = stringTokenizer.nextElement().toString();
                            if (AppUtils.isNotEmptyString(ingredient_name)) {
                                details.getIngredients().get(count).setAmountNote(ingredient_name);
                                Ingredient categoryItems = getBaseIngredientInfo(ingredient_name.toLowerCase().trim());
                                details.getIngredients().get(count).setCategoryId(categoryItems.getCategoryId());
                                details.getIngredients().get(count).setDisplayName(categoryItems.getDisplayName());
                                details.getIngredients().get(count).setSingularName(categoryItems.getSingularName());
                                String noteQuery = "select rich_value from base_ingredient where base_ing_name = '" + ingredient_name.replaceAll("'", "''") + "' collate nocase";
                                Cursor noteCursor = rawQuery(noteQuery);
                                try {
                                    if (noteCursor != null) {
                                        noteCursor.moveToFirst();
                                        if (!noteCursor.isAfterLast() && noteCursor.getString(0) != null) {
                                            String tempString = noteCursor.getString(0).trim();

                                            details.getIngredients().get(count).setNote(tempString);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                details.getIngredients().get(count).setAmountNote(null);
                                details.getIngredients().get(count).setNote("");
                            }
                            count++;
                        }
                    }

                    for (int i = 0; i < categoryNames.size(); i++) {
                        List<String> tags = new ArrayList<>();

                        if (cursor.getString(cursor.getColumnIndex(tagTables.get(i))) != null) {
                            StringTokenizer stringTokenizer = new StringTokenizer(cursor.getString(cursor.getColumnIndex(tagTables.get(i))), ",");

                            while (stringTokenizer.hasMoreElements()) {
                                tags.add(stringTokenizer.nextElement().toString().trim());
                            }
                        }

                        // Categories with no tags for this recipe are left out of the result.
                        if (tags.size() == 0)
                            continue;

                        tagItems.add(new TagsKeyVal(tags, tagTables.get(i), categoryNames.get(i)));
                    }

                    if (cursor.getString(cursor.getColumnIndex("also_known_as")) != null) {
                        StringTokenizer stringTokenizer = new StringTokenizer(cursor.getString(cursor.getColumnIndex("also_known_as")), "|");
                        while (stringTokenizer.hasMoreElements()) {
                            String nextTokenItem = stringTokenizer.nextElement().toString();
                            if (!AppUtils.isNotEmptyString(nextTokenItem))
                                continue;
                            nextTokenItem = AppUtils.capitalizeWords(nextTokenItem, " ");
                            aka.add(nextTokenItem);
                        }
                    }

                    cursor.moveToNext();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        TagsKeyVal akaKeyVal = new TagsKeyVal();
        akaKeyVal.setKey("also_known_as");
        akaKeyVal.setTags(aka);
        akaKeyVal.setValue("Also Known As");

        tagItems.add(akaKeyVal);
        details.setTags(tagItems);

        return details;
    }

    /**
     * Exact, case-sensitive title match. Callers pass names already capitalised and trimmed the
     * same way as the stored titles.
     */
    public boolean containsIngredient(ArrayList<TitledItem> ingredientList, String ingredientName) {
        for(TitledItem item : ingredientList) {
            if(item != null && item.getTitle().equals(ingredientName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every recipe id. A query failure returns the ids read so far.
     */
    public ArrayList<Integer> getAllRecipeIds() {
        ArrayList<Integer> allRecipeList = new ArrayList<>();
        String query = "SELECT recipe_id from recipe ";
        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    allRecipeList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allRecipeList;
    }

    /**
     * Case-insensitive name match, scanning the whole list on each call.
     */
    public boolean containsRecipeName(ArrayList<CookWithItem> recipeItems, String recipeName) {
        try {
            for(CookWithItem item : recipeItems) {
                if(item != null && item.getName().equalsIgnoreCase(recipeName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ids of recipes whose recipe_base_ing rows include any of the given names, ignoring case and
     * filtered by diet and keto. Grouping makes a recipe matched by several names appear once, and
     * the having condition holds for every group.
     */
    public ArrayList<Integer> getRecipeIdsByIngredients(ArrayList<TitledItem> foundIngredients) {
        ArrayList<Integer> aList = new ArrayList<>();

        String foodPrefClause = buildFoodPrefClause();

        String query = "SELECT recipe.recipe_id from recipe, recipe_base_ing rbi " +
                "  where recipe.recipe_id = rbi.recipe_id ";

        if(foodPrefClause != null)
            query = "SELECT recipe.recipe_id from recipe, recipe_base_ing rbi " +
                    "  where recipe.recipe_id = rbi.recipe_id " +
                    " and " + foodPrefClause;

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query += ketoPhaseClause;
        }

        StringBuilder ingredientsListBuilder = new StringBuilder("");
        ingredientsListBuilder.append(" and rbi.base_ing_name collate nocase in (");
        for (int i = 0; i < foundIngredients.size(); i++) {
            if(i > 0)
                ingredientsListBuilder.append(", ");

            // For example, Tomato and Onion give ... in ('Tomato', 'Onion'). An empty list gives
            // in (), which SQLite accepts and which matches no row.
            ingredientsListBuilder.append("'" + foundIngredients.get(i).getTitle().trim().replaceAll("'", "''") + "'");
        }
        ingredientsListBuilder.append(") ");

        query += ingredientsListBuilder.toString();

        query += " group by recipe.recipe_id having count(recipe.recipe_id) >= 1 ";

        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    aList.add(cursor.getInt(0));

                } while (cursor.moveToNext());
            }
        }

        return aList;
    }

    /**
     * Clears every method step. The positions used by the other method_desc helpers start over.
     */
    public void clearMethodDescriptions() {
        try {
            executeSql("delete from method_desc");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Word-prefix search on either the name or the raw ingredients text, filtered by diet and
     * keto.
     */
    public ArrayList<Integer> searchRecipeIds(boolean isRecipeName, String query) {
        ArrayList<Integer> searchedRecipesList = new ArrayList<>();
        String queryForRecipes;
        if(isRecipeName) {
            queryForRecipes = "SELECT recipe_id FROM recipe  where ' '|| recipe_name like '% " + query.trim().replace("'", "''") + "%'";
        } else {
            queryForRecipes = "SELECT recipe_id FROM recipe  where ' '|| ingredients like '% " + query.trim().replace("'", "''") + "%'";
        }

        String foodPrefClause = buildFoodPrefClause();

        if(foodPrefClause != null) {
            queryForRecipes += " and " + foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            queryForRecipes += whereOrAnd(queryForRecipes);
            queryForRecipes += ketoPhaseClause;
        }

        Cursor c = rawQuery(queryForRecipes);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                searchedRecipesList.add(c.getInt(0));
                c.moveToNext();
            }
        }

        return searchedRecipesList;
    }

    /**
     * Removes recipe DAO entries whose ids no longer exist in the recipe table. An empty id list,
     * as a failed read would give, skips the pruning, so an unreadable table does not wipe the
     * DAO.
     */
    public void pruneMissingRecipeIds() {
        ArrayList<Integer> allRecipeIds = getAllRecipeIds();

        if (allRecipeIds != null) {
            try {
                if(allRecipeIds.size() > 0) {
                    RecipeDatabase recipeDBRoom = GlobalApplication.getRecipeDao();
                    List<Integer> favoriteRecipeIds = recipeDBRoom.getAllIds();
                    if(favoriteRecipeIds != null) {
                        // The DAO list must be mutable. What remains are ids missing from the
                        // table.
                        favoriteRecipeIds.removeAll(allRecipeIds);
                        if(favoriteRecipeIds.size() > 0) {
                            for (int i = 0; i < favoriteRecipeIds.size(); i++) {
                                recipeDBRoom.removeRecipe(favoriteRecipeIds.get(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The two lists are read in parallel, and each tag is checked in the recipe column named by
     * the same index. base_ingredient is matched between pipes in base_ing, and others between
     * commas. For example, course Soup and base_ingredient Tomato give recipe.course like
     * '%,Soup,%' and recipe.[base_ing] like '%|Tomato|%'.
     */
    public ArrayList<Integer> getRecipeIdsByTags(ArrayList<String> referenceTableNames, ArrayList<String> includedTags) {
        ArrayList<Integer> aList = new ArrayList<>();

        String query_remove = "SELECT recipe_id FROM recipe ";

        for (int i = 0; i < includedTags.size(); i++) {
            if (i == 0) {
                query_remove += " where ";
            } else {
                query_remove += " and ";
            }
            if (referenceTableNames.get(i).equalsIgnoreCase("base_ingredient")) {
                query_remove += " recipe.[base_ing] like '%|" + includedTags.get(i).trim().replaceAll("'", "''") + "|%'";
            } else {
                query_remove += " recipe." + referenceTableNames.get(i) + " like '%," + includedTags.get(i).trim().replaceAll("'", "''") + ",%' ";
            }
        }

        String foodPrefClause = buildFoodPrefClause();

        if(foodPrefClause != null) {
            query_remove += whereOrAnd(query_remove);
            query_remove += foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query_remove += whereOrAnd(query_remove);
            query_remove += ketoPhaseClause;
        }

        Cursor cursor = rawQuery(query_remove);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                aList.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        }
        return aList;
    }

    /**
     * Converts the position to an _id, then deletes that row. Out-of-range positions delete _id 0
     * if such a row exists.
     */
    public void deleteMethodDescription(int pos) {
        int id = getMethodDescriptionId(pos);
        try {
            String deleteQuery = "delete from method_desc where _id = " + id;
            System.out.println("Method delete deleteQuery:" + deleteQuery);
            executeSql(deleteQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no recipe has the id. The last matching row wins.
     */
    public String getRecipeName(int recipeId) {
        String recipeName = "";

        String query = "SELECT recipe_name from recipe where recipe_id=" + recipeId;
        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    recipeName = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        }
        return recipeName;
    }

    /**
     * Clears the category of low-stock pantry ids that are no longer in the recipe table. An empty
     * recipe id list skips the step, the same guard as pruneMissingRecipeIds.
     */
    public void pruneMissingShoppingRecipeIds() {
        ArrayList<Integer> allRecipeIds = getAllRecipeIds();
        if (allRecipeIds != null) {
            try {
                if(allRecipeIds.size() > 0) {
                    PantryDatabase ingredientDBRoom = GlobalApplication.getCategoryDao();

                    List<Integer> shoppingIngredientIds = ingredientDBRoom.getLowStockIds();

                    if(shoppingIngredientIds != null) {
                        shoppingIngredientIds.removeAll(allRecipeIds);
                        if(shoppingIngredientIds.size() > 0) {
                            for (int i = 0; i < shoppingIngredientIds.size(); i++) {
                                ingredientDBRoom.clearCategory(shoppingIngredientIds.get(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks one random active word_of_day row, then one random recipe whose column named by that
     * row is non-blank. The RecipeSummary then carries the column's value as description, the
     * column name as category, the separator as ingredients text and the message as video url.
     */
    public RecipeSummary getWordOfDayRecipe() {
        RecipeSummary wordOfDayRecipeItem = null;
        Cursor wordOfDayCursor = null;
        String wordOfDayMessage = "";
        String dayOfWeekColumnName = "";
        String dayOfWeekSeparator = "";

        try {
            wordOfDayCursor = rawQuery("select message,column_name,separator from word_of_day where status =1 order by random() limit 1");
            if (wordOfDayCursor != null) {
                wordOfDayCursor.moveToFirst();
                while (!wordOfDayCursor.isAfterLast()) {
                    wordOfDayMessage = wordOfDayCursor.getString(0);
                    dayOfWeekColumnName = wordOfDayCursor.getString(1);
                    dayOfWeekSeparator = wordOfDayCursor.getString(2);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no word_of_day row was found, the column name is "" and this SQL is invalid, so the
        // query below throws and the method returns null.
        String query = "SELECT recipe_id, recipe_name, image, " + dayOfWeekColumnName + " from recipe " +
                " where " + dayOfWeekColumnName + " is not null and trim(" + dayOfWeekColumnName + ") !='' ";

        // Users without the no-daily-limit premium setting only get recipes with is_paid set.
        if(!GlobalApplication.isNoDailyLimitPremium(prefs)) {
            query += " and is_paid = 1 ";
        }

        String foodPrefClause = buildFoodPrefClause();

        if(foodPrefClause != null) {
            query += " and " + foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query += ketoPhaseClause;
        }

        query += " ORDER BY RANDOM() " + "LIMIT 1 ";

        Cursor wordOfDayRecipeCursor = null;
        try {
            wordOfDayRecipeCursor = rawQuery(query);
            if (wordOfDayRecipeCursor != null) {
                wordOfDayRecipeCursor.moveToFirst();
                // The summary is created before the first getInt. When no recipe matches, the read
                // throws and an empty, non-null summary is returned.
                wordOfDayRecipeItem = new RecipeSummary();
                wordOfDayRecipeItem.setRecipeId(wordOfDayRecipeCursor.getInt(0));
                wordOfDayRecipeItem.setRecipeName(wordOfDayRecipeCursor.getString(1));
                wordOfDayRecipeItem.setImageUrl(wordOfDayRecipeCursor.getString(2));
                wordOfDayRecipeItem.setDescription(wordOfDayRecipeCursor.getString(3));
                wordOfDayRecipeItem.setCategoryName(dayOfWeekColumnName);
                wordOfDayRecipeItem.setIngredientsText(dayOfWeekSeparator);
                wordOfDayRecipeItem.setVideoUrl(wordOfDayMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wordOfDayRecipeItem;
    }

    /**
     * Acts only on the recipe table. The id string is placed unquoted in the where clause.
     */
    public void deleteRecipe(String from, String recipeIdString) {
        if(from != null && from.equalsIgnoreCase("recipe")) {
            delete(from, "recipe_id = " + recipeIdString);
        }
    }

    /**
     * Returns the image of the recipe, or null when none matches. A from value other than recipe
     * leaves the query as "".
     */
    public String getImage(String from, String recipeIdString) {
        String imageString = null;
        String query = "";
        if(from != null && from.equalsIgnoreCase("recipe"))
            query = "select image from " + from + " where recipe_id = " + recipeIdString;

        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imageString = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageString;
    }

    /**
     * updateField names the column to set. The update runs only when from is recipe, ignoring
     * case.
     */
    public void updateRecipeField(String from, String recipeIdString, String updateField, String updateValue) {
        if(from == null) return;
        try {
            ContentValues cv = new ContentValues();
            cv.put(updateField, updateValue);

            if(from.equalsIgnoreCase("recipe"))
                updateRows(from, cv, "recipe_id = " + recipeIdString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one page of tips for a subcategory whose text has a word starting with filteredText.
     * An empty filter matches every tip, because the prepended space always satisfies '% %'.
     * Matches are then wrapped in bold, coloured font tags for display, and the tip count is
     * stored with setServings.
     */
    public IngredientBundle getTips(String subcat, String filteredText, String ingredient, Integer currentLimitStartPosition, Integer currentLimit) {
        IngredientBundle tipItems = new IngredientBundle();
        Cursor cursor  = null;
        try {
            String query = null;
            String[] queryArgs = null;
            String escapedFilteredText = filteredText != null ? filteredText.replace("'", "''") : null;
            if(ingredient != null && !ingredient.trim().equalsIgnoreCase("")) {

                // With an ingredient, tips must list it between commas in base_ingredient, and the
                // caller's offset and limit are used as given.
                query = "select tips_msg from tips where status=1 and base_ingredient like ? and sub_cat=? and ' '||tips_msg like '% " + escapedFilteredText + "%' " + "limit " + currentLimitStartPosition + "," + currentLimit;
                queryArgs = new String[]{"%," + ingredient + ",%", subcat};
            } else {
                Integer currVal = currentLimitStartPosition;
                Integer li = currentLimit;
                // Users without the no-daily-limit premium setting page through a start position
                // stored for each subcategory, ten tips at a time.
                if(!GlobalApplication.isNoDailyLimitPremium(prefs)) {
                    currVal = prefs.getInt("subcat_tips_current_start_position_" + subcat, 0);
                    li = 10;
                }
                query = "select tips_msg from tips where status=1 and sub_cat=? and ' '||tips_msg like '% " + escapedFilteredText + "%' " + "limit " + currVal + "," + li;
                queryArgs = new String[]{subcat};
            }

            cursor = database.rawQuery(query, queryArgs);
            tipItems.setTitle(subcat);
            List<String> allTipMessages = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String filteredTextFirstUpperCharacter = "";

                        String processedTip = cursor.getString(0);

                        if(!filteredText.equalsIgnoreCase(""))
                            filteredTextFirstUpperCharacter = filteredText.toUpperCase().charAt(0) + filteredText.substring(1);

                        // A tip that starts with the filter word followed by a space has that
                        // prefix wrapped first. Then each occurrence after a space, and each
                        // capitalised occurrence before a space, is wrapped. The colour is the
                        // resource colour's int value.
                        if (processedTip.toLowerCase().startsWith(filteredText.toLowerCase() + " ")) {
                            processedTip = processedTip.replaceFirst("" + processedTip.substring(0, filteredText.length()),
                                    "<b><font color=" + ContextCompat.getColor(context, R.color.search_result_highlight_color)
                                            + ">" + processedTip.substring(0, filteredText.length()) + " </font></b>");
                        }
                        if(!filteredText.equalsIgnoreCase(""))
                            processedTip = processedTip.replace(" " + filteredText, "<b><font color=" + ContextCompat.getColor(context, R.color.search_result_highlight_color)
                                    + "> " + filteredText + "</font></b>").replace(filteredTextFirstUpperCharacter + " ", "<b><font color=" + ContextCompat.getColor(context, R.color.search_result_highlight_color) + ">"
                                    + filteredTextFirstUpperCharacter + " </font></b>");
                        allTipMessages.add(processedTip);
                    } while (cursor.moveToNext());

                    tipItems.setItems(allTipMessages);
                }
            }

            tipItems.setServings(tipItems.getItems().size());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return tipItems;
    }

    /**
     * Every action name, with no status filter. The brackets quote the table name action.
     */
    public ArrayList<String> getActions() {
        ArrayList<String> actionList = new ArrayList<>();
        String queryActions = "select action_name from [action] ";
        Cursor cActions = rawQuery(queryActions);
        if (cActions != null) {
            try {
                cActions.moveToFirst();
                while (!cActions.isAfterLast()) {
                    actionList.add(cActions.getString(0));
                    cActions.moveToNext();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        return actionList;
    }

    /**
     * Lists tip subcategories. With an ingredient, only subcategories holding tips for it. Without
     * one, every subcategory with matching tips, and each one's tips_subcat_count_ preference is
     * set to count/10 if still 0. For example, 25 tips store 2.
     */
    public ArrayList<String> getTipSubCategories(String ingredientSpecificTipString, String filteredText) {
        ArrayList<String> subcats = new ArrayList<>();

        String subcatQuery = "";
        String[] subcatArgs = null;

        try{
            String escapedFilteredText = filteredText != null ? filteredText.replace("'", "''") : null;
            if(ingredientSpecificTipString != null && !ingredientSpecificTipString.equalsIgnoreCase("")) {
                subcatQuery = "select distinct sub_cat from tips  where status=1 and base_ingredient like ? " + " and ' '||tips_msg like '% " + escapedFilteredText + "%'" ;
                subcatArgs = new String[]{"%," + ingredientSpecificTipString + ",%"};
            }else {
                // count(sub_cat)/10 is integer division. A subcategory with fewer than ten tips
                // stores 0, so the preference stays unset and is written again next time.
                subcatQuery = "select distinct sub_cat , count(sub_cat)/10 max_iterations from tips \n where status=1 and ' '||tips_msg like '% " + escapedFilteredText + "%' "+ " group by sub_cat " ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Cursor c = null;
        try {
            c = database.rawQuery(subcatQuery, subcatArgs);
            if (c != null) {

                // A fresh cursor sits before the first row, so moveToNext visits every row.
                while (c.moveToNext()) {
                    subcats.add(c.getString(c.getColumnIndex("sub_cat")));

                    if(ingredientSpecificTipString == null || ingredientSpecificTipString.equalsIgnoreCase("")){
                        String subCatName = c.getString(c.getColumnIndex("sub_cat"));
                        int max_iterations = c.getInt(c.getColumnIndex("max_iterations"));
                        int current_value = prefs.getInt("tips_subcat_count_" + subCatName , 0);
                        if(current_value == 0) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("tips_subcat_count_" + subCatName, max_iterations);
                            editor.apply();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return subcats;
    }

    /**
     * All active rows of the tag table that reach minTagCount in the preference count column, with
     * the keto filter, ordered by that column. The third field read is recipe_count whatever the
     * preference.
     */
    public ArrayList<HeadingPair> getPopularItems(String from, int minTagCount) {
        ArrayList<HeadingPair> popularItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            String countColumnName = recipeCountColumn();
            String query = "select [" + from + "_id], " + from + "_name, recipe_count, image from " + from + " where status = 1 "
                        + " and " + countColumnName + " >= " + minTagCount;

            if(GlobalApplication.hasKetoPhaseData(context)) {
                String ketoPhaseColumn = ketoPhaseCountColumn();
                query = (ketoPhaseColumn != null) ? query + " and " + ketoPhaseColumn + " > 0 " : query;
            }

            cursor = rawQuery(query + " order by " + countColumnName + " desc");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        popularItems.add(new HeadingPair(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return popularItems;
    }

    /**
     * Returns the id at offset randomRank in rank order after the diet and keto filters. For
     * example, 0 gives the top recipe and 4 the fifth. An offset past the end gives 0.
     */
    public int getRecipeIdAtRank(int randomRank) {

        String foodPrefClause = buildFoodPrefClause();

        String query = "select recipe_id from recipe ";

        if(foodPrefClause != null) {
            query = "select recipe_id from recipe " + whereOrAnd(query);
            query += foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query += ketoPhaseClause;
        }

        query += " order by rank desc limit " + randomRank + ", 1";
        Cursor cursor = null;
        int recipeId = 0;
        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    recipeId = cursor.getInt(0);
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recipeId;
    }

    /**
     * Every active row of the table, unordered, with no diet, keto or count filter.
     * updateKetoCounts uses it to visit every row.
     */
    public ArrayList<HeadingPair> getAllItems(String from) {
        ArrayList<HeadingPair> popularItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select [" + from + "_id], " + from + "_name, recipe_count, image from " + from + " where status = 1 ");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        popularItems.add(new HeadingPair(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return popularItems;
    }

    /**
     * Counts recipes after the diet and keto filters. This is the same set getAllRecipesQuery
     * selects.
     */
    public int getRecipeCount() {
        String foodPrefClause = buildFoodPrefClause();

        String query = "select count(*) from recipe ";

        if(foodPrefClause != null) {
            query = "select count(*) from recipe " + whereOrAnd(query);
            query += foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            query += whereOrAnd(query);
            query += ketoPhaseClause;
        }

        Cursor cursor = rawQuery(query);
        int recipeCount = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeCount = cursor.getInt(0);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return recipeCount;
    }

    /**
     * The descriptions, in the same row order that the position-based method helpers walk.
     */
    public List<SingleText> getMethodSteps() {
        List<SingleText> methodItems = new ArrayList<>();
        Cursor c = rawQuery("select * from method_desc");
        if (c != null) {
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    methodItems.add(new SingleText(c.getString(1), null));
                    c.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return methodItems;
    }

    /**
     * Active diets with a positive count under the current preference, minus any whose name
     * contains an excluded text, ordered by that count. Each CountResult holds the name and id.
     */
    public ArrayList<CountResult> getTypesOfDiet(ArrayList<String> excludedDietsList) {
        ArrayList<CountResult> typesOfDietNames = new ArrayList<>();
        String countColumnName = recipeCountColumn();
        Cursor cursor = null;
        try {
            StringBuilder excludedDietsQuery = new StringBuilder("");
            if(excludedDietsList != null && excludedDietsList.size() > 0) {
                for(String excludedItem : excludedDietsList) {
                    excludedDietsQuery.append(" and type_of_diet_name not like '%");
                    excludedDietsQuery.append(String.valueOf(excludedItem).replace("'", "''"));
                    excludedDietsQuery.append("%' ");
                }
            }

            String query = "select type_of_diet_id, type_of_diet_name from type_of_diet a where status = 1 " + excludedDietsQuery.toString() + " and " + countColumnName + " > 0 ";
            query += " order by " + countColumnName + " desc ";
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String dietName = cursor.getString(cursor.getColumnIndex("type_of_diet_name"));
                        CountResult entry = new CountResult(dietName, cursor.getInt(cursor.getColumnIndex("type_of_diet_id")));
                        typesOfDietNames.add(entry);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // whatever happens, the names collected so far are returned
            return typesOfDietNames;
        }
    }

    /**
     * Word-prefix search on names and aliases, with pipes turned into spaces so each alias word
     * counts. Ranking: name starts with the text (1), a name word does (2), the alias text starts
     * with it (3), an alias word does (4), then the rest by name. Names seen before are skipped,
     * ignoring case, and aliases are shown joined by slashes.
     */
    public ArrayList<CookWithItem> searchRecipes(String userInputString) {
        ArrayList<CookWithItem> searchItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "select recipe_id, recipe_name , also_known_as from recipe "
                    + " where ( ' '||recipe_name like '% " + userInputString.trim().replaceAll("'", "''") + "%' "
                    + " or ' '||replace(also_known_as, '|', ' ') like '% " + userInputString.trim().replaceAll("'", "''") + "%' )";
            String foodPrefClause = buildFoodPrefClause();

            if(foodPrefClause != null) {
                query = query + " and " + foodPrefClause;
            }

            String ketoPhaseClause = buildKetoPhaseClause();

            if(ketoPhaseClause != null) {
                query += whereOrAnd(query);
                query += ketoPhaseClause;
            }
            query += " order by case when recipe_name like '" + userInputString.trim().replaceAll("'", "''") + "%' then 001 when recipe_name like '% " + userInputString.trim().replaceAll("'", "''") + "%' then 002 "
                    + "when also_known_as like '" + userInputString.trim().replaceAll("'", "''") + "%' then 003 when replace(also_known_as, '|', ' ') like '% " + userInputString.trim().replaceAll("'", "''") + "%' then 004 "
                    + "else recipe_name end"
                    ;
            try {
                cursor = rawQuery(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int recipeId = cursor.getInt(cursor.getColumnIndex("recipe_id"));
                            String also_known_as = cursor.getString(cursor.getColumnIndex("also_known_as"));
                            String alsoKnownAsCookWithFormatted = also_known_as != null ? also_known_as.replaceAll("\\|", "/") : "";
                            String recipeName = cursor.getString(cursor.getColumnIndex("recipe_name"));
                            if (!containsRecipeName(searchItems, recipeName)) {
                                searchItems.add(new CookWithItem(recipeId, recipeName, alsoKnownAsCookWithFormatted));
                            }
                        } while (cursor.moveToNext());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return searchItems;
    }

    /**
     * Distinct units. The nocase collation makes names that differ only in case count as one.
     */
    public List<String> getUnits() {
        Cursor cursor = null;
        List<String> unitItems = new ArrayList<>();
        try {
            String query = "select distinct(units) collate nocase from tbl_units";
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        unitItems.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return unitItems;
    }

    /**
     * Soundex prefix search on recipe names with the food preference filter. Unlike searchRecipes,
     * there is no keto filter, and quotes are doubled before encoding.
     */
    public ArrayList<CookWithItem> searchRecipesBySoundex(String recipeSpecificString) {
        ArrayList<CookWithItem> searchItems = new ArrayList<>();
        String query = "select recipe_id, recipe_name from recipe "
                + " where soundx like '" + SoundexUtils.encode(recipeSpecificString.trim().replaceAll("'", "''")) + "%'";
        String foodPrefClause = buildFoodPrefClause();

        if(foodPrefClause != null) {
            query = query + " and " + foodPrefClause;
        }

        try {
            Cursor cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int recipeId = cursor.getInt(cursor.getColumnIndex("recipe_id"));
                        String recipeName = cursor.getString(cursor.getColumnIndex("recipe_name"));
                        searchItems.add(new CookWithItem(recipeId, recipeName, ""));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchItems;
    }

    public ArrayList<StringTriple> getAppliances(String tbl, int dietId) {
        ArrayList<StringTriple> appliances = new ArrayList<>();

        String filterColumn = recipeCountColumn();

        // Links appliances to the given action table through the cross-reference table by
        // case-insensitive names. Only actions with status 1 count.
        String query = "select a.appliance_name,a.appliance_image, group_concat(b.[action_name]) as action_name "
                + " from tbl_base_appliances a, "
                + "tbl_base_appliances_xref_action b, " + tbl + " c"
                + " where LOWER(b.[appliances_name])= LOWER(a.[appliance_name]) "
                + " and lower(b.[action_name]) = lower(c.action_name) "
                + " and c.status = 1 ";

        if(GlobalApplication.hasKetoPhaseData(context)) {
            String ketoPhaseColumn = ketoPhaseCountColumn();
            query = (ketoPhaseColumn != null) ? query + " and c." + ketoPhaseColumn + " > 0 " : query;
        }

        // dietId sets the minimum value of the preference count column on the action rows.
        query += " and c." + filterColumn +" >= " + dietId;
        // Appliances are grouped by lowercased name, and containsAppliance also skips repeats
        // without case. The second field holds the image, the third the comma-joined action names.
        query += " group by lower(a.appliance_name) ORDER BY UPPER(a.appliance_name)";

        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!containsAppliance(appliances, cursor.getString(0))) {
                        StringTriple aItem = new StringTriple();
                        aItem.setFirst(cursor.getString(0));
                        aItem.setSecond(cursor.getString(1));
                        aItem.setThird(cursor.getString(2));
                        appliances.add(aItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return appliances;
    }

    /**
     * select * over recipes with the diet and keto filters. Neither filter gives a select of every
     * recipe.
     */
    public String getAllRecipesQuery() {
        String foodPrefClause = buildFoodPrefClause();

        String selectAllRecipesQuery = "select * from recipe ";
        if(foodPrefClause != null) {
            selectAllRecipesQuery = "select * from recipe " + whereOrAnd(selectAllRecipesQuery);
            selectAllRecipesQuery += foodPrefClause;
        }

        String ketoPhaseClause = buildKetoPhaseClause();

        if(ketoPhaseClause != null) {
            selectAllRecipesQuery += whereOrAnd(selectAllRecipesQuery);
            selectAllRecipesQuery += ketoPhaseClause;
        }

        return selectAllRecipesQuery;
    }

    /**
     * For an actual ingredient id, returns its base ingredient: the base id as category, ing_type
     * and ing_sub_type with blanks or the text null replaced by defaultType, and the id itself as
     * position. Id 0 or no match returns an unfilled Ingredient. With several base rows, the last
     * one wins.
     */
    public Ingredient getIngredientInfo(int ingredientId, String defaultType) {
        Ingredient ingredientItems = new Ingredient();
        if (ingredientId != 0) {
            String query = "select b.[id], b.ing_type, b.ing_sub_type, a.[actual_ing_id] "
                    + " from actual_xref_base_ingredient a, base_ingredient b "
                    + " where a.[base_ing_id]=b.[id] and a.[actual_ing_id] = " + ingredientId;

            Cursor cursor = null;
            try {
                cursor = rawQuery(query);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientItems.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                        String displayName = cursor.getString(cursor.getColumnIndex("ing_type"));
                        displayName = displayName == null || displayName.trim().equalsIgnoreCase("") || displayName.trim().equalsIgnoreCase("null") ?
                                defaultType : displayName;
                        ingredientItems.setDisplayName(displayName);
                        String singularName = cursor.getString(cursor.getColumnIndex("ing_sub_type"));
                        singularName = singularName == null || singularName.trim().equalsIgnoreCase("") || singularName.trim().equalsIgnoreCase("null") ?
                                defaultType : singularName;
                        ingredientItems.setSingularName(singularName);
                        ingredientItems.setPosition(cursor.getInt(cursor.getColumnIndex("actual_ing_id")));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return ingredientItems;
    }

    /**
     * Copies every recipe row into the recipe DAO as CatalogEntry objects. A recipe is marked
     * active when it is a favourite in user_db or in the DAO's favourites, and verified when it is
     * in the DAO's id list or a user_db favourite. The DAO is then cleared and refilled.
     */
    public void loadRecipes() {
        ArrayList<CatalogEntry> catalogItems = new ArrayList<>();
        String query = "";
        query = "SELECT recipe.recipe_id, recipe.is_paid, recipe.recipe_name, recipe.image, recipe.rating globalrate"
                + ", beef_flag, pork_flag, type_of_diet, rank, actual_time, servings, course, food_type, taste_bud, base_ing, `action`, user_fav.recipeid isfav, recipe.Liqueur, recipe.is_vegan, recipe.is_veg, recipe.is_nonveg, recipe.calories_value ";

        // keto_phases is selected only when hasKetoPhaseData says the column's data is present.
        if(GlobalApplication.hasKetoPhaseData(context)) {
            query += ", recipe.keto_phases ";
        }
        query += " from recipe "
                + " left join  " + "user_db.user_favourite_recipes" + " as user_fav on user_fav.recipeid=recipe.recipe_id";

        Cursor cursor = rawQuery(query);

        List<Integer> recipeIds = new ArrayList<>();

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CatalogEntry catalogItem = new CatalogEntry();

                // The left join leaves isfav null for non-favourites, and getInt reads null as 0.
                if (cursor.getInt(cursor.getColumnIndex("isfav")) > 0) {
                    catalogItem.setActive(true);
                    recipeIds.add(cursor.getInt(cursor.getColumnIndex("recipe_id")));
                }

                if(cursor.getInt(cursor.getColumnIndex("is_paid")) > 0) {
                    catalogItem.setDirty(true);
                }
                catalogItem.setCode(cursor.getInt(cursor.getColumnIndex("recipe_id")));
                catalogItem.setLabel(cursor.getString(cursor.getColumnIndex("recipe_name")));
                catalogItem.setModel(cursor.getString(cursor.getColumnIndex("image")));
                catalogItem.setBrand(cursor.getString(cursor.getColumnIndex("globalrate")));
                if(cursor.getInt(cursor.getColumnIndex("Liqueur")) > 0) {
                    catalogItem.setHidden(true);
                }

                catalogItem.setCount(cursor.getInt(cursor.getColumnIndex("beef_flag")));
                catalogItem.setMinimum(cursor.getInt(cursor.getColumnIndex("pork_flag")));
                catalogItem.setMaximum(cursor.getInt(cursor.getColumnIndex("rank")));
                catalogItem.setToken(cursor.getString(cursor.getColumnIndex("type_of_diet")));
                catalogItem.setTotal(cursor.getInt(cursor.getColumnIndex("servings")));
                catalogItem.setMessage(cursor.getString(cursor.getColumnIndex("actual_time")));
                catalogItem.setReason(cursor.getString(cursor.getColumnIndex("course")));
                catalogItem.setRegion(cursor.getString(cursor.getColumnIndex("food_type")));
                catalogItem.setLocale(cursor.getString(cursor.getColumnIndex("taste_bud")));
                catalogItem.setSummary(cursor.getString(cursor.getColumnIndex("base_ing")));
                catalogItem.setHeadline(cursor.getString(cursor.getColumnIndex("action")));
                catalogItem.setPriority(cursor.getInt(cursor.getColumnIndex("is_vegan")));
                catalogItem.setRank(cursor.getInt(cursor.getColumnIndex("is_veg")));
                catalogItem.setLevel(cursor.getInt(cursor.getColumnIndex("is_nonveg")));
                catalogItem.setWeight(cursor.getFloat(cursor.getColumnIndex("calories_value")));
                // getColumnIndex returns -1 when keto_phases was not selected. Index 0 is
                // recipe_id, so the check cannot skip a real keto column.
                if(cursor.getColumnIndex("keto_phases") > 0) {
                    catalogItem.setPath(cursor.getString(cursor.getColumnIndex("keto_phases")));
                }

                catalogItems.add(catalogItem);
                cursor.moveToNext();
            }
        }

        List<Integer> userFavoriteRecipeIds = GlobalApplication.getRecipeDao().getFavoriteIds();
        // removeAll followed by addAll forms a union without duplicates. For example, DAO [2, 5]
        // and favourites [5, 8] give [2, 5, 8]. The DAO must return mutable lists.
        userFavoriteRecipeIds.removeAll(recipeIds);
        userFavoriteRecipeIds.addAll(recipeIds);
        if(userFavoriteRecipeIds != null && userFavoriteRecipeIds.size() > 0) {
            for(int i = 0; i < userFavoriteRecipeIds.size(); i++) {
                for(int j = 0; j < catalogItems.size(); j++) {
                    if(userFavoriteRecipeIds.get(i).intValue() == catalogItems.get(j).getCode()) {
                        catalogItems.get(j).setActive(true);
                        break;
                    }
                }
            }
        }

        List<Integer> allRecipeIds = GlobalApplication.getRecipeDao().getAllRecipeIds();
        allRecipeIds.removeAll(recipeIds);
        allRecipeIds.addAll(recipeIds);
        if(allRecipeIds != null && allRecipeIds.size() > 0) {
            for(int i = 0; i < allRecipeIds.size(); i++) {
                for(int j = 0; j < catalogItems.size(); j++) {
                    if(allRecipeIds.get(i).intValue() == catalogItems.get(j).getCode()) {
                        catalogItems.get(j).setVerified(true);
                        break;
                    }
                }
            }
        }

        try {
            // Both DAO lists were read above. Clearing only now keeps the favourite and verified
            // marks that were read from the DAO. If the recipe query returned nothing, the DAO is
            // left empty.
            GlobalApplication.getRecipeDao().clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(catalogItems.size() > 0) {
            try {
                GlobalApplication.getRecipeDao().insertRecipes(catalogItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Case-insensitive exact match on the base ingredient name. Unlike getIngredientInfo, blank
     * types are returned as they are, with no default. No match returns an unfilled Ingredient.
     */
    public Ingredient getBaseIngredientInfo(String ingredientName) {
        Ingredient ingredientItems = new Ingredient();
        if (ingredientName != null) {
            String query  = "select id, ing_type, ing_sub_type from base_ingredient where base_ing_name = '" + ingredientName.replaceAll("'", "''") + "' collate nocase";
            Cursor cursor  = null;
            try {
                cursor = rawQuery(query);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientItems.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                        ingredientItems.setDisplayName(cursor.getString(cursor.getColumnIndex("ing_type")));
                        ingredientItems.setSingularName(cursor.getString(cursor.getColumnIndex("ing_sub_type")));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return ingredientItems;
    }

    /**
     * Returns the new row id, -1 if insert reports failure, and 0 if an exception was thrown
     * first.
     */
    public long insertMethodDescription(String info) {
        long rowId = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("description", info);
            rowId = insertRow("method_desc", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * Same result as getIngredientInfo, but it starts from an ingredient name matched
     * case-insensitively after trimming. The position is the matched ingredient_id.
     */
    public Ingredient getIngredientInfoByName(String shoppingListIngredientName, String defaultIngredientType) {
        Ingredient ingredientItems = new Ingredient();
        if (shoppingListIngredientName != null && !shoppingListIngredientName.equalsIgnoreCase("")) {
            String query = "select b.[id],b.ing_type, b.ing_sub_type, c.ingredient_id "
                    + " from actual_xref_base_ingredient a, base_ingredient b, ingredient c "
                    + " where a.[base_ing_id]=b.[id] "
                    + " and a.[actual_ing_id]= c.ingredient_id "
                    + " and c.[ingredient_name] = '" + shoppingListIngredientName.trim().replaceAll("'", "''") + "' collate nocase ";

            Cursor cursor  = null;
            try {
                cursor = rawQuery(query);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientItems.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                        String displayName = cursor.getString(cursor.getColumnIndex("ing_type"));
                        displayName = displayName == null || displayName.trim().equalsIgnoreCase("") || displayName.trim().equalsIgnoreCase("null") ? defaultIngredientType : displayName;
                        ingredientItems.setDisplayName(displayName);
                        String singularName = cursor.getString(cursor.getColumnIndex("ing_sub_type"));
                        singularName = singularName == null || singularName.trim().equalsIgnoreCase("") || singularName.trim().equalsIgnoreCase("null") ? defaultIngredientType : singularName;
                        ingredientItems.setSingularName(singularName);
                        ingredientItems.setPosition(cursor.getInt(cursor.getColumnIndex("ingredient_id")));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return ingredientItems;
    }

    /**
     * True when at least one active home category has this table name, ignoring case. The name is
     * passed as a bound argument.
     */
    public boolean isHomeCategoryActive(String tableName) {
        String query  = "select status from home_category  where status = 1 and table_name = ? collate nocase ";
        boolean result = false;
        try {
            Cursor cursor = database.rawQuery(query, new String[]{tableName});
            if(cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns SQL, for the caller to run, that deletes the recent_recipes row with the lowest id.
     */
    public String getDeleteRecentRecipesQuery() {
        return "delete from recent_recipes where recent_recipes.[id] in (select id from recent_recipes order by id limit 1)";
    }

}
