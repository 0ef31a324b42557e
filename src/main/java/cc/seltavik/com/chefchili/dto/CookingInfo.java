/*
 * Read-only holder for a cooking entry's title, description, author, source, duration and featured
 * flag. Its values come only from the constructors, as there are no setters.
 */
package cc.seltavik.com.chefchili.dto;

public class CookingInfo {   
	
	private String title;
    private String description;
    private String author;
    private String source;
    private int duration = 0;
    private boolean featured;


    public CookingInfo() {
    }
    
    public String getAuthor(){
    	return author;
    }
    
    public int getDuration(){
    	return duration;
    }
    
    public String getDescription(){
    	return description;
    }
    
    public String getTitle(){
    	return title;
    }
    
    public String getSource(){
    	return source;
    }
    
    public boolean isFeatured(){
    	return featured;
    }
    
    /**
     * Leaves featured at false.
     */
    public CookingInfo(String title, String description, String author, String source, int duration){
    	this.title  = title;
    	this.description = description;
    	this.author = author;
    	this.source = source;    	
    	this.duration = duration;
    }
    
    /**
     * The last argument is never read, and duration is forced to 0.
     */
    public CookingInfo(String title, String description, String author, String source, boolean featured, boolean placeholder){
    	this.title  = title;
    	this.description = description;
    	this.author = author;
    	this.source = source;    	
    	this.duration = 0;
    	this.featured = featured;
    }

    /** The language's locale code, e.g. "en". */
    public String getLocaleCode() {
    	// Returns the description field, so the locale code is whatever string the caller passed
    	// as description.
    	return description;
    }
}
