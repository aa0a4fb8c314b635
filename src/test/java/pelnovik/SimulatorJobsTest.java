/*
 * Runs the commands and listings in the order the host chains them. DISCOVER_HOST and
 * USER_AUTHENTICATION go through SimHostBO. The host's oid then lists adapters, and an adapter's
 * oid lists enclosures, pds and arrays. An enclosure's oid lists its own pds. Results are checked
 * through their oid strings and a few properties read from the copied file. The file is copied
 * once per class, since no test here changes it.
 */
package pelnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pmc.cimadapter.common.CIMAdapterException;
import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.TransferObject;
import com.pmc.cimadapter.util.CommonProc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The read jobs, through the business objects as the host joins them, on a copy of
 * config/simulator.xml.
 */
public class SimulatorJobsTest {

	/**
	 * Expected oids: a class name, '.', then the segments of the host, the adapter and any further
	 * level, joined by ':'.
	 */
	static final String HOST = "root/cimv2:PMC_HostComputerSystem.CIMOM_IP=127.0.0.1";
	static final String ADAPTER = "root/cimv2:PMC_ControllerComputerSystem.CIMOM_IP=127.0.0.1:AdapterId=0";
	static final String ENCLOSURE = "root/cimv2:PMC_StorageEnclosure.CIMOM_IP=127.0.0.1:AdapterId=0:enclosureNumber=1";
	/**
	 * Only a prefix; tests append an optional enclosure segment and the EnclosureId;SlotNo keys.
	 */
	static final String PD = "root/cimv2:PMC_StorageExtent.CIMOM_IP=127.0.0.1:AdapterId=0:";

	private final SimHostBO hostBO = new SimHostBO();

	@BeforeClass
	public static void appRoot() throws Exception {
		// On the first call in the JVM, this copy also sets appRootPath and has XMLEngine read the
		// file.
		SimulatorRoot.copy();
	}

	private Object invoke(String command, ArrayList attrs) throws Exception {
		return hostBO.invoke(null, null, new Command(command, attrs));
	}

	/**
	 * Builds the three arguments that USER_AUTHENTICATION reads, each held as a StringValue.
	 */
	private Object signIn(String ip, String user, String password) throws Exception {
		ArrayList<Property> attrs = new ArrayList<Property>();
		attrs.add(new Property("CIMOM_IP", new StringValue(ip)));
		attrs.add(new Property("USER_ID", new StringValue(user)));
		attrs.add(new Property("USER_PASSWORD", new StringValue(password)));
		return invoke("USER_AUTHENTICATION", attrs);
	}

	/**
	 * Signs in as admin at localhost and takes the host's first adapter as the starting point for
	 * the listing tests.
	 */
	private OID adapter() throws Exception {
		TransferObject host = (TransferObject) signIn("127.0.0.1", "admin", "admin");
		return ((TransferObject) new SimHbaBO().getAllObjects(null, null, host.oid).get(0)).oid;
	}

	/**
	 * Keeps the result order, so each assertion on this list also checks order.
	 */
	private static List<String> oids(ArrayList objects) {
		List<String> oids = new ArrayList<String>();
		for (Object to : objects) {
			oids.add(((TransferObject) to).oid.oid);
		}
		return oids;
	}

	@Test
	public void discoveryGivesTheFirstAttributesIpOrLocalhost() throws Exception {
		// Discovery takes its ip from the CIMOM_IP of the list's first entry and returns it both
		// in oid.ip and as a property.
		ArrayList<Property> attrs = new ArrayList<Property>();
		attrs.add(new Property("CIMOM_IP", new StringValue("192.0.2.7")));
		ArrayList hosts = (ArrayList) invoke("DISCOVER_HOST", attrs);
		assertEquals(1, hosts.size());
		TransferObject host = (TransferObject) hosts.get(0);
		assertEquals("192.0.2.7", host.oid.ip);
		assertEquals("192.0.2.7", CommonProc.getPropertyValue(host.valueMap, "CIMOM_IP").toString());

		host = (TransferObject) ((ArrayList) invoke("DISCOVER_HOST", null)).get(0);
		assertEquals("127.0.0.1", host.oid.ip);
		assertEquals("127.0.0.1", CommonProc.getPropertyValue(host.valueMap, "CIMOM_IP").toString());

		try {
			invoke("DISCOVER_HOST", new ArrayList());
			fail("an empty attribute list is an error");
		} catch (CIMAdapterException expected) {
		}
	}

