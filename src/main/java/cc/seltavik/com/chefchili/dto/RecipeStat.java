package cc.seltavik.com.chefchili.dto;

/**
 * View statistics of one recipe from the cloud: its id, view count and total view time.
 */
public class RecipeStat {
    /**
     * The counts default to 0 when the cloud sends none. TrendingRecipesTask creates such empty
     * stats to rank recipes with no counts last.
     */
    private int recipeId;
    private int viewCount;
    private int viewTime;

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }
}
