/*
 * Declares data-access operations, with no bodies here, over recipes and related records:
 * CatalogEntry recipes, recent and favourite lists, reviews, likes, media, cross-app items,
 * blocked users, diet counts and contributed recipes. Record types are mostly handled through
 * separate insert, get and clear methods, and some methods take a prebuilt AndroidX
 * SupportSQLiteQuery so callers can build filter queries at runtime.
 */
package cc.seltavik.com.chefchili.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.RecentRecipe;
import cc.seltavik.com.chefchili.dto.BlockedUser;
import cc.seltavik.com.chefchili.dto.MediaDetails;
import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.EntityLikeRecord;
import cc.seltavik.com.chefchili.dto.ReviewFields;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.LikeRecord;
import cc.seltavik.com.chefchili.dto.MenuFeature;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access operations for recipes and related records.
 */
public interface RecipeDatabase {

    /**
     * Several methods here look alike, such as deleteById, removeRecipe and deleteMeal, or
     * countSince and getMediaReviewStatus. Nothing in this interface ties them to the same
     * records, so check the implementation before swapping one for another.
     */
    void insertLikeRecord(LikeRecord record);

    void saveDietCount(CountResult result);

    void insertRecentRecipe(RecentRecipe recipe);

    /**
     * Returns a list of ids, so one name can match several recipes.
     */
    List<Integer> findRecipeIdsByName(String key);

    List<Integer> getAllIds();

    void clearAll();

    void clearReviews(String key);

    CatalogEntry getRecipe(int id);

    int getRecentRecipeCount();

    List<Integer> getRecentRecipeIds(int id);

    void renameItem(int id, String value);

    boolean isFavourite(int id);

    List<MediaDetails> getZipSize();

    void insertMenuFeature(MenuFeature feature);

    String getNameById(int id);

    void deleteById(int id);

    void clearCrossApps();

    void clearReviewRelations();

    List<Integer> getFavoriteIds();

    void removeRecipe(int id);

    void insertReview(ReviewDetails details);

    int getRecipeCount(int id);

    /**
     * Takes ArrayList rather than List, so a caller holding another List type must copy it into an
     * ArrayList first.
     */
    void insertRecipes(ArrayList<CatalogEntry> recipes);

    void clearMenuFeatures();

    void insertRecipe(CatalogEntry entry);

    /**
     * getIdsByFilter, rawQuery and getRecipesByFilter all take the same SupportSQLiteQuery type,
     * so one query object can drive all three.
     */
    List<Integer> getIdsByFilter(SupportSQLiteQuery query);

    /**
     * Shares the int-to-CatalogEntry signature of getRecipe, so the compiler cannot catch a call
     * made to the wrong one.
     */
    CatalogEntry getRecipeAt(int id);

    void insertCategory(AppListItem item);

    void insertEntityLike(EntityLikeRecord record);

    /**
     * Returns the current user's like status for a review (0 when none is stored).
     */
    int countSince(String key, int value, long time);

    void getCurrentIndex();

    List<ReviewFields> getAllNotes();

    List<AppListItem> getCrossAppList();

    List<CountResult> getCountResults();

    /**
     * Returns a boolean, while the other two query methods return lists, so the same query object
     * gives a different result shape here.
     */
    boolean rawQuery(SupportSQLiteQuery query);

    int getDietCount(int id);

    void deleteMeal(int id);

    String normalizeName(String key);

    void insert(ContributedRecipe recipe);

    List<ContributedRecipe> getContributedRecipes();

    void clearContributedRecipes();

    void updateRecipe(CatalogEntry recipe);

    List<Integer> getAllRecipeIds();

    void setRecipeName(int id, String value);

    void getVersion();

    void resetRecipes();

    /**
     * Has the same String, int, long parameters and int return as countSince, so mixing up the two
     * still compiles.
     */
    int getMediaReviewStatus(String key, int value, long time);

    void insertBlockedUser(BlockedUser user);

    void clearMediaRelations();

    List<CatalogEntry> getRecentRecipes();

    List<CatalogEntry> getFavouriteRecipes();

    /**
     * updateFavourite and updateFavouriteStatus both take two positional booleans, so swapping the
     * arguments compiles without warning.
     */
    void updateFavourite(int id, boolean first, boolean second);

    List<CatalogEntry> getRecipesByFilter(SupportSQLiteQuery query);

    void insertCrossApp(AppListItem item);

    List<ReviewDetails> getByName(String key);

    /**
     * Looks up by both an int id and a String key, unlike getByName, which takes only the key.
     */
    ReviewDetails getItem(int id, String key);

    int countItems(String key, int value);

    void clearBlockedUsers();

    void updateFavouriteStatus(int id, boolean first, boolean second);

    String getRecipeName(int id);

    boolean isRecipeSaved(int id);

    void insertNote(ReviewDetails review);

    List<CatalogEntry> getRecipeList();

    void clearCache();

    String findUser(String userId);

    /**
     * insertReviewRelation and insertMediaRelation take LikeRecord and EntityLikeRecord, the same
     * types as insertLikeRecord and insertEntityLike.
     */
    void insertReviewRelation(LikeRecord relation);

    void insertMediaRelation(EntityLikeRecord relation);

    /**
     * Takes the same CountResult type as saveDietCount.
     */
    void insertDietPreference(CountResult preference);

    void deleteRecipeCredentials();

    void deleteRecipeIngredients();
}
