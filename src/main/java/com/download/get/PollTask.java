package com.download.get;

import android.os.AsyncTask;

/**
 * Drives the list refresh of Main: about every 100 ms while Main is resumed, tick() runs on the
 * UI thread.
 */
final class PollTask extends AsyncTask<Void, Void, Void> {

	final Main main;

	PollTask(final Main main) {
		this.main = main;
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		// Stops when cancelled (onPause) or once Main is no longer resumed.
		while (Main.resumed && !isCancelled()) {
			try {
				publishProgress();
			} catch (final Throwable ignored) {}
			try {
				Thread.sleep(100);
			} catch (final InterruptedException ignored) {
				break;
			}
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(final Void[] values) {
		super.onProgressUpdate(values);
		TransferListAdapter.tick();
	}
}
