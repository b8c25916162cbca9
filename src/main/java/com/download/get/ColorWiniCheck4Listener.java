/*
 * Keeps COLR_WINI4 and COLR_WINI3 opposite: a change on box 4 flips its partner box, stores both
 * flags, then refreshes summary selector 4.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWiniCheck4Listener implements CompoundButton.OnCheckedChangeListener {

	final SimpleCheckDialogListener owner;
	final CheckBox checkBox;
	
	ColorWiniCheck4Listener(SimpleCheckDialogListener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.prefs.pendingFlag) return;
		// The partner's listener returns at once while pendingFlag is set, so only this call
		// writes. Checking box 4 stores WINI4 true and WINI3 false.
		owner.prefs.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.prefs.pendingFlag = false;
		
		Pref.colrWini4 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WINI4", ischecked).putBoolean("COLR_WINI3", Pref.colrWini3 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 4);
	}
}
