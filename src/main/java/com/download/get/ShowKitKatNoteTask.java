/*
 * Task that shows the "NOTE_KITKATE" note.
 */
package com.download.get;

class ShowKitKatNoteTask implements Runnable {
	final APath path_;
	ShowKitKatNoteTask(APath path) { path_ = path; }
	@Override
	public void run() {
		ANote.show("NOTE_KITKATE");
	}
}
