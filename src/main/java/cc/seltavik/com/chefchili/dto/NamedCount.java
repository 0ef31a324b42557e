package cc.seltavik.com.chefchili.dto;

/**
 * Read-only pair. The constructor takes count first and then name, unlike the field order.
 */
public class NamedCount {
	
	private String  name;
	private int     count;
	
	public NamedCount(int count, String name){
		this.name = name;
		this.count = count;
	}
	
	public NamedCount(){
		
	}
	
	public int getCount(){
		return count;
	}
	
	public String getName(){
		return name;
	}

	/** The entry's id, which the constructor stores as its count. */
	public int getId(){
		return count;
	}
}
