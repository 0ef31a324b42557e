/*
 * Mutable id, count, label and position record. toMap exports only id and count, and the name and
 * state accessors read and write the same label and position fields as the plain getters and
 * setters.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.HashMap;
import java.util.Map;

public class CountResult {
	
	private int count;
	private int id;
	private String label;
	private int position;
	
	public CountResult(){
		
	}
	
	/**
	 * Argument order matters here: new CountResult(3, 10) gives id 3 and count 10, whereas the
	 * String constructor takes the id second.
	 */
	public CountResult(int id, int count){	
		this.id = id;
		this.count = count;
	}
	
	public CountResult(String label, int id){	
		this.label = label;
		this.id = id;
	}
	
	public int getCount(){
		return count;
	}
	
	public int getId(){
		return id;
	}
	
	public String getLabel(){
		return label;
	}
	
	public int getPosition(){
		return position;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	
	public void setPosition(int position){
		this.position = position;
	}
	
	public Map<String, Object> toMap(){
		Map<String, Object> counts = new HashMap<String, Object>();
		counts.put("id", id);
		counts.put("count", count);		
		return counts;
	}

	public String getName(){
		return label;
	}

	public void setName(String name){
		this.label = name;
	}

	/** The diet's selection state. */
	public int getState(){
		// Reads position, so setPosition and setState overwrite each other.
		return position;
	}

	public void setState(int state){
		this.position = state;
	}
}
