/*
 * Checkbox handler that sets ASite.loadMode and redraws the preview.
 */
package com.download.get;

import android.widget.CompoundButton;

class TypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SiteOptionsDialog dialog;
	final ASite site;
	TypeCheckListener(SiteOptionsDialog dialog, ASite site) {
		this.dialog = dialog;
		this.site = site;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Checked means 1, which matches how the dialog sets the box's starting state.
		ASite.loadMode = b ? 1 : 0;
		ASite.refreshPreview(dialog.site);
	}
}
