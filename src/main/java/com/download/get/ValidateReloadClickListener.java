package com.download.get;

import android.view.View;

final class ValidateReloadClickListener implements View.OnClickListener {

	final Pref pref;

	ValidateReloadClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		// App.loadSettings runs on a new thread, so the click returns immediately.
		new ValidateReloadThread(this).start();
	}
}
