package cc.seltavik.com.chefchili.dto;

/**
 * A search suggestion: a recipe (with its id) or an ingredient (id 0), its name and the name it is
 * also known as.
 */
public class CookWithItem {
    private final int recipeId;
    private final String name;
    private final String alternateName;

    /**
     * Pass 0 as recipeId for an ingredient. Callers tell recipes from ingredients by that value
     * alone.
     */
    public CookWithItem(int recipeId, String name, String alternateName) {
        this.recipeId = recipeId;
        this.name = name;
        this.alternateName = alternateName;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public String getName() {
        return name;
    }

    public String getAlternateName() {
        return alternateName;
    }
}
