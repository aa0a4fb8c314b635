// Stand-in for the host framework's CIMAdapterException: an error with the host's error code.
package com.pmc.cimadapter.common;

public class CIMAdapterException extends Exception {

	public int code;

	public CIMAdapterException(int code, String message) {
		super(message);
		this.code = code;
	}
}
