// Stand-in for the host framework's ServerFacade: tells where the application root is.
package com.pmc.cimadapter.facade;

public class ServerFacade {

	private static ServerFacade instance = new ServerFacade();

	public static ServerFacade getInstance() {
		return instance;
	}

	/**
	 * The system property appRootPath when it is set, else the working directory.
	 */
	public String getAppRootPath() {
		return System.getProperty("appRootPath", System.getProperty("user.dir"));
	}
}
