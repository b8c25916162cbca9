/*
 * Each click starts a new StatusCheckThread, so the database load runs off the calling thread.
 */
package com.download.get;

import android.view.View;

final class CheckStatusClickListener implements View.OnClickListener {

	final Pref pref;
	
	CheckStatusClickListener(Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(View v) {
		new StatusCheckThread(this).start();
	}
}
