import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.TransferObject;
import com.pmc.cimadapter.util.CommonProc;

import java.util.ArrayList;

import pelnovik.SimArrayBO;
import pelnovik.SimEnclosureBO;
import pelnovik.SimHbaBO;
import pelnovik.SimHostBO;
import pelnovik.SimPdBO;

/**
 * Does the host's part: discovers the simulated host, signs in with the user id and password given
 * as the two arguments, prints the host and, for each adapter, its enclosures with their pds, its
 * own pds and its arrays, then disconnects.
 */
public class SimulatorExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: SimulatorExample <user id> <password>");
			System.exit(2);
		}
		SimHostBO hostBO = new SimHostBO();
		ArrayList hosts = (ArrayList) hostBO.invoke(null, null, new Command("DISCOVER_HOST", null));
		Object ip = CommonProc.getPropertyValue(((TransferObject) hosts.get(0)).valueMap, "CIMOM_IP");

		ArrayList<Property> signIn = new ArrayList<Property>();
		signIn.add(new Property("CIMOM_IP", ip));
		signIn.add(new Property("USER_ID", new StringValue(args[0])));
		signIn.add(new Property("USER_PASSWORD", new StringValue(args[1])));
		TransferObject host = (TransferObject) hostBO.invoke(null, null, new Command("USER_AUTHENTICATION", signIn));
		if (host == null) {
			System.out.println("sign-in refused for " + args[0] + " at " + ip);
			System.exit(1);
		}

		print("host", host, "");
		for (Object adapter : new SimHbaBO().getAllObjects(null, null, host.oid)) {
			OID adapterOID = print("adapter", adapter, "  ");
			for (Object enclosure : new SimEnclosureBO().getAllObjects(null, null, adapterOID)) {
				OID enclosureOID = print("enclosure", enclosure, "    ");
				for (Object pd : new SimPdBO().getAllObjects(null, null, enclosureOID)) {
					print("pd", pd, "      ");
				}
			}
			for (Object pd : new SimPdBO().getAllObjects(null, null, adapterOID)) {
				print("pd", pd, "    ");
			}
			for (Object array : new SimArrayBO().getAllObjects(null, null, adapterOID)) {
				print("Array", array, "    ");
			}
		}
		hostBO.invoke(null, host.oid, new Command("DISCONNECT_CIMOM", null));
	}

	/**
	 * Prints the object's oid and its properties as name=value, a list of OIDs (PDLIST) as the
	 * oids it holds.
	 */
	private static OID print(String kind, Object object, String indent) {
		TransferObject to = (TransferObject) object;
		System.out.println(indent + kind + " " + to.oid.oid);
		for (Property prop : to.valueMap) {
			Object value = prop.getValue();
			if (value instanceof ArrayList) {
				ArrayList<String> oids = new ArrayList<String>();
				for (Object oid : (ArrayList) value) {
					oids.add(((OID) oid).oid);
				}
				value = oids;
			}
			System.out.println(indent + "  " + prop.getName() + "=" + value);
		}
		return to.oid;
	}
}
