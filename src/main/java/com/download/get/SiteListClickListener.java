/*
 * Closes the dialog, then puts the tapped list entry into the site's host field.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

class SiteListClickListener implements AdapterView.OnItemClickListener {
	final ASite site;
	final String[] items;
	SiteListClickListener(ASite site, String[] items) {
		this.site = site;
		this.items = items;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		site.dismissDialog();
		ASite.setHostText(site, items[i]);
	}
}
