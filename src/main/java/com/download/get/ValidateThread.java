package com.download.get;

import com.dv.get.download.ListStore;
import com.dv.get.pro.R;

final class ValidateThread extends Thread {

	final ValidateClickListener parent;

	ValidateThread(final ValidateClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Success and failure each produce a message; a failed save is not retried.
		if (ListStore.saveSettings()) {
			Utils.showInfo(R.string.s358);
		} else {
			Utils.showError(R.string.s360);
		}
	}
}
