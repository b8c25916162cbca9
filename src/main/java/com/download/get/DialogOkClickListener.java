/*
 * Handles the OK button of the site options dialog.
 */
package com.download.get;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
	final SiteOptionsDialog dialog;
	final ASite site;
	DialogOkClickListener(SiteOptionsDialog dialog, ASite site) {
		this.dialog = dialog;
		this.site = site;
	}
	@Override
	public void onClick(View v) {
		// Only closes the dialog, because each checkbox already applied its value when toggled.
		dialog.site.dismissDialog();
	}
}
