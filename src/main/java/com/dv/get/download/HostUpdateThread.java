package com.dv.get.download;

/**
 *  HostUpdateThread is an asynchronous thread for updating hosts.
 */
final class HostUpdateThread extends Thread {

	@Override
	public final void run() {
		// Writes the rules as they are at run time, not start.
		HostDb.updateHosts();
	}

}
