/*
 * Copies the pcheck2 state into Pref.statSpeedMax and commits STAT_SPEEDMAX, then refreshes the
 * opener's screen summary with selector 6.
 */
package com.download.get;

import android.widget.CompoundButton;

final class StatCheck2Listener implements CompoundButton.OnCheckedChangeListener {

	final StatDialogOpener dialog;
	
	StatCheck2Listener(StatDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.statSpeedMax = ischecked;
		Pref.prefsEditor.putBoolean("STAT_SPEEDMAX", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 6);
	}
}
