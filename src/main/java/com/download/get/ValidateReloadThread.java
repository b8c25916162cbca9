package com.download.get;

import com.dv.get.download.ListStore;
import com.dv.get.pro.R;

final class ValidateReloadThread extends Thread {

	final ValidateReloadClickListener parent;

	ValidateReloadThread(final ValidateReloadClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Summaries are refreshed only after a successful load; on failure they keep their
		// previous text.
		if (ListStore.loadSettings()) {
			Utils.showInfo(R.string.s359);
			parent.pref.setSummaries(parent.pref);
		} else {
			Utils.showError(R.string.s361);
		}
	}
}
