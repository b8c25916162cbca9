/*
 * Closes the dialog, then schedules a site refresh.
 */
package com.download.get;

import android.view.View;

class SiteResetClickListener implements View.OnClickListener {
	final ASite site_;
	SiteResetClickListener(ASite site) { site_ = site; }
	@Override
	public void onClick(View v) {
		site_.dismissDialog();
		ASite.scheduleRefresh(site_);
	}
}
