/*
 * Groups a recipe's ingredient list, instruction text and tags. The getters return the stored
 * lists themselves, so changes made to them show through.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.ArrayList;

public class RecipeDetails {
    private ArrayList<Ingredient> ingredients;
    private String instructions;
    private ArrayList<TagsKeyVal> tags;

    public ArrayList<Ingredient> getIngredients() {
        return (ingredients);
    }

    public String getInstructions() {
        return (instructions);
    }

    public ArrayList<TagsKeyVal> getTags() {
        return (tags);
    }

    public void setIngredients(ArrayList<Ingredient> ingredient) {
        this.ingredients = ingredient;
    }

    public void setInstructions(String instruction) {
        this.instructions = instruction;
    }

    public void setTags(ArrayList<TagsKeyVal> tag) {
        this.tags = tag;
    }

    /**
     * setPortions and setStepIds accept values but store nothing.
     */
    public void setPortions(int i) {
    }

    public void setStepIds(ArrayList<Integer> mainStepIds) {

    }

    /**
     * getMethod returns the same text as getInstructions.
     */
    public String getMethod() {
        return instructions;
    }
}
