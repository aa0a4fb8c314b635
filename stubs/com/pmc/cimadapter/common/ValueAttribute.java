// Stand-in for the host framework's ValueAttribute: a value held as its text.
package com.pmc.cimadapter.common;

public class ValueAttribute {

	public String stringData;

	public ValueAttribute(String stringData) {
		this.stringData = stringData;
	}

	public String toString() {
		return stringData;
	}
}
