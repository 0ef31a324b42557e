/*
 * Holds an application's id, name and Android and iOS package ids, set once in the constructor
 * with no setters, and flattens them into a string-keyed map.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class AppIdentifiers {
	
	private String applicationId;
	private String applicationName;
	private String androidPackageId;
	private String iosPackageId;
	
	public AppIdentifiers(String applicationId,  String applicationName, String androidPackageId, String iosPackageId){
		this.applicationId = applicationId;
		this.applicationName = applicationName;
		this.androidPackageId = androidPackageId;
		this.iosPackageId = iosPackageId;
	}

	/**
	 * Each call builds a new HashMap with four snake_case keys, and a null field goes in as a null
	 * value.
	 */
	public Map<String, Object> toMap() {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		
		result.put("application_id", applicationId);
		result.put("application_name", applicationName);
		result.put("android_package_id", androidPackageId);
		result.put("ios_package_id", iosPackageId);
		
		return result;
	}
	

}