	@Test
	public void signInAcceptsAdminAtLocalhostOnly() throws Exception {
		TransferObject host = (TransferObject) signIn("127.0.0.1", "admin", "admin");
		assertEquals(HOST, host.oid.oid);
		assertEquals("127.0.0.1", CommonProc.getPropertyValue(host.valueMap, "CIMOM_IP").toString());
		// A wrong password gives null rather than an exception, while a null user id throws code
		// 1003.
		assertNull(signIn("127.0.0.1", "admin", "wrong"));
		try {
			signIn("127.0.0.1", null, "admin");
			fail("a null user id is an error");
		} catch (CIMAdapterException expected) {
			assertEquals(1003, expected.code);
		}
	}

	@Test
	public void disconnectGivesNull() throws Exception {
		// DISCONNECT_CIMOM needs no oid or arguments and returns null.
		assertNull(hostBO.invoke(null, null, new Command("DISCONNECT_CIMOM", null)));
	}

	@Test
	public void listsTheAdaptersOfTheHost() throws Exception {
		TransferObject host = (TransferObject) signIn("127.0.0.1", "admin", "admin");
		ArrayList adapters = new SimHbaBO().getAllObjects(null, null, host.oid);
		assertEquals(Arrays.asList(ADAPTER), oids(adapters));
		ArrayList props = ((TransferObject) adapters.get(0)).valueMap;
		assertEquals("0", CommonProc.getPropertyValue(props, "AdapterId").toString());
		assertEquals("Sim Adapter 8", CommonProc.getPropertyValue(props, "ModelName").toString());

		// The same host oid with another ip lists no adapters, so adapters are matched on the
		// host's keys.
		OID otherHost = new OID();
		otherHost.oid = HOST.replace("127.0.0.1", "192.0.2.7");
		assertEquals(0, new SimHbaBO().getAllObjects(null, null, otherHost).size());
	}

	@Test
	public void listsTheEnclosuresOfAnAdapter() throws Exception {
		ArrayList enclosures = new SimEnclosureBO().getAllObjects(null, null, adapter());
		assertEquals(Arrays.asList(ENCLOSURE), oids(enclosures));
		assertEquals("SimEnclosure", CommonProc.getPropertyValue(((TransferObject) enclosures.get(0)).valueMap, "Vendor").toString());
	}

	@Test
	public void listsThePdsOfAnAdapterAndOfAnEnclosure() throws Exception {
		OID adapter = adapter();
		// The adapter lists just its two pds with EnclosureId=0, and not the pd that sits in its
		// enclosure.
		assertEquals(Arrays.asList(PD + "EnclosureId=0;SlotNo=0", PD + "EnclosureId=0;SlotNo=1"),
				oids(new SimPdBO().getAllObjects(null, null, adapter)));

		OID enclosure = ((TransferObject) new SimEnclosureBO().getAllObjects(null, null, adapter).get(0)).oid;
		ArrayList pds = new SimPdBO().getAllObjects(null, null, enclosure);
		// An enclosure's pd carries the enclosure segment between the adapter keys and its own
		// keys.
		assertEquals(Arrays.asList(PD + "enclosureNumber=1:EnclosureId=1;SlotNo=0"), oids(pds));
		assertEquals("600", CommonProc.getPropertyValue(((TransferObject) pds.get(0)).valueMap, "Capacity").toString());

		// an enclosure that the file doesn't hold has no pds, not those of its adapter
		OID otherEnclosure = (OID) enclosure.clone();
		// The clone keeps ip and changes only the enclosure number in the oid.
		otherEnclosure.oid = ENCLOSURE.replace("enclosureNumber=1", "enclosureNumber=9");
		assertEquals(0, new SimPdBO().getAllObjects(null, null, otherEnclosure).size());
	}

	@Test
	public void listsArraysWithPdlistAsThePdsOids() throws Exception {
		OID adapter = adapter();
		ArrayList arrays = new SimArrayBO().getAllObjects(null, null, adapter);
		assertEquals(Arrays.asList("root/cimv2:PMC_StoragePool.CIMOM_IP=127.0.0.1:AdapterId=0:ArrayId=0"), oids(arrays));

		// PDLIST holds OID objects, so they are mapped to their oid text before comparing.
		ArrayList pdList = (ArrayList) CommonProc.getPropertyValue(((TransferObject) arrays.get(0)).valueMap, "PDLIST");
		List<String> pdlist = new ArrayList<String>();
		for (Object oid : pdList) {
			pdlist.add(((OID) oid).oid);
		}
		OID enclosure = ((TransferObject) new SimEnclosureBO().getAllObjects(null, null, adapter).get(0)).oid;
		List<String> pds = oids(new SimPdBO().getAllObjects(null, null, adapter));
		// PDLIST is expected to name the adapter's first pd and then the enclosure's pd, with the
		// same oid strings the pd listings give.
		assertEquals(Arrays.asList(pds.get(0), oids(new SimPdBO().getAllObjects(null, null, enclosure)).get(0)), pdlist);
	}
}
