package com.download.get;

import com.dv.get.download.App;
import com.dv.get.pro.R;

final class ValidateReloadThread extends Thread {

	final ValidateReloadClickListener parent;

	ValidateReloadThread(final ValidateReloadClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		// The screen is restarted, on the UI thread, only after a successful load; on failure
		// the summaries keep their previous text.
		if (App.loadSettings()) {
			AppUtils.showMessage(R.string.s359);
			parent.pref.runOnUiThread(new PrefRestartTask(parent.pref));
		} else {
			AppUtils.showError(R.string.s361);
		}
	}
}
