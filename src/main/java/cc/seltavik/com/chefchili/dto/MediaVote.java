/*
 * Mutable record of one user's up and down vote counts on an entity, with a time stamp. Setters
 * fill it, and toMap exports every field, including entityId, which has no getter.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class MediaVote {
	
	private int entityId;	
	private String userId;
	private long timeStamp;
	private int mediaVoteUp;
	private int mediaVoteDown;
	
	
	public MediaVote(){
		
	}
	
	public long getTimeStamp(){
		return timeStamp;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public int getMediaVoteDown(){
		return mediaVoteDown;
	}
	
	public int getMediaVoteUp(){
		return mediaVoteUp;
	}
	
	/**
	 * The vote fields go out under the keys user_media_vote_up and user_media_vote_down, which
	 * differ from the field names. A field that was never set goes out as 0 or null.
	 */
	public Map<String, Object> toMap(){
		
		HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("entity_id", entityId);  
        result.put("user_id", userId); 
        result.put("user_media_vote_up", mediaVoteUp);
        result.put("user_media_vote_down", mediaVoteDown);
        result.put("time_stamp", timeStamp);
        return result;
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
	
	public void setMediaVoteDown(int vote){
		this.mediaVoteDown = vote;
	}
	
    public void setMediaVoteUp(int vote){
    	this.mediaVoteUp  = vote;
	}

}
