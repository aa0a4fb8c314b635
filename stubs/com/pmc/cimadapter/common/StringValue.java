// Stand-in for the host framework's StringValue: a String value.
package com.pmc.cimadapter.common;

public class StringValue extends ValueAttribute {

	public StringValue(String value) {
		super(value);
	}
}
