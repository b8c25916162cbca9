/*
 * Checkbox handler that stores ASite.secureFlag and redraws the preview at once.
 */
package com.download.get;

import android.widget.CompoundButton;

class SecureFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SiteOptionsDialog dialog;
	final ASite site;
	SecureFlagCheckListener(SiteOptionsDialog dialog, ASite site) {
		this.dialog = dialog;
		this.site = site;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		ASite.secureFlag = b;
		// Redraws through the site held by the dialog, which set the box's starting state.
		ASite.refreshPreview(dialog.site);
	}
}
