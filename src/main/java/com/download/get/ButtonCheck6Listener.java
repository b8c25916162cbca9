/*
 * Stores the pcheck6 state in Pref.colrButt6 and key COLR_BUTT6, then refreshes summary 5. Like
 * boxes 4 and 5, the box is shown only when edit_maxline is 3 or 5.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck6Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck6Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt6 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT6", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
