/*
 * Writes one notification field choice both to the in-memory Pref flag and to the stored
 * preferences, then rebuilds summary 1 on the dialog listener's screen.
 */
package com.download.get;

import android.widget.CompoundButton;

/**
 * Stores one notification field box (NOTE_WINO_<number>) and refreshes summary 1.
 */
final class WinoCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WinoDialogListener dialog;
	final int number;

	WinoCheckListener(WinoDialogListener dialog, int number) {
		this.dialog = dialog;
		this.number = number;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// A number outside 1 to 6 sets no flag but is still stored under its key.
		switch (number) {
			case 1: Pref.noteWino1 = ischecked; break;
			case 2: Pref.noteWino2 = ischecked; break;
			case 3: Pref.noteWino3 = ischecked; break;
			case 4: Pref.noteWino4 = ischecked; break;
			case 5: Pref.noteWino5 = ischecked; break;
			case 6: Pref.noteWino6 = ischecked; break;
		}
		Pref.prefsEditor.putBoolean("NOTE_WINO_" + number, ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 1);
	}
}
