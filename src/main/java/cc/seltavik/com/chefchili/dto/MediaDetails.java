/*
 * Mutable bean describing a media item, holding ids, text, URLs, counters and flags, each with a
 * plain getter and setter. Three extra accessors read existing fields under other names, so one
 * setter call changes what both names return.
 */
package cc.seltavik.com.chefchili.dto;

public class MediaDetails {    
	
	private int mediaId;
    private String summary;
    private String title;
    private int rating;
    private String audioUrl;
    private boolean published;
    /**
     * viewCount and duration start at 0 explicitly, the same as the int default, and no setter or
     * getter clamps them.
     */
    private int viewCount = 0;
    private String imageUrl;
    private boolean featured;
    private int duration = 0; 
    private String thumbnailUrl;
    private String videoUrl;
    private boolean hidden;


    public MediaDetails() {
    }

    public int getMediaId(){
    	return mediaId;
    }
    
    public String getSummary() {
        return summary;
    }

    public String getTitle() {
         return title;    
    }
    
    public String getAudioUrl(){
    	return audioUrl;
    }
    
    public int getViewCount(){
    	return viewCount;
    }
    
    public String getImageUrl(){
    	return imageUrl;
    }
    
    public int getRating(){
    	return rating;
    }
    
    public String getVideoUrl(){
    	return videoUrl;
    }
    
    public int getDuration(){
    	return duration;
    }
    
    public String getThumbnailUrl(){
    	return thumbnailUrl;
    }
    
    /**
     * The flags published, featured and hidden stay false until their setters run.
     */
    public boolean isPublished(){
    	return published;
    }
    
    public boolean isFeatured(){
    	return featured;
    }
    
    public boolean isHidden(){
    	return hidden;
    }
    
    /**
     * mediaId has no initializer, so it is 0 until this is called.
     */
    public void setMediaId(int mediaId){
    	this.mediaId = mediaId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
    
    public void setPublished(boolean published){
    	this.published = published;
    }
    
    public void setViewCount(int viewCount){
    	this.viewCount = viewCount;
    }
    
    public void setImageUrl(String imageUrl){
    	this.imageUrl = imageUrl;
    }
    
    public void setFeatured(boolean featured){
    	this.featured = featured;
    }
    
    public void setRating(int rating){
    	this.rating = rating;
    }
    
    public void setVideoUrl(String videoUrl){
    	this.videoUrl = videoUrl;
    }
    
    public void setHidden(boolean hidden){
    	this.hidden = hidden;
    }
    
    public void setDuration(int duration){
    	this.duration    = duration;
    }
    
    public void setThumbnailUrl(String thumbnailUrl){
    	this.thumbnailUrl = thumbnailUrl;
    }

    // The cross-app names the drawer uses (see RecipeDaoImpl.getZipSize).

    public boolean isFlyer() {
        // Returns hidden, so setHidden(true) also makes isFlyer() true.
        return hidden;
    }

    public int getVersion() {
        // Returns rating, so after setRating(3), getVersion() is 3.
        return rating;
    }

    public int getFlyerFrequency() {
        // Returns duration, so a flyer frequency is set through setDuration and is 0 by default.
        return duration;
    }
}
