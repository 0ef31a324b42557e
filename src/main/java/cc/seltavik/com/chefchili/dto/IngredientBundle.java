/*
 * Groups a titled list of ingredient lines with a serving count, and merge folds another bundle
 * into this one.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.ArrayList;
import java.util.List;

public class IngredientBundle {

	private int            servings;
    private String         title           = "";
    private List<String>   items           = new ArrayList<String>();

    
    /**
     * Takes the other bundle's title and appends its items. For example, ["salt"] merged with
     * "Sauce" and ["oil","garlic"] gives title "Sauce" and ["salt","oil","garlic"], while servings
     * stay unchanged.
     */
    public void merge(IngredientBundle otherBundle) {
        this.setTitle(otherBundle.getTitle());
        this.getItems().addAll(otherBundle.getItems());
    }
    
    public int getServings(){
    	return servings;
    }
    
    public String getTitle(){
    	return title;
    }
    
    public List<String> getItems(){
    	return items;
    }
    
    public void setServings(int servings){
    	this.servings = servings;
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    public void setItems(List<String> items){
    	this.items = items;
    }
}
