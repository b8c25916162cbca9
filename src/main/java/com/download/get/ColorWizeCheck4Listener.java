/*
 * Keeps colrWize4 and colrWize3 opposite: a change on the "B" box flips its partner "b", commits
 * both keys, and refreshes summary selector 7.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColorWizeCheck4Listener implements CompoundButton.OnCheckedChangeListener {

	final ColorWizeDialogOpener owner;
	final CheckBox checkBox;
	
	ColorWizeCheck4Listener(ColorWizeDialogOpener owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked) {
		// the paired box always holds the opposite value
		if(owner.pref.pendingFlag) return;
		// Without pendingFlag the flip would re-enter the partner's listener, and the two
		// listeners would keep setting each other.
		owner.pref.pendingFlag = true;
		checkBox.setChecked(!ischecked);
		owner.pref.pendingFlag = false;
		
		Pref.colrWize4 = ischecked;
		Pref.prefsEditor.putBoolean("COLR_WIZE4", ischecked).putBoolean("COLR_WIZE3", Pref.colrWize3 = !ischecked).commit();
		
		Pref.updateSummaryText(owner.screen, 7);
	}
}
