/*
 * Keeps COLR_WINI1 and COLR_WINI2 opposite: a change on box 1 flips its partner box, stores both
 * flags, then refreshes summary selector 4.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWiniCheck1Listener implements CompoundButton.OnCheckedChangeListener {

	final SimpleCheckDialogListener owner;
	final CheckBox checkBox;
	
	ColorWiniCheck1Listener(SimpleCheckDialogListener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.prefs.pendingFlag) return;
		// The flip fires the partner's listener, which sees pendingFlag and returns, so only this
		// call writes. Checking box 1 stores WINI1 true and WINI2 false.
		owner.prefs.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.prefs.pendingFlag = false;
		
		Pref.colrWini1 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WINI1", ischecked).putBoolean("COLR_WINI2", Pref.colrWini2 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 4);
	}
}
