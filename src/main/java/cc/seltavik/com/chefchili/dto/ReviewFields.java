/*
 * Plain mutable holder for one review's id, user, rating, name, text, and photo and video URLs,
 * with a getter and setter for each and no map export. The ints start at 0 and the strings at null
 * until set.
 */
package cc.seltavik.com.chefchili.dto;

public class ReviewFields {
	
	private int     reviewId;
	private String  userId;
	/**
	 * Declared as an int, so a fractional rating cannot be stored here.
	 */
	private int     rating;
	private String  userName;
	private String  reviewText;
	private String  photoUrl;
	private String  videoUrl;
	
	public ReviewFields(){
		
	}
	
	public String getReviewText(){
		return reviewText;
	}
	
	public String getVideoUrl(){
		return videoUrl;
	}
	
	public int getReviewId(){
		return reviewId;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getPhotoUrl(){
		return photoUrl;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public int getRating(){
		return rating;
	}
	
	public void setReviewText(String reviewText){
		this.reviewText = reviewText;
	}
	
	public void setVideoUrl(String videoUrl){
		this.videoUrl = videoUrl;
	}
	
	public void setReviewId(int reviewId){
		this.reviewId = reviewId;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public void setPhotoUrl(String photoUrl){
		this.photoUrl = photoUrl;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}
	
	public void setRating(int rating){
		this.rating = rating;
	}

}
