/*
 * Exposes the adapters (controller computer systems) of a host as transfer objects and writes
 * adapter property changes back to the XML store. getAllObjects reads the host node's children,
 * keeps those named "adapter", builds a key string from the parent OID tail plus each key
 * property, and fetches the adapter's properties under "host:adapter". setObject adds one property
 * element per entry under the adapter matched by the object's OID and then writes the tree once.
 * The remaining methods return null.
 */
package pelnovik;

import com.pmc.cimadapter.business.IBaseBO;
import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.TransferObject;

import common.Attribute;
import common.Element;
import common.XMLEngine;
import common.XMLWriter;

import java.util.ArrayList;

public class SimHbaBO implements IBaseBO {

	public ArrayList getAllOIDs(String clientId, String objType,
			OID parentOID) throws Exception {
		return null;
	}

	public ArrayList getAllObjects(String clientId, String objType,
			OID parentOID) throws Exception {

		ArrayList<TransferObject> hbaTOArrList = new ArrayList<TransferObject>();

		ArrayList<Property> hostChildList = new ArrayList<Property>();
		ArrayList<Property> hbaPropList = new ArrayList<Property>();
		ArrayList<Property> hbaKey = null;

		TransferObject hbaTO = null;
		OID hbaOID = null;
		// Only children of the host node are read; non-adapter children are skipped in the loop.
		hostChildList = XMLEngine.getInstance().getChildren("host", parentOID.oid);

		for (int i = 0; i < hostChildList.size(); i++) {
			Property device = hostChildList.get(i);

			if (device.name.equals("adapter")) {
				hbaKey = (ArrayList) device.getValue();
				String parentStr = parentOID.oid;
				// For a parent "h.ip=1" and the key id=0 the finished lookup string is
				// "root/cimv2:PMC_ControllerComputerSystem.ip=1:id=0".
				String tempString = "root/cimv2:PMC_ControllerComputerSystem.".concat(parentStr.substring(parentStr.indexOf(".") + 1)).concat(":");
				for (Property prop : hbaKey) {
					tempString = tempString + prop.name + "=" + prop.value.toString() + ";";
				}
				// With no key properties there is no ';', and substring(0, -1) throws.
				tempString = tempString.substring(0, tempString.lastIndexOf(";"));
				hbaPropList = XMLEngine.getInstance().getNodeProperties("host:adapter", tempString);

				hbaOID = new OID(parentOID.ip, parentOID, hbaKey,
						"root/cimv2:PMC_ControllerComputerSystem");
				hbaTO = new TransferObject(parentOID, hbaOID, hbaPropList);
				hbaTOArrList.add(hbaTO);
			}
		}
		return hbaTOArrList;
	}

	public TransferObject getObject(String clientId,
			OID parentOID, OID oid) throws Exception {
		return null;
	}

	public Object invoke(String clientId, OID oid,
			Command cmd) throws Exception {
		return null;
	}

	public Object setObject(String clientId,
			TransferObject transferObj) throws Exception {
		ArrayList<Property> propList = transferObj.valueMap;
		String tempStr = transferObj.oid.oid;
		// The node is located by the OID text after its first '.'. With no '.', indexOf gives -1
		// and the whole OID is used.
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
			// Every property becomes a "property" element typed "String", whatever its original
			// value type, since the value is stored as its toString().
			xmlWriter.modifyElement(rootElement, keyList, "host:adapter", newElement, 0);

		}
		xmlWriter.writeToXml(rootElement);
		return true;
	}

}
