package com.download.get;

import com.dv.get.download.App;
import com.dv.get.pro.R;

/**
 * Runs App.saveLinks off the UI thread and reports success or failure by toast.
 */
final class ExprCheckThread extends Thread {

	final ExprOkListener listener;
	ExprCheckThread(ExprOkListener listener) {

		super();
		this.listener = listener;
	}

	@Override
	public final void run() {

		if (App.saveLinks()) {

			AppUtils.showMessage(R.string.s358);

		} else {

			AppUtils.showError(R.string.s360);
		}
	}
}
