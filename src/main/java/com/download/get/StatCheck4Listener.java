/*
 * Copies the pcheck4 state into Pref.statTimeFin and commits STAT_TIMEFIN, then refreshes the
 * opener's screen summary with selector 6.
 */
package com.download.get;

import android.widget.CompoundButton;

final class StatCheck4Listener implements CompoundButton.OnCheckedChangeListener {

	final StatDialogOpener dialog;
	
	StatCheck4Listener(StatDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.statTimeFin = ischecked;
		Pref.prefsEditor.putBoolean("STAT_TIMEFIN", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 6);
	}
}
