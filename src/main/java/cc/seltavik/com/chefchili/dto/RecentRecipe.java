package cc.seltavik.com.chefchili.dto;

/**
 * One row of the Room table recent_recipes: an auto-generated id and the recipe opened.
 */
public class RecentRecipe {
    private int id;
    private int recipeId;

    public int getId() {
        return id;
    }

    /**
     * Room generates id on insert, so an unsaved row keeps id 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }
}
