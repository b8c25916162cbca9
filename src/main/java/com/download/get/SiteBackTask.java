/*
 * Handles leaving the site screen.
 */
package com.download.get;

class SiteBackTask implements Runnable {
	final ASite site_;
	SiteBackTask(ASite site) { site_ = site; }
	@Override
	public void run() {
		// With unsaved edits and a non-blank host, picker 3 is shown instead of closing.
		if (ASite.edited && site_.hostEdit.getText().toString().trim().length() != 0) {
			site_.showPicker(3);
		} else {
			ASite.saveSettings(site_);
			site_.finish();
		}
	}
}
