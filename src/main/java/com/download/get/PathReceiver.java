/*
 * Receives a chosen path and shows it in the site screen's path field.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

class PathReceiver extends BroadcastReceiver {
	final ASite site;
	PathReceiver(ASite site) { this.site = site; }
	@Override
	public void onReceive(Context context, Intent intent) {
		// Pending changes are applied first.
		ASite.applyChanges(true);
		final String path = intent.getStringExtra("path");
		// If a "name" extra is present, the path is parsed as a URI and only its last segment is
		// shown.
		if (intent.getStringExtra("name") != null) {
			ASite.sitePath = path;
			EditText ev = site.pathEdit;
			String ev2 = Uri.parse(ASite.sitePath).getLastPathSegment();
			ev.setText(ev2);
		} else {
			// Without "name", the raw path is stored and shown as given.
			ASite.pathText = path;
			EditText ev = site.pathEdit;
			String ev2 = ASite.pathText;
			ev.setText(ev2);
		}
	}
}
