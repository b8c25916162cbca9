/*
 * Opens the folder picker on the path screen's activity.
 */
package com.download.get;

import android.view.View;

class PathCopyClickListener implements View.OnClickListener {
	final APath path_;
	PathCopyClickListener(APath path) { path_ = path; }
	@Override
	public void onClick(View v) {
		AppUtils.pickFolder(path_.activity);
	}
}
