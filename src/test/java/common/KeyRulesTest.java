/*
 * Checks the two helpers that key lookups depend on. StringParser takes an OID string and a kind
 * and returns, as Property entries, the keys of the segment that belongs to that kind. KeyChecker
 * tells whether an element's key properties hold every wanted key with the same value. Both
 * results are compared through keys, so their text and order both count.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pmc.cimadapter.common.IntValue;
import com.pmc.cimadapter.common.Property;
import com.pmc.cimadapter.common.StringValue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules that the read jobs rest on: which OID segment holds a device's keys, and when an
 * element's keys match.
 */
public class KeyRulesTest {

	/**
	 * Joins the properties as name=value; in list order. Values print through toString, so an
	 * IntValue and a StringValue with the same text look alike.
	 */
	private static String keys(ArrayList<Property> props) {
		String text = "";
		for (Property prop : props) {
			text = text + prop.getName() + "=" + prop.getValue() + ";";
		}
		return text;
	}

	@Test
	public void stringParserPicksTheDevicesSegment() {
		StringParser parser = new StringParser();
		String pdOfAdapter = "root/cimv2:PMC_StorageExtent.CIMOM_IP=127.0.0.1:AdapterId=0:EnclosureId=0;SlotNo=4";
		// The host kind gets the segment right after the class name's '.', and the adapter kind
		// gets the next segment. The pd kind gets the last segment, whose keys are split at ';'.
		assertEquals("CIMOM_IP=127.0.0.1;", keys(parser.getKeyProperties(pdOfAdapter, "host")));
		assertEquals("AdapterId=0;", keys(parser.getKeyProperties(pdOfAdapter, "adapter")));
		assertEquals("EnclosureId=0;SlotNo=4;", keys(parser.getKeyProperties(pdOfAdapter, "pd")));

		String pdOfEnclosure = "root/cimv2:PMC_StorageExtent.CIMOM_IP=127.0.0.1:AdapterId=0:enclosureNumber=2:EnclosureId=2;SlotNo=4";
		// With an enclosure segment between the adapter and the pd, the enclosure kind gets its
		// own segment and the pd kind still gets the last one.
		assertEquals("enclosureNumber=2;", keys(parser.getKeyProperties(pdOfEnclosure, "enclosure")));
		assertEquals("EnclosureId=2;SlotNo=4;", keys(parser.getKeyProperties(pdOfEnclosure, "pd")));
	}

	@Test
	public void keyCheckerNeedsEveryKeyWithItsValue() {
		KeyChecker checker = new KeyChecker();
		ArrayList<Property> element = new ArrayList<Property>(Arrays.asList(
				new Property("EnclosureId", new IntValue(0)), new Property("SlotNo", new StringValue("4"))));
		ArrayList<Property> wanted = new ArrayList<Property>(Arrays.asList(
				new Property("SlotNo", new StringValue("4")), new Property("EnclosureId", new StringValue("0"))));
		// EnclosureId is an IntValue in the element but a StringValue in wanted, and the keys come
		// in the other order. The check still passes, so neither the value type nor the key order
		// has to agree.
		assertTrue(checker.checkKeyProperties(element, wanted));

		wanted.set(0, new Property("SlotNo", new StringValue("5")));
		assertFalse(checker.checkKeyProperties(element, wanted));

		wanted.set(0, new Property("Port", new StringValue("4")));
		// A wanted key that the element lacks fails, even though its value matches one the element
		// holds under another name.
		assertFalse(checker.checkKeyProperties(element, wanted));
	}
}
