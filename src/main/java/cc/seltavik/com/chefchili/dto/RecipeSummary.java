/*
 * Mutable recipe summary for listing. The two constructors fill the display fields, and every
 * field also has a getter and a setter. Neither constructor sets the recipe id, so it stays 0
 * until setRecipeId is called.
 */
package cc.seltavik.com.chefchili.dto;

public class RecipeSummary {

	public RecipeSummary(){
	   
	}
	
	/**
	 * The ints here default to 0 and the strings to null, and nothing checks ranges such as a
	 * negative difficulty or preparation time.
	 */
	private int sortOrder;
	
	private int preparationMinutes;
	
	private String recipeName;
	
	private String imageUrl;
	
	private String videoUrl;
	
	private int difficultyLevel;
	
	private String description;
	
	private int likeCount;
	
	private String ingredientsText;
	
	private int recipeId;
	
	private String categoryName;
	
	/**
	 * Fills every field but recipeId, taking the arguments in this order: sort order, preparation
	 * minutes, name, image URL, video URL, difficulty, description, like count, ingredients text
	 * and category name.
	 */
	public RecipeSummary(int sortOrder, int preparationMinutes, String recipeName, String imageUrl,  String videoUrl, int difficultyLevel
			, String description, int likeCount, String ingredientsText, String categoryName){
		this.sortOrder = sortOrder;
		this.preparationMinutes = preparationMinutes;
		this.recipeName = recipeName;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.difficultyLevel = difficultyLevel;
		this.description = description;
		this.likeCount = likeCount;
		this.ingredientsText = ingredientsText;
		this.categoryName = categoryName;
	}
	
	/**
	 * Leaves likeCount at 0 and ingredientsText and categoryName at null, so code reading those
	 * must handle null.
	 */
	public RecipeSummary(int sortOrder, int preparationMinutes, String recipeName, String imageUrl,  String videoUrl, int difficultyLevel
			, String description){
		this.sortOrder = sortOrder;
		this.preparationMinutes = preparationMinutes;
		this.recipeName = recipeName;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.difficultyLevel = difficultyLevel;
		this.description = description;
	}
	
    public int getLikeCount(){
    	return likeCount;
    }
	
	public String getCategoryName(){
		return categoryName;
	}
	
	public String getIngredientsText(){
		return ingredientsText;
	}
	
	/**
	 * Returns 0 for any summary built without setRecipeId, which cannot be told apart from a real
	 * id of 0.
	 */
	public int getRecipeId(){
		return recipeId;
	}
	
	public int getPreparationMinutes(){
		return preparationMinutes;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getDifficultyLevel(){
		return difficultyLevel;
	}
	
	public String getVideoUrl(){
		return videoUrl;
	}
	
	public int getSortOrder(){
		return sortOrder;
	}
	
	public String getRecipeName(){
		return recipeName;
	}
	
	public void setLikeCount(int likeCount){
		this.likeCount = likeCount;
	}
	
	public void setCategoryName(String categoryName){
		this.categoryName = categoryName;
	}
	
	public void setIngredientsText(String ingredientsText){
		this.ingredientsText = ingredientsText;
	}
	
	public void setRecipeId(int recipeId){
		this.recipeId = recipeId;
	}
	
	public void setPreparationMinutes(int preparationMinutes){
		this.preparationMinutes = preparationMinutes;
	}
	
	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public void setDifficultyLevel(int difficultyLevel){
		this.difficultyLevel = difficultyLevel;
	}
	
	public void setVideoUrl(String videoUrl){
		this.videoUrl = videoUrl;
	}
	
	public void setSortOrder(int sortOrder){
		this.sortOrder = sortOrder;
	}
	
	public void setRecipeName(String recipeName){
		this.recipeName = recipeName;
	}

}
