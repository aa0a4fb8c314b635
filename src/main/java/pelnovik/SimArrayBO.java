/*
 * Builds storage-pool transfer objects for an adapter from the XML store that XMLEngine reads, and
 * writes array property edits back through XMLWriter. getAllObjects takes the parent adapter's
 * children named "Array" and forms a lookup string from the part of the parent OID after its first
 * '.' and each key property. It uses that string to fetch the array's properties and turns any
 * PDLIST value into a list of storage-extent OIDs. setObject writes every property of the given
 * object under the matching array node, then saves the tree. The remaining interface methods
 * return null.
 */
package pelnovik;

import com.pmc.cimadapter.business.IBaseBO;
import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.TransferObject;

import common.Attribute;
import common.Element;
import common.XMLEngine;
import common.XMLWriter;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class returns all the Array objects at a particular host.
 * 
 * 
 */
public class SimArrayBO implements IBaseBO {

	public ArrayList getAllOIDs(String clientId,String objType,OID parentOID)throws Exception{
		return null;
	}
	
	public ArrayList getAllObjects(String clientId,String objType,OID parentOID)throws Exception{
		
		ArrayList<TransferObject> arrayTOList = new ArrayList<TransferObject>();
			
		ArrayList<Property> adapterChildList = new ArrayList<Property>();
		ArrayList<Property> arrayPropList = new ArrayList<Property>();
		ArrayList<Property> arrayKey = new ArrayList<Property>();
		
		TransferObject arrayTO = null;
		OID arrayOID = null;
		
	    adapterChildList = XMLEngine.getInstance().getChildren("host:adapter", parentOID.oid);
	    for(int i = 0; i < adapterChildList.size(); i++) {
	    	Property device = adapterChildList.get(i);
	    	if( device.name.equals("Array") ){
	    		arrayKey = (ArrayList)device.getValue();
	    		String parentStr = parentOID.oid;
	    		// The lookup string grows as "root/cimv2:PMC_StoragePool." + parent tail + ":" +
	    		// name=value pairs ending in ';'. For a parent "x.a=1" and the key id=2 it becomes
	    		// "root/cimv2:PMC_StoragePool.a=1:id=2;".
	    		String tempStr = "root/cimv2:PMC_StoragePool.".concat(parentStr.substring(parentStr.indexOf(".")+1)).concat(":");
	    		
	    		for(Property prop : arrayKey){
	    			tempStr = tempStr + prop.name + "=" + prop.value.toString() + ";";
	    		}
	    		// Drops the trailing ';'. With an empty key list there is no ';', lastIndexOf
	    		// gives -1 and substring throws StringIndexOutOfBoundsException.
	    		tempStr = tempStr.substring(0, tempStr.lastIndexOf(";"));
	    		arrayPropList = XMLEngine.getInstance().getNodeProperties("host:adapter:Array", tempStr);
	    		arrayOID = new OID(parentOID.ip, parentOID, arrayKey , "root/cimv2:PMC_StoragePool");
			    // A new list for each array, so one array's PDLIST OIDs never mix with another's.
			    ArrayList oidList = new ArrayList();
	    		
	    		for(int j = 0; j< arrayPropList.size(); j++) {
	    			Property tmProp = arrayPropList.get(j);
	    			if(tmProp.getName().equals("PDLIST")){
	    				// PDLIST holds "enclosure-slot" entries separated by ':'; replace it with the matching extent OIDs
	    				String pdlstStr = tmProp.getValue().toString();
				        StringTokenizer strTkn = new StringTokenizer(pdlstStr,":");
				        while(strTkn.hasMoreTokens()){
					        // The parent is cloned for each token, so an enclosureNumber suffix
					        // added for one drive is not carried into the next.
					        OID tempOID = (OID)parentOID.clone();
					        String tmpStr = strTkn.nextToken();
					        ArrayList<Property> arrList = new ArrayList<Property>();
					        // A token "2-5" splits into encId "2" and slotId "5". A token without
					        // '-' makes indexOf return -1, and substring(0, -1) throws.
					        String encId = tmpStr.substring(0,tmpStr.indexOf("-"));
					        String slotId = tmpStr.substring(tmpStr.indexOf("-")+1);
					        arrList.add(new Property("EnclosureId", new StringValue(encId)));
							arrList.add(new Property("SlotNo", new StringValue(slotId)));
							// Enclosure "0" keeps the adapter OID as parent. Any other value
							// appends ":enclosureNumber=<id>", the trailing segment that
							// SimPdBO.getAllObjects checks for.
							if (!encId.equals("0")) {
								tempOID.oid = tempOID.oid.concat(":").concat(
										"enclosureNumber=").concat(encId);
							}
							OID tmpOid = new OID(parentOID.ip, tempOID, arrList, "root/cimv2:PMC_StorageExtent");
					        oidList.add(tmpOid);
				        }				        
	    				// The PDLIST string value is replaced in place by the OID list. The break
	    				// means only the first PDLIST property is converted.
	    				tmProp.setValue(oidList);
	    				break;
	    			}
	    		}	    		
	    		arrayTO = new TransferObject(parentOID, arrayOID , arrayPropList);
	    		arrayTOList.add(arrayTO);
	    	}
	    }
	    return arrayTOList;
	}
	
	public TransferObject getObject(String clientId,OID parentOID,OID oid)throws Exception{
		return null;
	}
	
	public Object invoke(String clientId,OID oid,Command cmd)throws Exception{
		return null;
	}
	
	public Object setObject(String clientId,TransferObject transferObj)throws Exception{
		ArrayList<Property> propList = transferObj.valueMap;
		String tempStr = transferObj.oid.oid;
		// Key text after the first '.' of the object's OID, which modifyElement uses to find the
		// array node.
		String keyList = tempStr.substring(tempStr.indexOf(".") + 1);
		XMLWriter xmlWriter = new XMLWriter();
		common.Element rootElement = xmlWriter.generateTree();
		ArrayList<Attribute> attrs = null;
		Element newElement = null;
		for (int i = 0; i < propList.size(); i++) {
			Property tmpProp = propList.get(i);
			attrs = new ArrayList<Attribute>();
			attrs.add(new Attribute("name", tmpProp.getName()));
			attrs.add(new Attribute("type", "String"));
			attrs.add(new Attribute("value", tmpProp.value
					.toString()));
			newElement = new Element("property", null, attrs);
			// Each property goes into the in-memory tree on its own pass. The tree is written only
			// once after the loop, and true is returned without checking the result.
			xmlWriter.modifyElement(rootElement, keyList,"host:adapter:Array",newElement, 0);
		}
		xmlWriter.writeToXml(rootElement);
		return true;
	}
	
}
