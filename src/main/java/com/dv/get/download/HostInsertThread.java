package com.dv.get.download;

import java.util.ArrayList;

/**
 *  HostInsertThread is an asynchronous thread for adding hosts.
 */
final class HostInsertThread extends Thread {

	final ArrayList hosts;
	

	/**
	 * Keeps the caller's list itself, so later changes reach the insert.
	 */
	HostInsertThread(final ArrayList hosts) {
		this.hosts = hosts;
	}


	@Override
	public final void run() {
		HostDb.insertHosts(hosts);
	}

}
