/*
 * Mutable record of one user's like on an entity. Setters fill the entity id, user id, time stamp
 * and like status, and toMap copies all four into a new map under snake_case keys.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class EntityLikeRecord {
	
	private int entityId;	
	private String userId;
	private long timeStamp;
	private int likeStatus;
	
	
	public EntityLikeRecord(){
		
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
	
	/**
	 * Builds a new map on each call, so later setter calls do not change a map already returned.
	 */
	public Map<String, Object> toMap(){
		
		HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("entity_id", entityId);  
        result.put("user_id", userId); 
        result.put("time_stamp", timeStamp);
        result.put("like_status", likeStatus);
        return result;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}
	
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
