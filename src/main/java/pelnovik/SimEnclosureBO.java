/*
 * Lists the enclosures under an adapter as transfer objects read from the XMLEngine store.
 * getAllObjects keeps the parent's children named "enclosure" and fetches each one's properties by
 * a key string built from the parent OID and the child's key properties. Each result's OID uses
 * the parent's IP with the enclosure key. The other interface methods return null.
 */
package pelnovik;

import com.pmc.cimadapter.business.IBaseBO;
import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.TransferObject;

import common.XMLEngine;

import java.util.ArrayList;

/**
 * This class returns all the enclosure objects of a particular adapter.
 * 
 * 
 */
public class SimEnclosureBO implements IBaseBO {

	public ArrayList getAllOIDs(String clientId,String objType,OID parentOID)throws Exception{
		return null;
	}
	
	public ArrayList getAllObjects(String clientId,String objType,OID parentOID)throws Exception{
		
		ArrayList<TransferObject> enclosureTOList = new ArrayList<TransferObject>();
			
		ArrayList<Property> adapterChildList = new ArrayList<Property>();
		ArrayList<Property> enclosurePropList = new ArrayList<Property>();
		ArrayList<Property> enclosureKey = null;
		
		TransferObject enclosureTO = null;
			
	    adapterChildList = XMLEngine.getInstance().getChildren("host:adapter", parentOID.oid);	    
	    OID enclosureOID = null;
	    for(int i = 0; i < adapterChildList.size(); i++) {
	    	Property device = adapterChildList.get(i);
	    	if( device.name.equals("enclosure") ){

	    		enclosureKey = (ArrayList)device.getValue();	    		
	    		String parentStr = parentOID.oid;
	    		// Key string form: "root/cimv2:PMC_StorageEnclosure." + parent OID text after its
	    		// first '.' + ":" + name=value pairs joined by ';'.
	    		String tempStr = "root/cimv2:PMC_StorageEnclosure.".concat(parentStr.substring(parentStr.indexOf(".")+1)).concat(":");
	    		
	    		for(Property prop : enclosureKey){
	    			tempStr = tempStr + prop.name + "=" + prop.value.toString() + ";";
	    		}
	    		// Removes the final ';'. An enclosure with no key properties has none to find, so
	    		// substring(0, -1) throws.
	    		tempStr = tempStr.substring(0, tempStr.lastIndexOf(";"));
	    		enclosurePropList = XMLEngine.getInstance().getNodeProperties("host:adapter:enclosure", tempStr);
	    		
	    		// The same key list identifies the child in its OID, and the parent OID is passed
	    		// as both parent and transfer-object parent.
	    		enclosureOID = new OID(parentOID.ip, parentOID, enclosureKey , "root/cimv2:PMC_StorageEnclosure");
	    		enclosureTO = new TransferObject(parentOID, enclosureOID , enclosurePropList);
	    		enclosureTOList.add(enclosureTO);

	    	}
	    }
	    return enclosureTOList;
	}
	
	public TransferObject getObject(String clientId,OID parentOID,OID oid)throws Exception{
		return null;
	}
	
	public Object invoke(String clientId,OID oid,Command cmd)throws Exception{
		return null;
	}
	
	public Object setObject(String clientId,TransferObject transferObj)throws Exception{
		return null;
	}
}
