package com.download.get;

import com.dv.get.download.App;
import com.dv.get.pro.R;

final class CheckThread extends Thread {

	final CheckClickListener parent;

	CheckThread(final CheckClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Success and failure each produce a message; a failed export is not retried.
		if (App.saveDatabase()) {
			AppUtils.showMessage(R.string.s358);
		} else {
			AppUtils.showError(R.string.s360);
		}
	}
}
