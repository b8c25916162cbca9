/*
 * Keeps colrWize2 and colrWize1 opposite: a change on the "G M K" box flips its partner, commits
 * both keys, and refreshes summary selector 7.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWizeCheck2Listener implements CompoundButton.OnCheckedChangeListener {

	final ColorWizeDialogOpener owner;
	final CheckBox checkBox;
	
	ColorWizeCheck2Listener(ColorWizeDialogOpener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.pref.pendingFlag) return;
		// pendingFlag lives on the shared Pref, so the partner's listener returns at once during
		// the flip and only this call writes both keys.
		owner.pref.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.pref.pendingFlag = false;
		
		Pref.colrWize2 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WIZE2", ischecked).putBoolean("COLR_WIZE1", Pref.colrWize1 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 7);
	}
}
