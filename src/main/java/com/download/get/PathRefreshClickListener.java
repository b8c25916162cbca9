/*
 * Only closes the path screen's dialog.
 */
package com.download.get;

import android.view.View;

class PathRefreshClickListener implements View.OnClickListener {
	final APath path_;
	PathRefreshClickListener(APath path) { path_ = path; }
	@Override
	public void onClick(View view) {
		path_.dismissDialog();
	}
}
