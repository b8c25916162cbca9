/*
 * Keeps colrWize3 and colrWize4 opposite: a change on the "b" box flips its partner "B", commits
 * both keys, and refreshes summary selector 7.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWizeCheck3Listener implements CompoundButton.OnCheckedChangeListener {

	final ColorWizeDialogOpener owner;
	final CheckBox checkBox;
	
	ColorWizeCheck3Listener(ColorWizeDialogOpener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.pref.pendingFlag) return;
		// The partner's listener sees pendingFlag and returns. Unchecking box 3 stores WIZE3 false
		// and WIZE4 true.
		owner.pref.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.pref.pendingFlag = false;
		
		Pref.colrWize3 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WIZE3", ischecked).putBoolean("COLR_WIZE4", Pref.colrWize4 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 7);
	}
}
