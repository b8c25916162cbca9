/*
 * Posted task that finishes the note screen held by its listener.
 */
package com.download.get;

class FinishNoteTask implements Runnable {
	final BatterySettingsClickListener owner;
	FinishNoteTask(BatterySettingsClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.note_.finish();
	}
}
