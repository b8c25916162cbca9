package com.download.get;

final class ExtrasRunnable implements Runnable {

	private final AEditor editor;
	
	ExtrasRunnable(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void run() {
	// Dialog 4 shows only when cancelable and the NOTE_URLBROW note is due.
	if (editor.dialogCancelable && Utils.shouldShowNote("NOTE_URLBROW")) {
	editor.showDialog(4); }
	
}

} // ExtrasRunnable
