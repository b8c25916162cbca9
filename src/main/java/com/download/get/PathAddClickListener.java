/*
 * Adds a typed folder name to the current path and reloads the listing.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;

class PathAddClickListener implements View.OnClickListener {
	final APath path_;
	final EditText text;
	PathAddClickListener(APath path, EditText text) {
		path_ = path;
		this.text = text;
	}
	@Override
	public void onClick(View v) {
		// The dialog closes even when the input is blank.
		path_.dismissDialog();
		if (text.getText().toString().trim().length() > 0) {
			// For example, currentPath "/a" with input " b " becomes "/a/b".
			APath.currentPath += "/" + text.getText().toString().trim();
			path_.fullPath = path_.buildPath(APath.currentPath);
			path_.reload();
		}
	}
}
