/*
 * Opens editor dialog 4 on run, only if the dialog is cancelable and note NOTE_URLBROW should
 * show.
 */
package com.download.get;

final class ExtrasRunnable implements Runnable {

	private final AEditor editor;
	
	ExtrasRunnable(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void run() {
	if (editor.dialogCancelable && AppUtils.shouldShowNote("NOTE_URLBROW")) {
	editor.openDialog(4); }
	
}

} // ExtrasRunnable
