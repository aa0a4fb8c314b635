// Stand-in for the host framework's TransferObject: an object's address and its properties.
package com.pmc.cimadapter.common;

import java.util.ArrayList;

public class TransferObject {

	public OID parentOID;
	public OID oid;
	public ArrayList<Property> valueMap;

	public TransferObject(OID parentOID, OID oid, ArrayList valueMap) {
		this.parentOID = parentOID;
		this.oid = oid;
		this.valueMap = valueMap;
	}
}
