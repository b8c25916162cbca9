/*
 * Returns the browser to the app directory and reloads the listing.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

class PathRootClickListener implements View.OnClickListener {
	final APath path_;
	PathRootClickListener(APath path) { path_ = path; }
	@Override
	public void onClick(View view) {
		APath.currentPath = AppUtils.appDir.substring(0);
		path_.fullPath = path_.buildPath(APath.currentPath);
		path_.reload();
		// The names in the link list are reset after the reload.
		LinkList.resetNames();
	}
}
