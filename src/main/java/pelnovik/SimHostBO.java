/*
 * Simulates a host for three invoke commands: DISCOVER_HOST returns one host entry,
 * USER_AUTHENTICATION checks credentials against the static localhost account, and
 * DISCONNECT_CIMOM returns without effect. Discovery and authentication each build a
 * TransferObject whose CIMOM_IP property holds the IP. getPassword reads every "user" node's
 * properties from the XML store and looks a password up by position. The other interface methods
 * return null.
 */
package pelnovik;

import com.pmc.cimadapter.business.IBaseBO;
import com.pmc.cimadapter.common.CIMAdapterException;
import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.IntValue;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.TransferObject;
import com.pmc.cimadapter.common.ValueAttribute;
import com.pmc.cimadapter.util.CommonProc;

import common.XMLEngine;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Simulated host: handles host discovery, authentication and disconnect commands.
 * 
 * 
 */
public class SimHostBO implements IBaseBO {
	
	/**
	 * Public static, non-final defaults shared by every instance: dummyDiscovery falls back to
	 * this IP, and authenticate accepts only these three values.
	 */
	public static String	localhost			= "127.0.0.1";
	public static String	localhost_uid		= "admin";
	public static String	localhost_pwd		= "admin";

	@Override
	public ArrayList getAllOIDs(String clientId, String objType,OID parentOID) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllObjects(String clientId, String objType,OID parentOID) throws Exception {
		
		return null;
	}

	@Override
	public TransferObject getObject(String clientId,OID parentOID, OID oid) throws Exception {
		
		return null;
	}

	@Override
	public Object invoke(String clientId, OID oid,Command command) throws Exception {
		
		if (command != null) {

			// The command string is trimmed before each comparison. Any unmatched command, or a
			// match that returns nothing, falls through to the null return.
			if (command.getCommandStr().trim().equals("DISCOVER_HOST"))
			{
				try {
					String ip = null;
					// Only the first attribute's value is taken as the IP. Any exception is
					// rethrown in the form CommonProc.getExceptionObject produces.
					if (command.attrValue != null)
						ip = ((Property) command.attrValue.get(0)).value.toString();
					return dummyDiscovery(ip);
				} catch (Exception ex) {
					throw CommonProc.getExceptionObject(ex);
				}
			}

			if (command.getCommandStr().trim().equals("USER_AUTHENTICATION")) {
				if (command.getAttrValue() != null) {
					// CIMOM_IP, USER_ID and USER_PASSWORD are read by name and converted with
					// toString(). With no attribute values the command falls through to null.
					String ip = CommonProc.getPropertyValue(command.getAttrValue(), "CIMOM_IP").toString();
					return authenticate(clientId, CommonProc.getPropertyValue(command.getAttrValue(), "USER_ID").toString(),
							CommonProc.getPropertyValue(command.getAttrValue(), "USER_PASSWORD").toString(), ip);
				}
			}
			if (command.getCommandStr().trim().equals("DISCONNECT_CIMOM")) {
				// disconnect's result is discarded, so invoke still returns null for this command.
				disconnect(clientId, oid, command);
			}
		}
		return null;
	}

	@Override
	public Object setObject(String clientId,TransferObject transferObj) throws Exception {
		
		return null;
	}
	
	/**
	 * Returns a single discovered host for the given IP, or for localhost when no IP is given.
	 * 
	 * @param ip
	 *            - IP address of the host, may be null.
	 * @return a list with one TransferObject whose OID carries the host IP and whose properties hold CIMOM_IP.
	 * @throws Exception
	 */

	ArrayList dummyDiscovery(String ip) throws Exception {
		ArrayList ipPropertyList = new ArrayList();
		ArrayList transferObjList = new ArrayList();
		// Only the IP is set on this OID; it gets no key properties or class name.
		OID hostOid = new OID();
		if (ip == null) {
			hostOid.ip = localhost;
			ipPropertyList.add( new Property("CIMOM_IP", new ValueAttribute(localhost)));
		} else {
			hostOid.ip = ip;
			ipPropertyList.add(new Property( "CIMOM_IP", new ValueAttribute(ip)));
			
		}
		// The discovered host has no parent object.
		transferObjList.add(new TransferObject(null, hostOid, ipPropertyList));

		return transferObjList;
	}

