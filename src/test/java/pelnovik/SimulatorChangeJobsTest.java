/*
 * Each test changes a fresh copy of config/simulator.xml, either through a business object's
 * setObject or through XMLWriter directly. It then compares the whole file text with the original,
 * in which only the expected text is replaced. Any other reformatting, reordering or lost element
 * therefore fails the comparison. Because the file is recopied before every test, no change
 * carries over into the next test.
 */
package pelnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;
import com.pmc.cimadapter.common.TransferObject;

import common.Attribute;
import common.Element;
import common.XMLWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that write config/simulator.xml, each followed by reading the file back: a change must
 * leave the file whole, in document order, and readable by the next change.
 */
public class SimulatorChangeJobsTest {

	/**
	 * The host and adapter segments of adapter 0's OIDs; array and pd keys are appended after a
	 * ':'.
	 */
	private static final String ADAPTER_KEYS = "CIMOM_IP=127.0.0.1:AdapterId=0";

	private File file;
	private String original;

	@Before
	public void freshCopy() throws Exception {
		// Recopies the file before each test, so original always holds the unchanged text that
		// expectations are built from.
		file = SimulatorRoot.copy();
		original = read();
	}

	private String read() throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Builds what setObject receives: a target oid and a single property held as a StringValue,
	 * with a null parentOID.
	 */
	private static TransferObject change(String oid, String name, String value) {
		OID target = new OID();
		target.oid = oid;
		ArrayList<Property> props = new ArrayList<Property>();
		props.add(new Property(name, new StringValue(value)));
		return new TransferObject(null, target, props);
	}

	/**
	 * A childless key element whose attributes are name, type and value, in that order, which is
	 * also the order the expected text shows them written.
	 */
	private static Element key(String name, String value) {
		return new Element("key", null, new ArrayList<Attribute>(Arrays.asList(
				new Attribute("name", name), new Attribute("type", "int"), new Attribute("value", value))));
	}

	@Test
	public void adapterPropertiesChangeRepeatably() throws Exception {
		new SimHbaBO().setObject(null, change(SimulatorJobsTest.ADAPTER, "ModelName", "Renamed"));
		// String.replace changes every occurrence, so this expectation holds only while the old
		// value text appears at the changed property alone.
		String expected = original.replace("value=\"Sim Adapter 8\"", "value=\"Renamed\"");
		assertEquals(expected, read());

		new SimHbaBO().setObject(null, change(SimulatorJobsTest.ADAPTER, "FirmwareVersion", "2.0.0"));
		// Building on expected checks that the file written by the first change is read back by
		// the second change, with the first edit kept.
		assertEquals(expected.replace("value=\"1.0.0\"", "value=\"2.0.0\""), read());
	}

	@Test
	public void arrayPropertiesChange() throws Exception {
		new SimArrayBO().setObject(null, change("root/cimv2:PMC_StoragePool." + ADAPTER_KEYS + ":ArrayId=0", "RaidLevel", "RAID5"));
		assertEquals(original.replace("value=\"RAID1\"", "value=\"RAID5\""), read());
	}

	@Test
	public void handEditedFileIsReadForAChange() throws Exception {
		// A space before each "/>" and a comment line before <adapter> are expected to disappear
		// from the rewritten file. Only the RaidLevel value differs from the original.
		String edited = original.replace("\"/>", "\" />").replace("<adapter>\n", "<!-- the simulated adapter -->\n<adapter>\n");
		Files.write(file.toPath(), edited.getBytes("UTF-8"));
		new SimArrayBO().setObject(null, change("root/cimv2:PMC_StoragePool." + ADAPTER_KEYS + ":ArrayId=0", "RaidLevel", "RAID5"));
		assertEquals(original.replace("value=\"RAID1\"", "value=\"RAID5\""), read());
	}

	@Test
	public void aFileThatCannotBeReadIsNotOverwritten() throws Exception {
		// With the file gone, setObject must throw IllegalStateException and must not create the
		// file, so a failed read leads to no write.
		file.delete();
		try {
			new SimHbaBO().setObject(null, change(SimulatorJobsTest.ADAPTER, "ModelName", "Renamed"));
			fail("a missing file is an error");
		} catch (IllegalStateException expected) {
		}
		assertFalse(file.exists());
	}

	@Test
	public void addedElementIsTheLastChild() throws Exception {
		XMLWriter writer = new XMLWriter();
		Element root = writer.generateTree();
		// children are held last-first, as generateTree holds them
		Element pd = new Element("pd", new ArrayList<Element>(Arrays.asList(key("SlotNo", "2"), key("EnclosureId", "0"))), null);
		// The new pd is expected right before the adapter's closing tag, with its keys written
		// EnclosureId first, then SlotNo.
		writer.addElement(root, ADAPTER_KEYS, "host:adapter", pd, 0);
		writer.writeToXml(root);
		assertEquals(original.replace("</adapter>", "<pd>\n"
				+ "<key name=\"EnclosureId\" type=\"int\" value=\"0\"/>\n"
				+ "<key name=\"SlotNo\" type=\"int\" value=\"2\"/>\n"
				+ "</pd>\n</adapter>"), read());
	}

	@Test
	public void removedElementLeavesTheRestInOrder() throws Exception {
		XMLWriter writer = new XMLWriter();
		Element root = writer.generateTree();
		// The pd keyed EnclosureId=0;SlotNo=1 is found below the adapter along host:adapter:pd.
		// Only its whole block, Capacity included, is expected to vanish.
		writer.removeElement(root, ADAPTER_KEYS + ":EnclosureId=0;SlotNo=1", "host:adapter:pd", 0);
		writer.writeToXml(root);
		assertEquals(original.replace("<pd>\n"
				+ "<key name=\"EnclosureId\" type=\"int\" value=\"0\"/>\n"
				+ "<key name=\"SlotNo\" type=\"int\" value=\"1\"/>\n"
				+ "<property name=\"Capacity\" type=\"int\" value=\"300\"/>\n"
				+ "</pd>\n", ""), read());
	}
}
