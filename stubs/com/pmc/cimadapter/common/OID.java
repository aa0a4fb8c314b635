// Stand-in for the host framework's OID: an object's address, className.hostKeys:adapterKeys:...
package com.pmc.cimadapter.common;

import java.util.ArrayList;

public class OID implements Cloneable {

	public String ip;
	public String oid;

	public OID() {
	}

	/**
	 * The oid is className, ".", the parent's oid after its first '.' and ":" when there is a
	 * parent, then the keys as name=value joined by ";".
	 */
	public OID(String ip, OID parent, ArrayList<Property> keys, String className) {
		this.ip = ip;
		String path = className + ".";
		if (parent != null) {
			path = path + parent.oid.substring(parent.oid.indexOf(".") + 1) + ":";
		}
		for (int i = 0; i < keys.size(); i++) {
			path = path + (i > 0 ? ";" : "") + keys.get(i).name + "=" + keys.get(i).value;
		}
		this.oid = path;
	}

	public Object clone() {
		OID copy = new OID();
		copy.ip = ip;
		copy.oid = oid;
		return copy;
	}
}
