/*
 * Saves the site settings first, then closes the screen.
 */
package com.download.get;

class FinishSiteTask implements Runnable {
	final ASite site;
	FinishSiteTask(ASite site) {
		this.site = site;
	}
	@Override
	public void run() {
		ASite.saveSettings(site);
		site.finish();
	}
}
