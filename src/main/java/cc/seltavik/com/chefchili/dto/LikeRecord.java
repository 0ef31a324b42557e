/*
 * Mutable like record with an entity id, user id, time stamp and like status. toMap writes four
 * snake_case keys, and because the result is a HashMap the order of the puts carries no meaning.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class LikeRecord {
	
	private int entityId;	
	private String userId;
	private long timeStamp;
	private int likeStatus;
	
	
	public LikeRecord(){
		
	}
	
	public int getLikeStatus(){
		return likeStatus;
	}
	
	public int getEntityId(){		
		return entityId;
	}
	
	public long getTimeStamp(){
		return timeStamp;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public Map<String, Object> toMap(){
		
		HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("entity_id", entityId);  
        result.put("user_id", userId); 
        result.put("like_status", likeStatus);
        result.put("time_stamp", timeStamp);
        return result;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}
	
	/**
	 * The parameter is named differently, but its value is stored in entityId.
	 */
	public void setEntityId(int itemId){
		this.entityId = itemId;
	}	
	
	public void setTimeStamp(long timeStamp){
		this.timeStamp = timeStamp;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
}
