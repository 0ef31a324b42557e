package cc.seltavik.com.chefchili.dao;

import c.i.a.e_2;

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
import cc.seltavik.com.chefchili.dto.ContributedRecipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access operations for recipes and related records.
 */
public interface RecipeDatabase {

    /**
     * Several methods here look alike, such as deleteById, removeById and deleteEntry, or
     * updateEntry and updateCount. Nothing in this interface ties them to the same records, so
     * check the implementation before swapping one for another.
     */
    void insertLikeRecord(LikeRecord record);

    void insertCountResult(CountResult result);

    void insertRecentRecipe(RecentRecipe recipe);

    List<Integer> getIdsByKey(String key);

    List<Integer> getAllIds();

    void clearAll();

    void deleteByKey(String key);

    RecentRecipe getRecentRecipe(int id);

    int getCount();

    List<Integer> getLinkedIds(int id);

    void updateValue(int id, String value);

    boolean exists(int id);

    List<MediaDetails> getMediaDetails();

    void insertReviewFields(ReviewFields fields);

    String getStringValue(int id);

    void deleteById(int id);

    void clearRecentRecipes();

    void clearReviews();

    List<Integer> getStoredIds();

    void removeById(int id);

    void insertReviewDetails(ReviewDetails details);

    int getCountFor(int id);

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    void insertRecentRecipes(ArrayList<RecentRecipe> recipes);

    List<ContributedRecipe> getContributedRecipes();

    void insertCatalogEntry(CatalogEntry entry);

    /**
     * getIdsByQuery, matchesQuery and getRecentRecipesByQuery all take the same e_2 type, so one
     * query object can drive all three.
     */
    List<Integer> getIdsByQuery(e_2 query);

    RecentRecipe findRecentRecipe(int id);

    void insertMediaDetails(MediaDetails details);

    void insertEntityLikeRecord(EntityLikeRecord record);

    /**
     * Unlike the other writers, this returns an int; its meaning is set by the implementation.
     */
    int updateEntry(String key, int value, long time);

    int getTotalCount();

    List<ReviewFields> getReviewFields();

    List<AppListItem> getAppListItems();

    List<CountResult> getCountResults();

    boolean matchesQuery(e_2 query);

    int getValueFor(int id);

    void deleteEntry(int id);

    String getValueForKey(String key);

    void insertContributedRecipe(ContributedRecipe recipe);

    void deleteRecentRecipe(int id);

    List<Integer> getSavedIds();

    void setValue(int id, String value);

    int getEntryCount();

    void clearCounts();

    int updateCount(String key, int value, long time);

    void insertBlockedUser(BlockedUser user);

    void clearMedia();

    List<RecentRecipe> getRecentRecipes();

    List<RecentRecipe> getAllRecentRecipes();

    /**
     * Both flags are positional booleans, so swapped arguments still compile.
     */
    void updateFlags(int id, boolean first, boolean second);

    List<RecentRecipe> getRecentRecipesByQuery(e_2 query);

    void insertAppListItem(AppListItem item);

    List<ReviewDetails> getReviewDetails(String key);

    ReviewDetails getReviewDetail(int id, String key);

    int countMatches(String key, int value);

    void clearContributedRecipes();
}
