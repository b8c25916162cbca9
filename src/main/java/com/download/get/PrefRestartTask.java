package com.download.get;

/**
 * Restarts the settings screen on the UI thread, so it shows the values just loaded.
 */
final class PrefRestartTask implements Runnable {

	final Pref pref;

	PrefRestartTask(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void run() {
		Pref.restartActivity(pref);
	}
}
