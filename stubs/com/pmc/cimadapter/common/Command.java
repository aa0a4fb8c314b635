// Stand-in for the host framework's Command: a command name and its Property arguments.
package com.pmc.cimadapter.common;

import java.util.ArrayList;

public class Command {

	private String commandStr;
	public ArrayList attrValue;

	public Command(String commandStr, ArrayList attrValue) {
		this.commandStr = commandStr;
		this.attrValue = attrValue;
	}

	public String getCommandStr() {
		return commandStr;
	}

	public ArrayList getAttrValue() {
		return attrValue;
	}
}
