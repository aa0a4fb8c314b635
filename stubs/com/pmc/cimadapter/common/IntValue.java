// Stand-in for the host framework's IntValue: an int value, held as its decimal text.
package com.pmc.cimadapter.common;

public class IntValue extends ValueAttribute {

	public IntValue(int value) {
		super(Integer.toString(value));
	}
}
