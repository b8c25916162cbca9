package com.download.get;

import com.dv.get.download.ListStore;
import com.dv.get.pro.R;

/**
 * Runs ListStore.saveLinks off the UI thread and reports success or failure by toast.
 */
final class ExprCheckThread extends Thread {

	final ExprOkListener listener;
	ExprCheckThread(ExprOkListener listener) {

		super();
		this.listener = listener;
	}

	@Override
	public final void run() {

		if (ListStore.saveLinks()) {

			Utils.showToast(R.string.s358);

		} else {

			Utils.showErrorToast(R.string.s360);
		}
	}
}
