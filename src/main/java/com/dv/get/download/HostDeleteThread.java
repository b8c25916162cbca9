package com.dv.get.download;

/**
 *  HostDeleteThread is an asynchronous thread that removes a host entry
 *  from the database.
 */
final class HostDeleteThread extends Thread {

	final HostEntry host;


	HostDeleteThread(final HostEntry host) {
		this.host = host;
	}


	@Override
	public final void run() {
		// A null host still opens the database but deletes nothing.
		HostDb.deleteHost(host);
	}

}
