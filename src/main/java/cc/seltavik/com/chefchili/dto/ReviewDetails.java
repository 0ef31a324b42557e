/*
 * Mutable review record whose setters fill entity, user, media, vote and status fields, with two
 * methods exporting different views as maps. toReviewMap carries the reviewer's id, name and image
 * but no entity fields. toEntityReviewMap carries the entity id, name, image and table name but
 * not the reviewer's id, name or image. Neither exports approved or reviewStatus, and a second set
 * of accessors at the end reads the same fields under other names.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class ReviewDetails {

	private int entityId;
	private String userId;
	private String entityName;
	/**
	 * Defaults to 0.0f and the review text to an empty string, so an unset review exports a zero
	 * rating and empty text rather than nulls.
	 */
	private float  userRate = 0.0f;
	private String userReview = "";
	private String userPhoto;
	private String userVideo;
	private long timeStamp;
	private String userName;
	private String userImageUrl;
	private String entityImage;
	private String tableName;
	private String appId;
	private String appName;
	private boolean approved;
	/**
	 * Stored as an int rather than a boolean and exported under the key is_anonymous.
	 */
	private int anonymous;

	private int userReviewVoteUp;
	private int userReviewVoteDown;

	private int reviewStatus;
	/**
	 * baseUserId and baseTimeStamp are copied into both maps unchanged, and baseTimeStamp is 0
	 * until setBaseTimeStamp runs.
	 */
	private String baseUserId;
	private long baseTimeStamp;


	public ReviewDetails(){
	}

	public void setBaseUserId(String baseUserId){
		this.baseUserId = baseUserId;
	}

	public void setApproved (boolean approved){
		this.approved = approved;
	}

	public void setAnonymous(int anonymous){
		this.anonymous = anonymous;
	}

	public void setReviewStatus(int reviewStatus){
		this.reviewStatus = reviewStatus;
	}

	public void setUserRate(float userRate){
		this.userRate = userRate;
	}

	public void setEntityId(int entityId){
		this.entityId  = entityId;
	}

	public void setEntityImage(String entityImage){
		this.entityImage = entityImage;
	}

	public void setEntityName(String entityName){
		this.entityName = entityName;
	}

	public void setUserReview(String userReview){
		this.userReview = userReview;
	}

	public void setUserReviewVoteDown(int userReviewVoteDown){
		this.userReviewVoteDown = userReviewVoteDown;
	}

	public void setUserReviewVoteUp(int userReviewVoteUp){
		this.userReviewVoteUp = userReviewVoteUp;
	}

	public void setTableName(String tableName){
		this.tableName = tableName;
	}

	public void setTimeStamp(long timeStamp){
		this.timeStamp = timeStamp;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setUserImageUrl(String userImageUrl){
		this.userImageUrl = userImageUrl;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public void setUserPhoto(String userPhoto){
		this.userPhoto = userPhoto;
	}

	public void setUserVideo(String userVideo){
		this.userVideo = userVideo;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public long getBaseTimeStamp() {
		return baseTimeStamp;
	}

	public String getBaseUserId() {
		return baseUserId;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public float getUserRate() {
		return userRate;
	}

	public int getEntityId(){
		return entityId;
	}

	public String getEntityImage(){
		return  entityImage;
	}

	public String getEntityName(){
		return entityName;
	}

	public String getUserReview(){
		return userReview;
	}

	public int getUserReviewVoteDown(){
		return userReviewVoteDown;
	}

	public int getUserReviewVoteUp(){
		return userReviewVoteUp;
	}

	public String getTableName(){
		return tableName;
	}

	public long getTimeStamp(){
		return timeStamp;
	}

	public String getUserId(){
		return userId;
	}

	public String getUserImageUrl(){
		return userImageUrl;
	}

	public String getUserName(){
		return userName;
	}

	public String getUserPhoto(){
		return userPhoto;
	}

	public String getUserVideo(){
		return userVideo;
	}

	public boolean isApproved() {
		return approved;
	}

	public Map<String, Object> toReviewMap() {

		HashMap<String, Object> result = new HashMap<String, Object>();

		result.put("user_rate", userRate);
		result.put("user_review", userReview);
		// The stored photo and video strings are not put in directly. Each is replaced by the
		// result of SubmittedMedia.parseItemList, which is called again on every export.
		result.put("user_photo", SubmittedMedia.parseItemList(userPhoto));
		result.put("user_video", SubmittedMedia.parseItemList(userVideo));
		result.put("time_stamp", timeStamp);
		result.put("app_id", appId);
		result.put("app_name", appName);
		result.put("user_id", userId);
		result.put("user_name", userName);
		result.put("user_image_url", userImageUrl);
		result.put("is_anonymous", anonymous);
		result.put("user_review_vote_up", userReviewVoteUp);
		result.put("user_review_vote_down", userReviewVoteDown);
		result.put("base_user_id", baseUserId);
		result.put("base_time_stamp", baseTimeStamp);

		return result;     
	}

	public Map<String, Object> toEntityReviewMap() {

		HashMap<String, Object> result = new HashMap<String, Object>();

		// Every call builds a fresh map, so changing fields afterwards does not alter a map
		// already returned.
		result.put("entity_id", entityId);
		result.put("entity_name", entityName);
		result.put("entity_image", entityImage);
		result.put("user_rate", userRate);
		result.put("user_review", userReview);
		result.put("user_photo", SubmittedMedia.parseItemList(userPhoto));
		result.put("user_video", SubmittedMedia.parseItemList(userVideo));
		result.put("time_stamp", timeStamp);
		// table_name appears only in this map.
		result.put("table_name", tableName);
		result.put("app_id", appId);
		result.put("app_name", appName);
		result.put("is_anonymous", anonymous);
		result.put("user_review_vote_up", userReviewVoteUp);
		result.put("user_review_vote_down", userReviewVoteDown);
		result.put("base_user_id", baseUserId);
		result.put("base_time_stamp", baseTimeStamp);

		return result;      
	}

	public void setAppId(String appId) {
		this.appId = appId;
		
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBaseTimeStamp(long baseTimeStamp) {
		this.baseTimeStamp = baseTimeStamp;
	}	

	// The names the review screens use.

	public float getRating() {
		// Same value as getUserRate.
		return userRate;
	}

	public String getComment() {
		// Same value as getUserReview.
		return userReview;
	}

	/** 1 for a guest (anonymous) reviewer. */
	public int getStatus() {
		// Reads anonymous, so it matches getAnonymous and the exported is_anonymous.
		return anonymous;
	}

	public long getTimestamp() {
		// Same value as getTimeStamp, not baseTimeStamp.
		return timeStamp;
	}

	public String getUserPhotoUrl() {
		// Reads userImageUrl, which is exported as user_image_url, and not userPhoto, which is
		// exported as user_photo.
		return userImageUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		// Writes userImageUrl, so this and setUserImageUrl overwrite each other.
		this.userImageUrl = userPhotoUrl;
	}
}
