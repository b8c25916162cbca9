package com.download.get;

/**
 * Refreshes the editor buttons twice a second while the editor is shown. onPause removes it and
 * clears uiHandler, which ends the loop.
 */
final class ProgressRunnable implements Runnable {

	private final AEditor editor;

	ProgressRunnable(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void run() {
		if (editor.uiHandler == null) {
			return;
		}
		try {
			editor.updateButtons();
		} catch (Throwable e) {}
		editor.uiHandler.postDelayed(this, 500L);
	}
}
