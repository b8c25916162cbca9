package com.download.get;

import com.dv.get.download.ListStore;
import com.dv.get.pro.R;

final class StatusCheckThread extends Thread {

	final CheckStatusClickListener owner;
	
	StatusCheckThread(CheckStatusClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// A true result from loadDatabase shows the long message, false the short one.
		if(ListStore.loadDatabase())
			Utils.showLongMessage(R.string.s359);
		else
			Utils.showShortMessage(R.string.s361);
	}
}
