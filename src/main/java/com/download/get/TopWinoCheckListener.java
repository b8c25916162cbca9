package com.download.get;

import android.widget.CompoundButton;

/**
 * Stores one floating window field box (TOPW_WINO<number>) and refreshes summary 3. The commit
 * reaches Pref.updatePrefSummary, which clears Back.paused so the window is rebuilt.
 */
final class TopWinoCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TopWinoDialogListener dialog;
	final int number;

	TopWinoCheckListener(TopWinoDialogListener dialog, int number) {
		this.dialog = dialog;
		this.number = number;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		switch (number) {
			case 1: Pref.topwWino1 = ischecked; break;
			case 2: Pref.topwWino2 = ischecked; break;
			case 3: Pref.topwWino3 = ischecked; break;
			case 4: Pref.topwWino4 = ischecked; break;
			case 5: Pref.topwWino5 = ischecked; break;
			case 6: Pref.topwWino6 = ischecked; break;
		}
		Pref.prefsEditor.putBoolean("TOPW_WINO" + number, ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 3);
	}
}
