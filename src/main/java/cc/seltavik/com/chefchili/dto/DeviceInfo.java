/*
 * Wraps a single device id, and getKeyNames lists the one key that toMap writes. The constructor's
 * int argument is never read.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {
	
	private String deviceId;	
	
	public DeviceInfo(String deviceId, int placeHolder){
		this.deviceId = deviceId;
	}
	
	public List<String> getKeyNames(){
		List<String> keyNames = new ArrayList<String>();
		keyNames.add("device_id");
		return keyNames;
	}
	
	public Map<String, Object> toMap(){
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("device_id", deviceId);
		return result;
	}

}
