/*
 * Turns one level of a key string into Property objects whose values are ValueAttribute instances
 * built from text.
 */
package common;

import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.ValueAttribute;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringParser {

	
	/**
	 * The text after the first dot is split on colons, and the device name picks one segment: host
	 * 0, adapter 1, Array and enclosure 2, pd 2 (or 3 when both enclosure keys appear), vd 3. That
	 * segment's semicolon-separated name=value pairs become the Properties. Example:
	 * x.h=1:port=2;bus=0 with adapter gives [port=2, bus=0]. Too few segments, or a pair without
	 * =, throws NoSuchElementException. An unlisted device name leaves deviceProps null, and the
	 * tokenizer then throws NullPointerException.
	 */
	public ArrayList<Property> getKeyProperties(String keyProps, String devicename){
		// With no dot, indexOf gives -1 and the whole string is kept.
		String allKeysOnly = keyProps.substring(keyProps.indexOf(".") + 1);
		boolean flag = false;
		// when enclosure keys are present, an extra segment precedes the pd keys
		if(allKeysOnly.contains("enclosureNumber") && allKeysOnly.contains("EnclosureId")){
			flag = true;
		}
		StringTokenizer propTkn = new StringTokenizer(allKeysOnly, ":");
		String deviceProps = null;
		ArrayList<Property> keyList = new ArrayList<Property>();
		Property tmpProp = null;
				
		if(devicename.equals("host")){
			deviceProps = propTkn.nextToken();
					
		}else if(devicename.equals("adapter")){
			propTkn.nextToken();
			deviceProps = propTkn.nextToken();
						
		}else if(devicename.equals("pd")){
			propTkn.nextToken();
			propTkn.nextToken();
			if(flag){
				propTkn.nextToken();			
			}
			deviceProps = propTkn.nextToken();
		
		
		}else if(devicename.equals("Array")){
			propTkn.nextToken();
			propTkn.nextToken();
			deviceProps = propTkn.nextToken();
		}else if(devicename.equals("enclosure")){
			propTkn.nextToken();
			propTkn.nextToken();
			deviceProps = propTkn.nextToken();
		}else if(devicename.equals("vd")){
			propTkn.nextToken();
			propTkn.nextToken();
			propTkn.nextToken();
			deviceProps = propTkn.nextToken();
		}
		StringTokenizer keyTknizer = new StringTokenizer(deviceProps, ";");
		String tempStr = null;
		StringTokenizer valTknizer = null;

		while(keyTknizer.hasMoreTokens()){
			tempStr = keyTknizer.nextToken();

			valTknizer = new StringTokenizer(tempStr, "=");
			tmpProp = new Property(valTknizer.nextToken(), new ValueAttribute(valTknizer.nextToken()));
			
			keyList.add(tmpProp);
		}
		
		
		return keyList;
	}
	
	
}
