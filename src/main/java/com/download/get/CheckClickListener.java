package com.download.get;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {

	final Pref pref;

	CheckClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		// App.saveDatabase runs on a new thread, so the click returns immediately.
		new CheckThread(this).start();
	}
}
