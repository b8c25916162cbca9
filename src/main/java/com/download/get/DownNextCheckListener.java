package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Stores one after-download box (DOWN_NEXT<number>) and refreshes summary 2. A checked box with a
 * partner unchecks it, and the partner's own listener then stores false.
 */
final class DownNextCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DownNextDialogListener dialog;
	final int number;
	final CheckBox partner;

	DownNextCheckListener(DownNextDialogListener dialog, int number, CheckBox partner) {
		this.dialog = dialog;
		this.number = number;
		this.partner = partner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		switch (number) {
			case 1: Pref.downNext1 = ischecked; break;
			case 2: Pref.downNext2 = ischecked; break;
			case 3: Pref.downNext3 = ischecked; break;
			case 4: Pref.downNext4 = ischecked; break;
			case 5: Pref.downNext5 = ischecked; break;
			case 6: Pref.downNext6 = ischecked; break;
		}
		Pref.prefsEditor.putBoolean("DOWN_NEXT" + number, ischecked).commit();

		if (ischecked && partner != null && partner.isChecked()) partner.setChecked(false);

		Pref.updateSummaryText(dialog.screen, 2);
	}
}
