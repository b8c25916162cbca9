/*
 * Reruns the editor's scroll handling without a real scroll.
 */
package com.download.get;

final class RefreshRunnable implements Runnable {

	final AEditor editor;

	/*
	 * Constructors
	 */
	RefreshRunnable(final AEditor editor) {
		this.editor = editor;
	}

	/*
	 * Overridden methods
	 */
	@Override
	public final void run() {
		// A null view and zero offsets are passed, and nothing runs if there is no scroll helper.
		if (editor.scrollHelper != null) editor.scrollHelper.onScrollChange(null, 0, 0, 0, 0);
	}
}
