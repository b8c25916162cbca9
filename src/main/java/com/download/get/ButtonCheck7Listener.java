/*
 * Copies the pcheck7 state into Pref.colrButt7 and commits COLR_BUTT7, then refreshes summary
 * selector 5. The opener always makes this box visible, so the listener is always reachable.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck7Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck7Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt7 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT7", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
