// Stand-in for the host framework's CommonProc: helpers for Property lists and errors.
package com.pmc.cimadapter.util;

import com.pmc.cimadapter.common.CIMAdapterException;
import com.pmc.cimadapter.common.Property;

import java.util.ArrayList;

public class CommonProc {

	/**
	 * The value of the first Property named name, else null.
	 */
	public static Object getPropertyValue(ArrayList props, String name) {
		for (Object prop : props) {
			if (((Property) prop).getName().equals(name)) {
				return ((Property) prop).getValue();
			}
		}
		return null;
	}

	/**
	 * ex itself when it is a CIMAdapterException, else a CIMAdapterException carrying its message.
	 */
	public static Exception getExceptionObject(Exception ex) {
		if (ex instanceof CIMAdapterException) {
			return ex;
		}
		return new CIMAdapterException(0, ex.getMessage());
	}
}
