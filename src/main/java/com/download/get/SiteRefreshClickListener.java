/*
 * Only closes the site screen's dialog.
 */
package com.download.get;

import android.view.View;

class SiteRefreshClickListener implements View.OnClickListener {
	final ASite site_;
	SiteRefreshClickListener(ASite site) { site_ = site; }
	@Override
	public void onClick(View v) {
		site_.dismissDialog();
	}
}
