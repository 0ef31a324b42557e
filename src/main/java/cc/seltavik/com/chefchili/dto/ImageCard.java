/*
 * Read-only holder pairing a name and subtitle with an Android Bitmap. The no-argument constructor
 * leaves all three null, and there are no setters.
 */
package cc.seltavik.com.chefchili.dto;

import android.graphics.Bitmap;

public class ImageCard {
	
	private String name;
    private String subtitle;
    private Bitmap image;

    public ImageCard() {
    }
    
    public String getSubtitle(){
    	return subtitle;
    }
    
    public Bitmap getImage(){
    	return image;
    }
    
    public String getName(){
    	return name;
    }
    
    public ImageCard(String name, String subtitle, Bitmap image){
    	this.name = name;
    	this.subtitle = subtitle;
    	this.image = image;
    }

}
