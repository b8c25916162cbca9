/*
 * Confirm handler that closes the dialog, removes download group 2 and then shows a message.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

class PathConfirmClickListener implements View.OnClickListener {
	final APath path_;
	PathConfirmClickListener(APath path) { path_ = path; }
	@Override
	public void onClick(View view) {
		path_.dismissDialog();
		DownloadQueue.removeGroup(2);
		AppUtils.showMessage(R.string.s075);
	}
}
