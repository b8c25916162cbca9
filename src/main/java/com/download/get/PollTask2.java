/*
 * Polls about every 100 ms while Web.visible is set, handing each tick to
 * BookAdapter.refreshIfIdle on the UI thread.
 */
package com.download.get;

import android.os.AsyncTask;

final class PollTask2 extends AsyncTask<Void, Void, Void> {
	
	final Web web;
	
	/*
	 * Constructors
	 */
	private PollTask2(final Web web) {
		this.web = web;
	}
	
	// Package entry point for the private constructor
	PollTask2(final Web web, final byte marker) {
		this(web);
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	protected final Void doInBackground(final Void[] params) {
		AppUtils.sleep(50);
		while (Web.visible) {
			try {
				publishProgress();
			} catch (final Throwable ignored) {}
			// Cancelling or interrupting the task ends the loop early; clearing Web.visible ends
			// it at the next check.
			if (isCancelled()) break;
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
		// onProgressUpdate runs on the UI thread, so the list reload and tab-title updates are
		// done there.
		BookAdapter.refreshIfIdle();
	}
}
