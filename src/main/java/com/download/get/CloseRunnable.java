/*
 * Runs on close: releases the shared item before finishing the editor.
 */
package com.download.get;

final class CloseRunnable implements Runnable {
	
	final AEditor editor;
	
	/*
	 * Constructors
	 */
	CloseRunnable(final AEditor editor) {
		this.editor = editor;
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	public final void run() {
		AEditor.releaseSharedItem();
		editor.finish();
	}
}
