/*
 * Write-only description of an entity being shared, holding the entity's id, table name, name and
 * image plus the app's id and name. Setters fill it, and toMap is the only way to read it back.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class EntityShareInfo {
	
	private int entityId;
	private String entityTableName;
    private String entityName;
    private String entityImage;

    private String appId;
    
    private String appName;

	public EntityShareInfo(){
		
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	
	public void setEntityImage(String entityImage) {
		this.entityImage = entityImage;
	}
	
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	public void setEntityTableName(String entityTableName) {
		this.entityTableName = entityTableName;
	}
	
	/**
	 * An unset string goes in as null and an unset entityId as 0, so every key is always present.
	 */
	public Map<String, Object> toMap(){
		
		Map<String, Object> entityInfo = new HashMap<String, Object>();
		entityInfo.put("entity_id", entityId);
		entityInfo.put("entity_table_name", entityTableName);
		entityInfo.put("entity_name", entityName);
		entityInfo.put("entity_image", entityImage);
		entityInfo.put("app_id", appId);
		entityInfo.put("app_name", appName);
		
		return entityInfo;
	}

}
