/*
 * Runs App.loadDatabase on this thread, then shows message s359 if it returns true or error s361
 * if it returns false.
 */
package com.download.get;

import com.dv.get.download.App;
import com.dv.get.pro.R;

final class StatusCheckThread extends Thread {

	final CheckStatusClickListener owner;
	
	StatusCheckThread(CheckStatusClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if(App.loadDatabase())
			AppUtils.showMessage(R.string.s359);
		else
			AppUtils.showError(R.string.s361);
	}
}
