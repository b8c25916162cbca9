/*
 * Mirrors the pcheck1 box into Pref.colrButt2 and key COLR_BUTT2, then refreshes summary selector
 * 5. No change arrives while Pref.listButt keeps that box hidden.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck2Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck2Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt2 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT2", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
