/*
 * Stores the pcheck5 state in Pref.colrButt5 and key COLR_BUTT5, then refreshes summary 5. The
 * box, and so this listener, is reachable only when edit_maxline is 3 or 5.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ButtonCheck5Listener implements CompoundButton.OnCheckedChangeListener {

	final ButtonDialogOpener dialog;
	
	ButtonCheck5Listener(ButtonDialogOpener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		Pref.colrButt5 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_BUTT5", ischecked).commit();

		Pref.updateSummaryText(dialog.screen, 5);
	}
}
