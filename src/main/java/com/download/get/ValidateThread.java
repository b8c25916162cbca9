/*
 * Saves settings through App.saveSettings off the UI thread, then shows message s358 on success or
 * error s360 on failure.
 */
package com.download.get;

import com.dv.get.download.App;
import com.dv.get.pro.R;

final class ValidateThread extends Thread {

	final ValidateClickListener parent;

	ValidateThread(final ValidateClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (App.saveSettings()) {
			AppUtils.showMessage(R.string.s358);
		} else {
			AppUtils.showError(R.string.s360);
		}
	}
}
