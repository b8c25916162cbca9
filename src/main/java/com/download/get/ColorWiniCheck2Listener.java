/*
 * Keeps COLR_WINI2 and COLR_WINI1 opposite: a change on box 2 flips its partner box, stores both
 * flags, then refreshes summary selector 4.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWiniCheck2Listener implements CompoundButton.OnCheckedChangeListener {

	final SimpleCheckDialogListener owner;
	final CheckBox checkBox;
	
	ColorWiniCheck2Listener(SimpleCheckDialogListener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.prefs.pendingFlag) return;
		// The partner's listener sees pendingFlag and returns at once, so only this call writes.
		// Unchecking box 2 stores WINI2 false and WINI1 true.
		owner.prefs.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.prefs.pendingFlag = false;
		
		Pref.colrWini2 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WINI2", ischecked).putBoolean("COLR_WINI1", Pref.colrWini1 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 4);
	}
}
