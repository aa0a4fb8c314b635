// Stand-in for the host framework's IBaseBO: the calls that the host makes on a business object.
package com.pmc.cimadapter.business;

import com.pmc.cimadapter.common.Command;
import com.pmc.cimadapter.common.OID;
import com.pmc.cimadapter.common.TransferObject;

import java.util.ArrayList;

public interface IBaseBO {

	ArrayList getAllOIDs(String clientId, String objType, OID parentOID) throws Exception;

	ArrayList getAllObjects(String clientId, String objType, OID parentOID) throws Exception;

	TransferObject getObject(String clientId, OID parentOID, OID oid) throws Exception;

	Object invoke(String clientId, OID oid, Command cmd) throws Exception;

	Object setObject(String clientId, TransferObject transferObj) throws Exception;
}
