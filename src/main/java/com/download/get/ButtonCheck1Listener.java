/*
 * Mirrors the check box on pcheck2 into Pref.colrButt1 and the stored key COLR_BUTT1, setting the
 * field before committing, then refreshes the screen's summary with selector 5.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck1Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck1Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt1 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT1", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
