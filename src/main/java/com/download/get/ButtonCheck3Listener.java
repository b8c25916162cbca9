/*
 * Copies the third button box's state into Pref.colrButt3, commits it under COLR_BUTT3, then
 * redraws the summary on the opener's screen with selector 5.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck3Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck3Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt3 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT3", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
