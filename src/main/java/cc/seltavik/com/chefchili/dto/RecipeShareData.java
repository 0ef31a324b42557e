/*
 * Collects the data for sharing a recipe through setters and turns it into a map in toMap. The
 * app, entity, date and language keys, each prefixed with an underscore, are always written. The
 * user name and the recipe details are added only when they hold a value, so the map's key set
 * varies with what was filled in. Most string fields start as emptyText and language as "en". An
 * unset field is therefore either left out or written with that default, and userId never reaches
 * the map.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeShareData {

	private int        entityId;
	private String     userId;
	/**
	 * Compared against the optional strings in toMap, and nothing assigns it after initialisation.
	 */
	private String     emptyText          = "";
	private String     userName           = "";
	private String     appId              = "";
	private String     appName            = "";
	private String     dateTime           = "";
	private String     entityName         = "";
	private String     entityImageUrl     = "";
	private String     entityVideoUrl     = "";
	private String     category           = "";
	/**
	 * Has no initializer, so it stays null and is left out of the map unless setIngredients is
	 * called.
	 */
	private List<String> ingredients;
	private String     language           = "en";
	private String     preparationSteps   = "";
	private int        servings           = 0;
	private int        cookingTime        = 0;
	
	public RecipeShareData(){
		
	}
	
	public void setPlaceholder(int placeholder) {
		
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	public void setEntityImageUrl(String entityImageUrl) {
		this.entityImageUrl = entityImageUrl;
	}
	
	public void setEntityVideoUrl(String entityVideoUrl) {
		this.entityVideoUrl = entityVideoUrl;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setIngredients(List<String> ingredients) {
		this.ingredients = ingredients;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setPreparationSteps(String preparationSteps) {
		this.preparationSteps = preparationSteps;
	}
	
	public void setServings(int servings) {
		this.servings = servings;
	}
	
	public void setCookingTime(int cookingTime) {
		this.cookingTime = cookingTime;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public int getCookingTime(){
		return cookingTime;
	}
	
	public String getDateTime(){
		return dateTime;
	}
	
	public int getEntityId(){
		return entityId;
	}
	
	public String getEntityImageUrl(){
		return entityImageUrl;
	}
	
	public String getEntityName(){
		return entityName;
	}
	
	public String getEntityVideoUrl(){
		return entityVideoUrl;
	}
	
	public List<String> getIngredients(){
		return ingredients;
	}
	
	public String getPreparationSteps(){
		return preparationSteps;
	}
	
	public int getServings(){
		return servings;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}
	
	public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("_app_id", appId);
        result.put("_app_name", appName);
        // entityId is always written, as 0 if setEntityId was never called.
        result.put("_entity_id", entityId);
        result.put("_date_time", dateTime);
        result.put("_entity_name", entityName);    
      
        // An optional string is skipped when it is null or equal to emptyText, ignoring case.
        if(userName!=null && !userName.equalsIgnoreCase(emptyText)){        	
        	result.put("_user_name", userName);        	
        }
        
        // Always present, and "en" when setLanguage was never called.
        result.put("_language", language);         
        
        if(entityImageUrl!=null && !entityImageUrl.equalsIgnoreCase(emptyText)){        	
        	result.put("entity_image_url", entityImageUrl);        	
        }
 
        if(entityVideoUrl!=null && !entityVideoUrl.equalsIgnoreCase(emptyText)){        	
        	result.put("entity_video_url", entityVideoUrl);
        }
        
        if(category!=null && !category.equalsIgnoreCase(emptyText)){        	
        	result.put("category", category);        	
        }
        
        // Only null is checked, so an empty list is still written under "ingredients".
        if(ingredients!=null){        	
        	result.put("ingredients", ingredients);        	
        }
        
        if(preparationSteps!=null && !preparationSteps.equalsIgnoreCase(emptyText)){
        	result.put("preparation_steps", preparationSteps);
        }
        
        // Zero means unset: servings 4 with cookingTime 0 yields a "servings" entry of 4 and no
        // "cooking_time" key. A negative value is still written.
        if(servings!=0){
        	result.put("servings", servings);
        }
        
        if(cookingTime!=0){
        	result.put("cooking_time", cookingTime);
        }
        
        return result;
	}

}
