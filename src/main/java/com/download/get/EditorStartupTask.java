/*
 * Toggles flag SEDIT0, then clears the editor's focus, updates its expandable state and schedules
 * a scroll.
 */
package com.download.get;

final class EditorStartupTask implements Runnable {

	final AEditor editor;

	EditorStartupTask(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void run() {
		AppUtils.toggleFlag("SEDIT0");
		editor.clearFocus();
		editor.updateExpandable();
		editor.scheduleScroll();
	}
}
