/*
 * Handles a choice in the path list, either navigating to the picked entry or opening another
 * dialog.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.pro.R;

class PathItemClickListener implements AdapterView.OnItemClickListener {
	final APath path_;
	final String[] items;
	PathItemClickListener(APath path, String[] items) {
		path_ = path;
		this.items = items;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		path_.dismissDialog();
		// An entry matching the s021 label, ignoring case, opens path dialog mode 2 instead of
		// navigating.
		if (items[i].compareToIgnoreCase(AppUtils.getString(R.string.s021)) == 0) {
			path_.showPathDialog(2);
		} else {
			path_.fullPath = path_.buildPath(items[i]);
			// The flag passed is true only when catsValue has exactly four characters.
			APath.currentPath = AppUtils.resolvePath(path_.catsValue.length() != 0
					&& path_.catsValue.length() == 4, path_.fullPath);
			path_.reload();
		}
	}
}
