package com.download.get;

class RepeatUpdateTask implements Runnable {
	final ASite site;
	RepeatUpdateTask(ASite site) {
		this.site = site;
	}
	@Override
	public void run() {
		// Updates status, then reposts updater every 200 ms while handler is non-null.
		if (site.handler != null && site.handler != null) {
			ASite.updateAddButton(site);
			site.handler.postDelayed(site.updater, 200);
		}
	}
}
