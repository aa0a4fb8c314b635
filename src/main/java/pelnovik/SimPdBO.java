/*
 * Lists the physical drives under an adapter, or under an enclosure, as storage-extent transfer
 * objects from the XMLEngine store. getAllObjects chooses the XML node path by checking whether
 * the parent OID ends in an enclosureNumber segment. It keeps children named "pd" and fetches each
 * drive's properties by a key string built from the parent OID and the drive's key. The other
 * interface methods return null.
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
 * This class returns all the physical device objects of a particular adapter or enclosure.
 * 
 * 
 */
public class SimPdBO implements IBaseBO {

	public ArrayList getAllOIDs(String clientId,String objType,OID parentOID)throws Exception{
		return null;
	}
	
	public ArrayList getAllObjects(String clientId,String objType,OID parentOID)throws Exception{

		ArrayList<TransferObject> pdTOArrList = new ArrayList<TransferObject>();
		TransferObject pdTO = null;
		ArrayList<Property> pdKeyList = new ArrayList<Property>();
		ArrayList<Property> pdPropList = new ArrayList<Property>();
		ArrayList<Property> pdKey = null;

		// a parent OID ending in an enclosureNumber key means the devices sit inside an enclosure
		String tempStr = parentOID.oid.substring(parentOID.oid.lastIndexOf(":"));
		if (tempStr.contains("enclosureNumber")) {
			pdKeyList = XMLEngine.getInstance().getChildren("host:adapter:enclosure", parentOID.oid);
		} else {
			pdKeyList = XMLEngine.getInstance().getChildren("host:adapter", parentOID.oid);
		}
		OID pdOID = null;
		for (int i = 0; i < pdKeyList.size(); i++) {
			Property device = pdKeyList.get(i);

			if (device.name.equals("pd")) {

				pdKey = (ArrayList) device.getValue();
				String parentStr = parentOID.oid;
				// Key form: "root/cimv2:PMC_StorageExtent." + parent OID text after its first '.'
				// + ":" + name=value pairs joined by ';'.
				String tempString = "root/cimv2:PMC_StorageExtent."
						+ parentStr.substring(parentStr.indexOf(".") + 1)
						+ ":";

				for (Property prop : pdKey) {
					tempString = tempString + prop.name + "=" + prop.value.toString() + ";";
				}
				tempString = tempString.substring(0, tempString.lastIndexOf(";"));
				// Uses the same test as the child lookup, so properties are read from the node
				// path the drive was found under.
				if (tempStr.contains("enclosureNumber")) {
					pdPropList = XMLEngine.getInstance().getNodeProperties("host:adapter:enclosure:pd", tempString);
				} else {
					pdPropList = XMLEngine.getInstance().getNodeProperties("host:adapter:pd", tempString);
				}
				// Each drive OID reuses the parent's IP and the parent OID, so drives in an
				// enclosure carry its enclosureNumber segment through their parent.
				pdOID = new OID(parentOID.ip, parentOID, pdKey,
						"root/cimv2:PMC_StorageExtent");

				pdTO = new TransferObject(parentOID, pdOID, pdPropList);
				pdTOArrList.add(pdTO);
			}
		}
		return pdTOArrList;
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
