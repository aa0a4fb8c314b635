/*
 * Its only method returns null for every Property passed in.
 */
package common;

import com.pmc.cimadapter.common.Property;

public class Util {

	public Util(){
		
	}
	
	public Element generateElementFromPropertyObject(Property p){
		
		return null;
	}

}
