/*
 * Finds one element of a parsed DOM document by walking a colon-separated path of tag names
 * downward from the top-level element, and reads key and property child elements into Property
 * objects. For each level of the path, getAncestor gets the expected keys from StringParser and
 * lists candidate elements with getElements. It reads each candidate's keys with getKeysFromXML
 * and keeps the candidate that checkKeyProperties accepts. The fields eachComponentNode,
 * eachElement and nodeListForEachTag are scratch values that every call overwrites.
 */
package common;

import com.pmc.cimadapter.common.IntValue;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.ValueAttribute;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeyChecker {
	
	StringParser strParser = new StringParser();
	private Node eachComponentNode = null;
	private Element eachElement = null;
	private NodeList nodeListForEachTag = null;
	
	/**
	 * Returns true when every entry of keyProps has an entry in propList with the same name and
	 * equal stringData, reading both values as ValueAttribute. An empty keyProps gives true, and
	 * the outer loop stops at the first key without a match. Example: keyProps [id=3] gives true
	 * against [name=a, id=3] and false against [id=4].
	 */
	public boolean checkKeyProperties(ArrayList<Property> propList, ArrayList<Property> keyProps){
		boolean flag = true;
		
		for(int i = 0; i <keyProps.size(); i++){
			flag = false;
			for(int j = 0; j < propList.size(); j++){
				if(propList.get(j).getName().equals(keyProps.get(i).getName()) && ((ValueAttribute)propList.get(j).getValue()).stringData.equals(((ValueAttribute)keyProps.get(i).getValue()).stringData)){
					flag = true;
					break;
				}else{
					flag = false;
				}
			}
			if(!flag){
				break;
			}
		}
		return flag;
		
	}	

	/**
	 * nodeName is the path, such as host:adapter:pd, and keyProps is the full key string that
	 * StringParser splits by level; the result is the element matched at the last level, or null
	 * when any level finds no match.
	 */
	public Element getAncestor(String nodeName, String keyProps, Document doc){
		ArrayList<Property> filteredKeyProperties = null;
		ArrayList<Property> keyPropList = null;
		ArrayList<Element> deviceList = null;
		String devicename = null;
		boolean flag = false;
		Element deviceElem = null;
	
		if((nodeName.equals("host"))){
			filteredKeyProperties = strParser.getKeyProperties(keyProps, nodeName);
		}
		// Each token is one level, and after host the candidates are only direct children of the
		// element matched one level up, so a path that does not start with host returns null at
		// its first token.
		StringTokenizer filterTkn = new StringTokenizer(nodeName, ":");
		while(filterTkn.hasMoreElements()){
			devicename = filterTkn.nextToken();
				
			
			filteredKeyProperties = strParser.getKeyProperties(keyProps, devicename);

			
			if(devicename.equals("host")){
				// A Document has at most one element child, so the host candidates are the
				// document element alone unless it is named property or key; its tag name is not
				// compared with host.
				deviceList = getElements(doc, devicename, null);
				for(int j = 0; j < deviceList.size(); j++){
					keyPropList = getKeysFromXML(deviceList.get(j));
					flag = checkKeyProperties(keyPropList, filteredKeyProperties);
					// The loop does not stop at a match, so when several siblings match, the last
					// one in document order is kept. If none matches, deviceElem stays null.
					if(flag){
						deviceElem = deviceList.get(j);	
					}
				}
			}else{
				// A level without a match ends the search with null.
				if(deviceElem == null){
					return null;
				}
				deviceList = getElements(doc, devicename, deviceElem);
				// Cleared before the scan so that a level whose children all fail the check leaves
				// null for the next level or the caller.
				deviceElem = null;
				for(int j = 0; j < deviceList.size(); j++){
					keyPropList = getKeysFromXML(deviceList.get(j));
					flag = checkKeyProperties(keyPropList, filteredKeyProperties);
					if(flag){
						deviceElem = deviceList.get(j);	
					}
				}
				
			}
		}
		return deviceElem;
	}
/**
 * For host, elem is ignored and may be null; for any other name, elem must be non-null, and only
 * its direct element children with exactly that tag are returned, in document order.
 */
public ArrayList<Element> getElements(Document doc, String devicename, Element elem){
		ArrayList<Element> tempElemList = new ArrayList<Element>();
		NodeList componentNodes = null;
 
		if(devicename.equals("host")){
			componentNodes = doc.getChildNodes();
		
			for(int s=0 ; s<componentNodes.getLength() ; s++){
				
				eachComponentNode = componentNodes.item(s);

				if(eachComponentNode.getNodeType() == Node.ELEMENT_NODE){
	
					eachElement = (Element) eachComponentNode;
				
					if(!(eachElement.getNodeName().equals("property") || eachElement.getNodeName().equals("key"))){
						tempElemList.add(eachElement);
					}
				}
			}
			
		}else{
			NodeList childList = elem.getChildNodes();

			for(int i = 0; i < childList.getLength(); i++){

				Node child = childList.item(i);
				if(child.getNodeType() == Node.ELEMENT_NODE){	
					eachElement = (Element)child;	
					if(eachElement.getNodeName().equals(devicename)){					
						tempElemList.add( eachElement);	
						
					}	
				}
			}
		}
					
		
	
		
		return tempElemList;
	}
	
	/**
	 * Builds one Property per direct key child from its name, type and value attributes. Type
	 * String gives a StringValue, and type int gives an IntValue from Integer.parseInt, which
	 * throws NumberFormatException on non-numeric text. Any other type leaves the value null, and
	 * property children are skipped.
	 */
	public ArrayList<Property> getKeysFromXML(Element eachElement){
		ArrayList<Property> keyPropList = new ArrayList<Property>();
		nodeListForEachTag = eachElement.getChildNodes();
			for(int index = 0 ; index < nodeListForEachTag.getLength() ; index++){
				Node childs = nodeListForEachTag.item(index);
				if(childs.getNodeType() == Node.ELEMENT_NODE){
					Element tempElem = (Element) childs;
					
					if(tempElem.getNodeName().equals("key")){
						NamedNodeMap map = tempElem.getAttributes();
						Node nd = null;
						Object o = null;
						String type = null;
						Property prop = new Property();
						for(int j = 0; j < map.getLength(); j++){
							nd = map.item(j);
							if(nd.getNodeName().equals("name")){
								prop.name = nd.getNodeValue();
							}
							if(nd.getNodeName().equals("type")){
								type = nd.getNodeValue();
							}
							if(nd.getNodeName().equals("value")){
								if(type.equals("String")){
									o = new StringValue(nd.getNodeValue());
								}
								if(type.equals("int")){
									o = new IntValue(Integer.parseInt(nd.getNodeValue()));
								}
								
								prop.value = o;
		
							}
						}
						keyPropList.add(prop);
					}
				}
				
			}
			return keyPropList;
	}
	
	public ArrayList<Property> getAllPropertiesFromXML(Element eachElement){
		Node nd = null;
		Object o = null;
		String type = null;
		ArrayList<Property> allPropList = new ArrayList<Property>();
		nodeListForEachTag = eachElement.getChildNodes();
		for(int index = 0 ; index < nodeListForEachTag.getLength() ; index++){
			Node childs = nodeListForEachTag.item(index);
			if(childs.getNodeType() == Node.ELEMENT_NODE){
				Element tempElem = (Element) childs;
				
				// Unlike getKeysFromXML, property children are also read, mixed with key children
				// in document order.
				if(tempElem.getNodeName().equals("key") || tempElem.getNodeName().equals("property")){
					NamedNodeMap map = tempElem.getAttributes();
					
					Property prop = new Property();
					// Each element starts without a type or value, as in getKeysFromXML.
					type = null;
					o = null;
					for(int j = 0; j < map.getLength(); j++){
						nd = map.item(j);
						if(nd.getNodeName().equals("name")){
							prop.name = nd.getNodeValue();
						}
						if(nd.getNodeName().equals("type")){
							type = nd.getNodeValue();
						}
						if(nd.getNodeName().equals("value")){
							if(type.equals("String")){
								o = new StringValue(nd.getNodeValue());
							}
							if(type.equals("int")){
								o = new IntValue(Integer.parseInt(nd.getNodeValue()));
							}
							
							prop.value = o;
	
						}
					}
					allPropList.add(prop);
				}
			}
			
		}
		return allPropList;
	}
}
