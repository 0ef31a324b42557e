/*
 * Holds a user's id, name, email, phone and photo URL, set once in the constructor. getKeyNames
 * returns the same five keys, in the same order, that toMap writes.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfile {
	
	private String userId;	
	private String userName;
	private String userEmail;
	private String userPhone;
	private String userPhotoUrl;
	
	
	/**
	 * The final int argument is never read.
	 */
	public UserProfile(String userId, String userName, String userEmail, String userPhone, String userPhotoUrl, int placeholder){
		this.userId = userId;
		this.userName = userName;
		this.userEmail = userEmail;
		this.userPhone = userPhone;
		this.userPhotoUrl = userPhotoUrl;
	}
	
	/**
	 * Builds a new list on each call, so changing the returned list does not affect later calls.
	 */
	public List<String> getKeyNames(){
		List<String> keyNames = new ArrayList<String>();
		keyNames.add("user_id");
		keyNames.add("user_name");
		keyNames.add("user_email");
		keyNames.add("user_phone");
		keyNames.add("user_photo_url");
		return keyNames;
	}
	
	public Map<String, Object> toMap(){
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("user_id", userId);
		result.put("user_name", userName);
		result.put("user_email", userEmail);
		result.put("user_phone", userPhone);
		result.put("user_photo_url", userPhotoUrl);
		return result;
	}

}
