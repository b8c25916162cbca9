/*
 * Closes the dialog, then selects the user at the tapped position.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

class SiteItemClickListener implements AdapterView.OnItemClickListener {
	final ASite site_;
	SiteItemClickListener(ASite site) { site_ = site; }
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		site_.dismissDialog();
		ASite.selectUser(site_, i);
	}
}
