// Stand-in for the host framework's Property: a named value.
package com.pmc.cimadapter.common;

public class Property {

	public String name;
	public Object value;

	public Property() {
	}

	public Property(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