	/**
	 * Checks the credentials against the simulated localhost account.
	 *         
	 * @param userid
	 *            -user id for the host
	 * @param password
	 *            - password for the host
	 * @param ip
	 *            - IP address of the host.
	 * @return - TransferObject if authentication is successful, otherwise null.
	 * @throws CIMAdapterException if any argument is null
	 */

	private TransferObject authenticate(String clientId, String userid,
			String password, String ip) throws Exception {
		TransferObject hostTo = null;
		ArrayList<Property> ls = null;
		OID tmpOid = null;
		// All three values are required; a missing one raises error 1003 instead of returning
		// null.
		if (userid == null || password == null || ip == null)
			throw new CIMAdapterException(1003, "Invalid User id or password");
		// The IP and both credentials must equal the static localhost values. Any mismatch leaves
		// hostTo null.
		if ((ip.equals(localhost))
				&& userid.equals(localhost_uid)
				&& password.equals(localhost_pwd)) {
			ls = new ArrayList<Property>();
			ls.add(new Property("CIMOM_IP", new ValueAttribute(ip)));
			// tmpOid is still null here, so the host OID has no parent. The same list serves as
			// the OID key and the transfer-object properties.
			OID hostOID = new OID(ip, tmpOid, ls,"root/cimv2:PMC_HostComputerSystem");
			hostTo = new TransferObject(null, hostOID, ls);

		}
			
		return hostTo;
	}
	
	/**
	 * Returns true for any input without using its arguments.
	 */
	public Object disconnect(String clientId,OID oid, Command cmd) throws Exception{
		return true;   
		 
    }
	
    /**
     * Gathers the property children of all "user" nodes into one flat list in document order. It
     * then returns the value two entries after the "username" property whose value equals
     * userName, or null when none matches.
     */
    private String getPassword(String userName){
    	
    	ArrayList<Property> propList = new ArrayList<Property>();
		Property prop = null;
		NodeList nodes = XMLEngine.getInstance().getNodes("user");
		for (int s = 0; s < nodes.getLength(); s++) {
			Node eachComponentNode = nodes.item(s);
			if (eachComponentNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eachElement = (Element) eachComponentNode;
				NodeList tempNodelist = eachElement.getChildNodes();
				for (int i = 0; i < tempNodelist.getLength(); i++) {
					Node child = tempNodelist.item(i);
					if (child.getNodeType() == Node.ELEMENT_NODE) {
						Element tempElem = (Element) child;
						if (tempElem.getNodeName()
								.equals("property")) {
							prop = new Property();
							NamedNodeMap map = tempElem.getAttributes();
							Node nd = null;
							Object o = null;
							String type = null;

							for (int j = 0; j < map.getLength(); j++) {

								nd = map.item(j);
								if (nd.getNodeName()
										.equals("name"))
									prop.name = nd.getNodeValue();
								if (nd.getNodeName()
										.equals("type"))
									type = nd.getNodeValue();
								if (nd.getNodeName()
										.equals("value")) {
									// The value is converted according to the type seen earlier in
									// the same attribute loop: String gives StringValue, int gives
									// IntValue. Any other type leaves the value null.
									if (type.equals("String")) {
										o = new StringValue(nd.getNodeValue());
									}
									if (type.equals("int")) {
										o = new IntValue(Integer.parseInt(nd.getNodeValue()));
									}
									prop.value = o;

								}
							}
							propList.add(prop);
						}
					}
				}
			}
		}
		
		// the password property is expected two entries after the matching username
		for(int i=0; i < propList.size(); i++){
			Property tmpProp = propList.get(i);
			if(tmpProp.getName().equals("username")){
				if(tmpProp.getValue().toString().equals(userName)){
					// A username at index 3 returns entry 5. A match in the last two entries makes
					// get(i+2) throw IndexOutOfBoundsException.
					return propList.get(i+2).value.toString();
				}
			}
		}
		
		return null;
    }
	
        

}
