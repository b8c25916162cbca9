package com.download.get;

import android.view.View;

final class ValidateClickListener implements View.OnClickListener {

	final Pref pref;

	ValidateClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		// App.saveSettings runs on a new thread, so the click returns immediately.
		new ValidateThread(this).start();
	}
}
