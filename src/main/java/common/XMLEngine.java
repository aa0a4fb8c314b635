/*
 * Parses simulator.xml from the application's config directory once, holds the DOM in a lazily
 * created single instance, and answers lookups on it. getChildren and getNodeProperties first
 * locate an element through KeyChecker.getAncestor, using a path and a key string, and then read
 * that element's children. getNodes searches by tag across the whole document. setNodeProperties,
 * addNode and removeNode have empty bodies, so the document is only read.
 */
package common;

import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.facade.ServerFacade;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLEngine {
	
	private DocumentBuilderFactory docBuilderFactory  = null;
	private DocumentBuilder docBuilder = null;
	private Document doc = null;
	private Element eachElement = null;
	private NodeList nodeListForEachTag = null;
	
	private static XMLEngine instance = null;
	private KeyChecker keyChk = new KeyChecker();
	StringParser strParser = new StringParser();
	
	/**
	 * Evaluated as a field initializer before the constructor body runs, so ServerFacade must
	 * already supply the root path at the first getInstance call.
	 */
	private String simulatorFile = ServerFacade.getInstance().getAppRootPath() + File.separator + "config" + File.separator + "simulator.xml";
	
	
	private XMLEngine(){
		super();
		
		// A failure is thrown, and no instance is kept, so the next use reads the file again.
		try{
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilder = docBuilderFactory.newDocumentBuilder();
		
			doc = docBuilder.parse(simulatorFile);
			doc.getDocumentElement().normalize();
			
		}catch(Exception ex){
			throw new IllegalStateException("Cannot read " + simulatorFile, ex);
		}
	}
	
	public static XMLEngine getInstance(){
		// Only the first call parses the file; later calls return the same instance and document,
		// so changes made to the file afterwards are not seen.
		if(instance == null){
			instance = new XMLEngine();
		}
		
		return instance;
	}
	
	public NodeList getNodes(String nodeName){
		// Matches elements with that tag at any depth, in document order, without the path and key
		// checks of getAncestor.
		return doc.getElementsByTagName(nodeName);
	}
	
	/**
	 * Empty when nodeName resolves to no element through getAncestor. Returns one Property per child that
	 * is neither key nor property, named by its tag and holding that child's key list.
	 */
	public ArrayList getChildren(String nodeName, String keyProps){
		ArrayList childArray = new ArrayList();
		ArrayList<Property> keyPropList = new ArrayList<Property>();
		eachElement = keyChk.getAncestor(nodeName, keyProps, doc);
		if(eachElement == null){
			return childArray;
		}
		
		nodeListForEachTag = eachElement.getChildNodes();
		
		for(int i = 0; i< nodeListForEachTag.getLength(); i++){
			Node child = nodeListForEachTag.item(i);
			if(child.getNodeType() == Node.ELEMENT_NODE){
				Element tempElem = (Element)child;
				
				if(!(tempElem.getNodeName().equals("property") || tempElem.getNodeName().equals("key"))){
					keyPropList = keyChk.getKeysFromXML(tempElem);
					childArray.add(new Property(tempElem.getNodeName(), keyPropList));
				}
		
			}
		}
		return childArray;
	}
	
	public ArrayList getNodeProperties(String nodeName, String keyProps){
	
		// Returns the key and property children of the located element as Properties, in document
		// order.
		eachElement = keyChk.getAncestor(nodeName, keyProps, doc);
		return keyChk.getAllPropertiesFromXML(eachElement);
	}
	
	public void setNodeProperties(){
		
	}
	
	
	public void addNode(){
		
	}
	
	public void removeNode(){
		
	}
}
